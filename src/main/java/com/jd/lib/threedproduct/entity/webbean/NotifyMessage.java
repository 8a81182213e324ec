package com.jd.lib.threedproduct.entity.webbean;

/**
 * Message of the web model page, parsed by fastjson; des holds a JSON string (see Des).
 */
public class NotifyMessage {
    /**
     * Parse this string again as Des to read the progress.
     */
    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
