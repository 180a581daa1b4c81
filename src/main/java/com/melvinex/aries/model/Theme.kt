/*
 * Immutable theme record: id, display name, background drawable resource, font color and header
 * color.
 */
package com.melvinex.aries.model

data class Theme (val id: Int, val name: String, val imageID: Int, val fontColor: Int, val headerColor: Int)
