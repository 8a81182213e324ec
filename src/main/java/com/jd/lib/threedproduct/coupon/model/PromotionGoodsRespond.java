/*
 * Wraps the promotion_goods list from a response and turns it into PromotionGoods objects that can
 * be passed between components. getPromotionGoodsList builds a new list on every call, widening
 * each bean's int sid to long and appending des to nm. Fields of a bean that the conversion does
 * not read are kept only on the bean.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.util.ArrayList;
import java.util.List;

public class PromotionGoodsRespond {

    private List<PromotionGoodsBean> promotion_goods;

    public List<PromotionGoodsBean> getPromotion_goods() {
        return promotion_goods;
    }

    public void setPromotion_goods(List<PromotionGoodsBean> promotion_goods) {
        this.promotion_goods = promotion_goods;
    }

    // 列表为空时返回 null
    public ArrayList<PromotionGoods> getPromotionGoodsList(){
        // Starts as null, so a null or empty source list gives null rather than an empty list, and
        // callers must check before iterating.
        ArrayList<PromotionGoods> promotionGoods = null;
        if(promotion_goods != null && !promotion_goods.isEmpty()){
            promotionGoods = new ArrayList<>();
            for (PromotionGoodsBean goodsBean:promotion_goods){
                // des is appended only when it is non-null, but a null nm still concatenates as
                // the text null. For example, nm "Tea" with des null gives "Tea", and nm null with
                // des "x" gives "nullx".
                promotionGoods.add(new PromotionGoods(goodsBean.getSid(),goodsBean.getNum(),goodsBean.getNm()+(goodsBean.getDes() == null ? "" : goodsBean.getDes())));
            }
        }

        return promotionGoods;
    }

    /**
     * One raw promotion item from the response; only sid, num, nm and des are carried into
     * PromotionGoods.
     */
    public static class PromotionGoodsBean {
        private int num;
        private int gt;
        private int gs;
        private int ss;
        private Object pno;
        private Object poolName;
        private String des;

        /**
         * Held as int here but widened to long when copied into PromotionGoods.
         */
        private int sid;
        private String mp;
        private String nm;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getGt() {
            return gt;
        }

        public void setGt(int gt) {
            this.gt = gt;
        }

        public int getGs() {
            return gs;
        }

        public void setGs(int gs) {
            this.gs = gs;
        }

        public int getSs() {
            return ss;
        }

        public void setSs(int ss) {
            this.ss = ss;
        }

        public Object getPno() {
            return pno;
        }

        public void setPno(Object pno) {
            this.pno = pno;
        }

        public Object getPoolName() {
            return poolName;
        }

        public void setPoolName(Object poolName) {
            this.poolName = poolName;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

    }
}
