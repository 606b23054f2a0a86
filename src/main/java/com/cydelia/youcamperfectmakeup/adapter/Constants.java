/*
 * Holds static values shared across the app: an int tag and two int arrays of fixed numeric IDs.
 */
package com.cydelia.youcamperfectmakeup.adapter;

public class Constants {
    public static final int tag_gredient = 1;
    /**
     * Both arrays are public and not final, so any class can replace them or overwrite entries;
     * valid indexes run from zero to length minus one.
     */
    public static int[] thumb_gredient = {
            2130837609,
            2130837620,
            2130837630,
            2130837631,
            2130837632,
            2130837633,
            2130837634,
            2130837635,
            2130837636,
            2130837610,
            2130837611,
            2130837614,
            2130837616,
            2130837617,
            2130837618,
    };
    public static int[] gredient = {2130837594,
            2130837601,
            2130837602,
            2130837603,
            2130837604,
            2130837605,
            2130837606,
            2130837607,
            2130837608,
            2130837595,
            2130837596,
            2130837597,
            2130837599,
            2130837598,
            2130837599,
            2130837600,

    };

}
