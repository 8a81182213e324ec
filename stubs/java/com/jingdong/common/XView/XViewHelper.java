/*
 * Stand-in for the host app SDK's XView factory base (XViewHelper): subclasses create and configure
 * their XView.
 */
package com.jingdong.common.XView;

public class XViewHelper {
}
