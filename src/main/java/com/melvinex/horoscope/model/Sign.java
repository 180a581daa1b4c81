/*
 * Plain record of a sign's name, description, drawable resource id and list position.
 */
package com.melvinex.horoscope.model;

public class Sign {

    public String name;
    public String mDescription;
    public int resID;
    public int position;
}
