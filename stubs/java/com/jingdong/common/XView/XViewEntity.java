/*
 * Stand-in for the host app SDK's XView page description (XViewEntity): the url to load and whether
 * the page's share is ignored.
 */
package com.jingdong.common.XView;

public class XViewEntity {
    public String url;
    public boolean isIgnoreShare;
}
