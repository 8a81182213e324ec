/*
 * Cache of background responses keyed by sku string, reached through the single instance field. A
 * lookup for an sku never stored returns null, and storing under an existing sku replaces the
 * earlier response. Entries stay until clearResponse empties the whole map.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.util.HashMap;
import java.util.Map;

public class ModelAndBackgroundModel {

    public static final ModelAndBackgroundModel instance = new ModelAndBackgroundModel();

    private Map<String, BackgroundListResponse> responses = new HashMap<>();

    private ModelAndBackgroundModel() {
    }

    public BackgroundListResponse getResponse(String sku) {
        return responses.get(sku);
    }

    public void putResponse(String sku, BackgroundListResponse body) {
        responses.put(sku, body);
    }

    public void clearResponse() {
        responses.clear();
    }

}
