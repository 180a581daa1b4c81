/*
 * Plain holder wrapping a single string payload in one public field.
 */
package com.melvinex.horoscope.model;

public class DBQueryData {

    public String data;
}
