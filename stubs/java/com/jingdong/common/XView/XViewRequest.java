/*
 * Stand-in for the host app SDK's page message (XViewRequest): the message string the page sent.
 */
package com.jingdong.common.XView;

public class XViewRequest {
    public String requestParams;
}
