/*
 * Plain public-field holder pairing a description and sign with an image link.
 */
package com.melvinex.horoscope.model;

public class ChildItem {
    public String description;
    public String sign;
    public String imageLink;
}
