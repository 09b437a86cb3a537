// Stand-in for the Matisse image picker's settings of the current pick, filled by SelectionCreator.
package net.drarorel.okms_hz.utils.matisse.internal.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.ImageEngine;
import net.drarorel.okms_hz.utils.matisse.filter.Filter;
import net.drarorel.okms_hz.utils.matisse.listener.OnCheckedListener;
import net.drarorel.okms_hz.utils.matisse.listener.OnSelectedListener;

/**
 * The picker's settings for the current pick, filled by SelectionCreator.
 */
public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int themeId = R.style.AppTheme;
    public int orientation;
    public boolean countable;
    public int maxSelectable = 1;
    public List<Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    public boolean autoHideToobar;
    public int originalMaxSize = Integer.MAX_VALUE;
    public OnCheckedListener onCheckedListener;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults before a new pick is set up. */
    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.mimeTypeSet = null;
        spec.mediaTypeExclusive = true;
        spec.showSingleMediaType = false;
        spec.themeId = R.style.AppTheme;
        spec.orientation = 0;
        spec.countable = false;
        spec.maxSelectable = 1;
        spec.filters = new ArrayList<>();
        spec.capture = false;
        spec.captureStrategy = null;
        spec.gridExpectedSize = 0;
        spec.thumbnailScale = 0.5f;
        spec.imageEngine = null;
        spec.onSelectedListener = null;
        spec.originalable = false;
        spec.autoHideToobar = false;
        spec.originalMaxSize = Integer.MAX_VALUE;
        spec.onCheckedListener = null;
        return spec;
    }
}
