package com.jd.lib.threedproduct.entity.webbean;

import java.util.List;

/**
 * Reply of the share slogan request, parsed by fastjson: the slogans kept in
 * DataCache.shareTextList.
 */
public class ShareInfo {
    private List<String> sloganList;

    public List<String> getSloganList() {
        return sloganList;
    }

    public void setSloganList(List<String> sloganList) {
        this.sloganList = sloganList;
    }
}
