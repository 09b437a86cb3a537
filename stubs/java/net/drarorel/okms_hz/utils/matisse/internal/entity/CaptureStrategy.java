// Stand-in for the Matisse image picker's capture settings, kept as the app sets them.
package net.drarorel.okms_hz.utils.matisse.internal.entity;

/**
 * Where a photo taken from the picker is stored: public or private storage, the FileProvider
 * authority and a sub-directory.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
