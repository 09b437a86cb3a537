// Stand-in for the Matisse image picker's GIF size filter: kept as the app sets it; nothing is filtered here.
package net.drarorel.okms_hz.utils.matisse;

import net.drarorel.okms_hz.utils.matisse.filter.Filter;

/**
 * Limits picked GIFs to a minimum width and height in pixels and a maximum size in bytes.
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }
}
