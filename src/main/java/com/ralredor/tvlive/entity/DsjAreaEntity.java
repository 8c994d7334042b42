/*
 * Holds a province, city and district tree and flattens it into the nested lists a three-level
 * picker reads. Once provinces is filled, initAreas appends two lists for each province that has
 * cities: one of city names to cities, and one of per-city district lists to areas. As a result,
 * cities.get(i).get(j) and areas.get(i).get(j) describe the same city. clear empties all three
 * lists before a rebuild.
 */
package com.ralredor.tvlive.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DsjAreaEntity {
    /**
     * Package-private, so classes in this package can fill it directly.
     */
    List<DsjProvince> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    public void clear() {
        if (provinces != null) provinces.clear();
        if (cities != null) cities.clear();
        if (areas != null) areas.clear();
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreas() {
        return areas;
    }

    public ArrayList<ArrayList<String>> getCities() {
        return cities;
    }

    public List<DsjProvince> getProvinces() {
        return provinces;
    }

    /**
     * Appends rather than replaces, so calling it twice without clear duplicates every entry.
     */
    public void initAreas() {
        if (provinces == null || provinces.isEmpty()) return;
        for (int i = 0, size = provinces.size(); i < size; i++) {
            DsjProvince province = provinces.get(i);
            List<DsjCity> cityList = province.getCity();
            // A province without cities adds nothing, so after it the indexes in cities and areas
            // fall behind those in provinces.
            if (cityList == null || cityList.isEmpty()) continue;
            ArrayList<String> city = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreas = new ArrayList<>();
            for (int j = 0; j < cityList.size(); j++) {
                city.add(cityList.get(j).getName());
                // Copies the district list; a null list here makes the ArrayList constructor throw
                // NullPointerException.
                ArrayList<String> cityAreas = new ArrayList<>(cityList.get(j).getArea());
                provinceAreas.add(cityAreas);
            }
            cities.add(city);
            areas.add(provinceAreas);
        }
    }

    public void setAreas(ArrayList<ArrayList<ArrayList<String>>> areas) {
        this.areas = areas;
    }

    public void setCities(ArrayList<ArrayList<String>> cities) {
        this.cities = cities;
    }

    public void setProvinces(List<DsjProvince> provinces) {
        this.provinces = provinces;
    }

    /**
     * name also serves as the picker text.
     */
    public static class DsjProvince implements IPickerViewData, Serializable {
        String name;
        List<DsjCity> city = new ArrayList<>();

        public List<DsjCity> getCity() {
            return city;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public void setCity(List<DsjCity> city) {
            this.city = city;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class DsjCity implements Serializable {
        List<String> area = new ArrayList<>();
        String name;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
