package com.daldalia.hai360.bean;

import java.util.ArrayList;

/**
 * One region of the area table (province, city or district) with the regions under it.
 */
public class AreaBean {
    public int areaId;
    public String name;
    /**
     * Starts as an empty list, so a region with no regions under it can be iterated without a null
     * check.
     */
    public ArrayList<AreaBean> childAreas = new ArrayList<AreaBean>();
}
