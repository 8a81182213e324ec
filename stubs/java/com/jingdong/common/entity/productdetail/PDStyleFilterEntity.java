/*
 * Stand-in for the host app SDK's style row (PDStyleFilterEntity): a title and its buttons.
 */
package com.jingdong.common.entity.productdetail;

import java.util.List;

public class PDStyleFilterEntity {
    public String title;
    public List<PDStylePropertyEntity> buttons;
}
