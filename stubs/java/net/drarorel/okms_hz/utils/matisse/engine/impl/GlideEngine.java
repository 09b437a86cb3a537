// Stand-in for the Matisse image picker's Glide loader; no thumbnails are shown here.
package net.drarorel.okms_hz.utils.matisse.engine.impl;

import net.drarorel.okms_hz.utils.matisse.engine.ImageEngine;

/**
 * Glide as the picker's image loader.
 */
public class GlideEngine implements ImageEngine {
}
