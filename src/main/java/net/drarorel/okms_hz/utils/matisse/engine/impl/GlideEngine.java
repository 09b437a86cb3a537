package net.drarorel.okms_hz.utils.matisse.engine.impl;

import net.drarorel.okms_hz.utils.matisse.engine.ImageEngine;

/**
 * Glide as the picker's image loader.
 */
public class GlideEngine implements ImageEngine {
}
