/*
 * Plain holder for the name, caption, description, link and picture fields of a share entry.
 */
package com.melvinex.horoscope.model;

public class FBData {

    public String name;
    public String caption;
    public String description;
    public String link;
    public String pictureLink;
}
