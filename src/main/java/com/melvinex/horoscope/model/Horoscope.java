/*
 * Holds one sign's image URL and its per-day entries; the days list starts empty, not null.
 */
package com.melvinex.horoscope.model;

import java.util.ArrayList;

public class Horoscope {
    public ArrayList<HoroscopeDay> days = new ArrayList<>();
    public String sign;
    public String imgurl;
}
