/*
 * Holds a list of MyReference records and a separate total.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

public class MyReferenceListResult {
    public List<MyReference> myReferenceList;
    
    public int total;
}
