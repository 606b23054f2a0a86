/*
 * A plain holder for one thumbnail's image text; getImage returns null until setImage has been
 * called.
 */
package com.cydelia.youcamperfectmakeup.model;

/**
 * One thumbnail of the collage strip. The image is a drawable resource id written as decimal text,
 * which Adapter parses back.
 */
public class CollageList {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
