package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the shop's API gateway functions: computes each reply from the catalogue, the
 * request parameters and the server's own state (cart total, taken coupons). Function ids and
 * reply shapes are listed in ProductServer.
 */
final class Gateway {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final JSONObject catalogue;
    private final ServedFiles files;
    private final String host;
    private final Map<String, JSONObject> products = new HashMap<>();
    /** "sku:ruleId" of a taken coupon to the coupon id given when it was taken. */
    private final Map<String, String> taken = new HashMap<>();
    private final long startTime = System.currentTimeMillis() / DAY * DAY;
    private int cartNum;

    Gateway(JSONObject catalogue, ServedFiles files, String host) {
        this.catalogue = catalogue;
        this.files = files;
        this.host = host;
        for (Object o : catalogue.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            products.put(p.getString("sku"), p);
        }
    }

    /**
     * The JSON text answering the function, or null for an unknown function id.
     */
    synchronized String answer(String fid, JSONObject params) {
        switch (fid) {
            case "miniSkuDetail":
                return miniSkuDetail(params);
            case "3dGetModel":
                return getModel(params);
            case "3dCoupon":
                return coupon(params);
            case "3dGetPromotionInfo":
                return promotionInfo(params);
            case "3dGetSloganList":
                JSONArray slogans = catalogue.getJSONObject("slogans").getJSONArray(params.getString("type"));
                return slogans == null ? error("unknown type") : ok(new JSONObject().fluentPut("sloganList", slogans));
            case "3dGetArConfig":
                return arConfig(params);
            case "3dGetArModelList":
                return products.containsKey(params.getString("sku")) ? ok(arModels(params.getString("sku"))) : error("unknown sku");
            case "cartAdd":
                return cartAdd(params);
            case "cartNum":
                return cart(0, "", cartNum);
            case "3dGetCollocation":
                return collocation(params);
            default:
                return null;
        }
    }

    private String fileUrl(String name) {
        return "http://" + host + "/files/" + name;
    }

    private static String ok(Object body) {
        return new JSONObject().fluentPut("rc", 200).fluentPut("rv", body).toJSONString();
    }

    private static String error(String msg) {
        return new JSONObject().fluentPut("rc", 404).fluentPut("msg", msg).toJSONString();
    }

    private String miniSkuDetail(JSONObject params) {
        JSONObject p = products.get(params.getString("skuId"));
        if (p == null) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "unknown sku").toJSONString();
        }
        JSONObject ware = new JSONObject()
                .fluentPut("wareId", p.getString("sku"))
                .fluentPut("name", p.getString("name"))
                .fluentPut("image", fileUrl(p.getString("sku") + ".png"))
                .fluentPut("price", p.getString("price"))
                .fluentPut("stockStatus", p.getBooleanValue("cartFlag") ? "有货" : "无货")
                .fluentPut("cartFlag", p.getBooleanValue("cartFlag"));
        if ("true".equals(params.getString("needAttr"))) {
            JSONArray colorSize = new JSONArray();
            JSONArray styles = p.getJSONArray("styles");
            for (int i = 0; styles != null && i < styles.size(); i++) {
                JSONArray buttons = new JSONArray();
                JSONArray options = styles.getJSONObject(i).getJSONArray("options");
                for (int j = 0; j < options.size(); j++) {
                    JSONArray option = options.getJSONArray(j);
                    buttons.add(new JSONObject().fluentPut("no", j + 1).fluentPut("text", option.getString(0))
                            .fluentPut("skuList", option.subList(1, option.size())));
                }
                colorSize.add(new JSONObject().fluentPut("title", styles.getJSONObject(i).getString("title")).fluentPut("buttons", buttons));
            }
            ware.put("colorSizeInfo", new JSONObject().fluentPut("colorSize", colorSize));
        }
        return new JSONObject().fluentPut("code", 0).fluentPut("wareInfo", ware).toJSONString();
    }

    /**
     * Name of the served model file: zip (type 0), web page (type 1) or streamed file (type 2).
     */
    private static String modelFile(JSONObject p) {
        int type = p.getIntValue("type");
        return p.getString("sku") + (type == 0 ? "_model.zip" : type == 1 ? "_web.html" : ".holo");
    }

    private String getModel(JSONObject params) {
        JSONObject p = products.get(params.getString("sku"));
        String modelId = params.getString("modelId");
        if (p == null || (modelId != null && !modelId.isEmpty() && !modelId.equals(p.getString("modelId")))) {
            return error("unknown sku or model");
        }
        JSONArray size = p.getJSONArray("size");
        JSONObject model = new JSONObject()
                .fluentPut("pwd", p.getString("pwd"))
                .fluentPut("url", p.containsKey("url") ? p.getString("url") : fileUrl(modelFile(p)))
                .fluentPut("ar_support", p.getString("ar"))
                .fluentPut("model_size_threshold", catalogue.getString("modelSizeThreshold"))
                .fluentPut("model_size", String.valueOf(files.get(modelFile(p)).length()))
                .fluentPut("type", p.getIntValue("type"))
                .fluentPut("length", size.getIntValue(0))
                .fluentPut("width", size.getIntValue(1))
                .fluentPut("height", size.getIntValue(2))
                .fluentPut("size_support", 1);
        JSONArray backgrounds = new JSONArray();
        if (p.getIntValue("type") == 0) {
            for (Object o : catalogue.getJSONArray("scenes")) {
                JSONObject scene = (JSONObject) o;
                backgrounds.add(new JSONObject()
                        .fluentPut("name", scene.getString("name"))
                        .fluentPut("url", fileUrl("scene_" + scene.getString("id") + ".zip"))
                        .fluentPut("preview_url", fileUrl("scene_" + scene.getString("id") + ".png"))
                        .fluentPut("bg_id", scene.getString("id"))
                        .fluentPut("type", 1));
            }
        }
        return ok(new JSONObject()
                .fluentPut("sku", p.getLongValue("sku"))
                .fluentPut("model", model)
                .fluentPut("backgrounds", backgrounds)
                .fluentPut("coupon_type", p.getIntValue("couponType")));
    }

    private String coupon(JSONObject params) {
        String sku = params.getString("sku");
        JSONObject p = products.get(sku);
        int type = params.getIntValue("type");
        if (p == null || type < 3 || type > 5) {
            return error("unknown sku or type");
        }
        JSONArray coupons = p.getJSONArray("coupons");
        if (coupons == null) {
            coupons = new JSONArray();
        }
        if (type == 5) {
            for (int i = 0; i < coupons.size(); i++) {
                JSONObject c = coupons.getJSONObject(i);
                String id = sku + ":" + c.getIntValue("ruleId");
                if (c.getIntValue("ruleId") == params.getIntValue("ruleId") && key(id).equals(params.getString("key"))) {
                    if (taken.containsKey(id)) {
                        return ok(new JSONObject().fluentPut("resultCode", 2).fluentPut("resultMsg", "已经领取过了"));
                    }
                    taken.put(id, String.valueOf(taken.size() + 1));
                    return ok(new JSONObject().fluentPut("resultCode", 0).fluentPut("resultMsg", "领取成功"));
                }
            }
            return ok(new JSONObject().fluentPut("resultCode", 1).fluentPut("resultMsg", "优惠券不存在"));
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            String id = sku + ":" + c.getIntValue("ruleId");
            long endTime = startTime + c.getIntValue("days") * DAY;
            if (type == 3 && taken.containsKey(id)) {
                list.add(new JSONObject().fluentPut("batchId", c.getIntValue("batchId")).fluentPut("id", taken.get(id))
                        .fluentPut("type", c.getIntValue("type")).fluentPut("name", c.getString("shop"))
                        .fluentPut("parValue", c.getBigDecimal("discount")).fluentPut("quota", c.getBigDecimal("quota"))
                        .fluentPut("beginTime", startTime).fluentPut("endTime", endTime).fluentPut("couponKind", 1));
            } else if (type == 4 && !taken.containsKey(id)) {
                list.add(new JSONObject().fluentPut("batchId", c.getIntValue("batchId")).fluentPut("roleId", c.getIntValue("ruleId"))
                        .fluentPut("couponType", c.getIntValue("type")).fluentPut("name", c.getString("shop"))
                        .fluentPut("discount", c.getBigDecimal("discount")).fluentPut("quota", c.getBigDecimal("quota"))
                        .fluentPut("addDays", c.getIntValue("days")).fluentPut("beginTime", startTime).fluentPut("endTime", endTime)
                        .fluentPut("encryptedKey", key(id)).fluentPut("couponKind", 1));
            }
        }
        JSONArray entries = new JSONArray();
        if (!list.isEmpty()) {
            JSONObject skuInfo = new JSONObject()
                    .fluentPut("sku", p.getLongValue("sku"))
                    .fluentPut("venderId", p.getIntValue("venderId"))
                    .fluentPut("cid", p.getIntValue("cid"))
                    .fluentPut("isGlobal", params.getBoolean("isGlobal"))
                    .fluentPut("isCanUseDong", params.getIntValue("isCanUseDong"))
                    .fluentPut("isCanUseJing", params.getIntValue("isCanUseJing"));
            entries.add(new JSONObject().fluentPut("skuInfo", skuInfo).fluentPut(type == 3 ? "couponVoList" : "batchActiveVos", list));
        }
        return ok(new JSONObject().fluentPut("success", true).fluentPut("resultCode", 0)
                .fluentPut(type == 3 ? "canUseList" : "joinActiveList", entries));
    }

    /**
     * Key a coupon is taken with (type 5 "key", type 4 "encryptedKey").
     */
    private static String key(String id) {
        return ServedFiles.md5(id.getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    private String promotionInfo(JSONObject params) {
        JSONObject p = products.get(params.getString("sku"));
        if (p == null) {
            return error("unknown sku");
        }
        JSONArray goods = new JSONArray();
        JSONArray promotions = p.getJSONArray("promotions");
        for (int i = 0; promotions != null && i < promotions.size(); i++) {
            JSONObject promo = promotions.getJSONObject(i);
            JSONObject item = products.get(promo.getString("sid"));
            goods.add(new JSONObject().fluentPut("sid", promo.getIntValue("sid")).fluentPut("num", promo.getIntValue("num"))
                    .fluentPut("nm", item.getString("name")).fluentPut("des", promo.getString("des"))
                    .fluentPut("mp", fileUrl(item.getString("sku") + ".png")));
        }
        return ok(new JSONObject().fluentPut("promotion_goods", goods));
    }

    /**
     * The AR-capable zip models other than the asked sku.
     */
    private JSONArray arModels(String sku) {
        JSONArray list = new JSONArray();
        for (Object o : catalogue.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("sku").equals(sku) || !"1".equals(p.getString("ar")) || p.getIntValue("type") != 0) {
                continue;
            }
            JSONArray size = p.getJSONArray("size");
            list.add(new JSONObject()
                    .fluentPut("sku", p.getString("sku"))
                    .fluentPut("pwd", p.getString("pwd"))
                    .fluentPut("url", fileUrl(modelFile(p)))
                    .fluentPut("ar_support", p.getString("ar"))
                    .fluentPut("model_id", p.getString("modelId"))
                    .fluentPut("type", p.getIntValue("type"))
                    .fluentPut("pname", p.getString("name"))
                    .fluentPut("price", p.getString("price"))
                    .fluentPut("preview_url", fileUrl(p.getString("sku") + ".png"))
                    .fluentPut("length", size.getIntValue(0))
                    .fluentPut("width", size.getIntValue(1))
                    .fluentPut("height", size.getIntValue(2))
                    .fluentPut("size_support", 1));
        }
        return list;
    }

    /**
     * No Huawei AR Engine library is served, so its url is empty; the AR base resources are
     * ar_base.zip.
     */
    private String arConfig(JSONObject params) {
        String sku = params.getString("sku");
        if (!products.containsKey(sku)) {
            return error("unknown sku");
        }
        return ok(new JSONObject().fluentPut("modelCount", arModels(sku).size())
                .fluentPut("huaweiCoreResourceUrl", "").fluentPut("huaweiCoreDownloadUrl", fileUrl("ar_base.zip")));
    }

    private String cartAdd(JSONObject params) {
        JSONObject p = products.get(params.getString("skuId"));
        if (p == null) {
            return cart(1, "商品不存在", cartNum);
        }
        if (!p.getBooleanValue("cartFlag")) {
            return cart(2, "商品无货", cartNum);
        }
        cartNum += params.getIntValue("num");
        return cart(0, "加入购物车成功", cartNum);
    }

    private static String cart(int code, String msg, int num) {
        return new JSONObject().fluentPut("resultCode", code).fluentPut("resultMsg", msg).fluentPut("cartNum", num).toJSONString();
    }

    private String collocation(JSONObject params) {
        String sku = params.getString("sku");
        JSONObject p = products.get(sku);
        if (p == null) {
            return new JSONObject().fluentPut("msg", "unknown sku").toJSONString();
        }
        JSONArray list = p.getJSONArray("collocation");
        JSONObject reply = new JSONObject().fluentPut("totalCount", list == null ? 0 : list.size());
        if (list != null) {
            reply.put("url", host + "/files/" + sku + "_collocation.html");
        }
        return reply.toJSONString();
    }
}
