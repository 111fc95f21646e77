package com.solratro;

/**
 * Public holder pairing an image id with a display name.
 */
public class PopItem {
     
    public Integer imgId;
    public String name;
     
    public PopItem(Integer imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }
 
}
