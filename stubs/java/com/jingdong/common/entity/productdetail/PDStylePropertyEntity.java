/*
 * Stand-in for the host app SDK's style button (PDStylePropertyEntity): its text, the skus having
 * it, its row's title and whether it is chosen (status 0 = not chosen, 1 = chosen).
 */
package com.jingdong.common.entity.productdetail;

import java.util.List;

public class PDStylePropertyEntity {
    public int position;
    public String text;
    public List<String> skuList;
    public int status;
    public String title;
}
