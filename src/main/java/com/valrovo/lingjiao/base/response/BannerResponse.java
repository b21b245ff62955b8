/*
 * Read-only banner data: picture address, a type string that selects what a tap opens, and the
 * Metadata that type reads its target from.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.Metadata;

/**
 * A banner: img is its picture; type "book" opens metadata's book, "h5" opens metadata's url, any
 * other type opens the market at metadata's category.
 */
public class BannerResponse {
    String img;
    String type;
    Metadata metadata;

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
