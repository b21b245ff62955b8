/*
 * Holds a list of provinces. The accessors are named for provinces but read and write the field
 * data.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.Province;

import java.util.ArrayList;

public class RegionResponse {

    ArrayList<Province> data;

    public ArrayList<Province> getProvinces() {
        return data;
    }

    public void setProvinces(ArrayList<Province> provinces) {
        this.data = provinces;
    }
}
