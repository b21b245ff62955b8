/*
 * Three-level region tree for a picker: a province holds cities, each city holds districts, and
 * every level exposes only its name and children. The nested classes are static, so they are built
 * without a Province instance.
 */
package com.valrovo.lingjiao.base.baseBean;

import java.util.ArrayList;

/**
 * A province of the region picker, with its cities and their districts.
 */
public class Province {
    String name;
    ArrayList<City> cities;

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public static class City {
        String name;
        ArrayList<District> districts;

        public String getName() {
            return name;
        }

        public ArrayList<District> getDistricts() {
            return districts;
        }
    }

    public static class District {
        String name;

        public String getName() {
            return name;
        }
    }
}
