/*
 * Stand-in for the host app SDK's cart reply (com.jingdong.common.entity.cart.CartResponse):
 * result code (0 = success), message and the cart's item count.
 */
package com.jingdong.common.entity.cart;

public class CartResponse {
    private final int resultCode;
    private final String resultMsg;
    private final int cartNum;

    public CartResponse(int resultCode, String resultMsg, int cartNum) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.cartNum = cartNum;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getCartNum() {
        return cartNum;
    }
}
