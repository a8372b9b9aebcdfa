package com.calvario.sdk.picture;

import androidx.core.content.FileProvider;

/**
 * Subclass with no body, kept as its own type so it can be declared separately in the manifest.
 */
public class PictureFileProvider extends FileProvider {
}
