package net.drarorel.okms_hz.utils.matisse.engine;

/**
 * The image loader the picker shows thumbnails with.
 */
public interface ImageEngine {
}
