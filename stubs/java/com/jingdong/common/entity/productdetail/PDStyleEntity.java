/*
 * Stand-in for the host app SDK's style rows (PDStyleEntity): one entry per row (colour, size...).
 */
package com.jingdong.common.entity.productdetail;

import java.util.List;

public class PDStyleEntity {
    public List<PDStyleFilterEntity> colorSize;
}
