// Stand-in for the Matisse image picker's image loader interface; no thumbnails are shown here.
package net.drarorel.okms_hz.utils.matisse.engine;

/**
 * The image loader the picker shows thumbnails with.
 */
public interface ImageEngine {
}
