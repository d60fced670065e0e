/*
 * Holds district names alongside a nested list of area names, keeping the lists passed in rather
 * than copies.
 */
package com.talrevik.experttool.model;

import java.util.ArrayList;

public class DistrictAndAreas {

    public DistrictAndAreas(ArrayList<String> districts, ArrayList<ArrayList<String>> areas){
        this.districts = districts;
        this.areas = areas;
    }

    public ArrayList<String> districts;
    public ArrayList<ArrayList<String>> areas;
}
