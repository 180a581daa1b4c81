/*
 * Subclasses FileProvider unchanged, so the app has its own provider class.
 */
package com.melvinex.horoscope;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
