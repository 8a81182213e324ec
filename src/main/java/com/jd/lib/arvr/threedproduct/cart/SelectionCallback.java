/*
 * Abstract hooks told which sku was selected or deselected.
 */
package com.jd.lib.arvr.threedproduct.cart;

public abstract class SelectionCallback {

    public abstract void onSelected(String sku);

    public abstract void onDeselected(String sku);

}
