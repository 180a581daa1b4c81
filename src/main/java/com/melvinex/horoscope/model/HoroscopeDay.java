/*
 * One day's horoscope text; highlights default to empty and type defaults to 1.
 */
package com.melvinex.horoscope.model;

public class HoroscopeDay {
    public String day;
    public String horoscope;
    public String highlights = "";
    public int type = 1;
}
