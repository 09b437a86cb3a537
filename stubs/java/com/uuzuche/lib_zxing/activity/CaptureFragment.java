/*
 * Stand-in for zxing-library's CaptureFragment (com.uuzuche.lib_zxing): the camera scanner. No
 * camera runs here, so the preview is a plain dark view, and the frame it reads is a picture
 * file: the path in the system property "okms.scan.image", decoded (ZXing core) once each time
 * the fragment resumes, the result going to the AnalyzeCallback.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    public static final String FRAME_PROPERTY = "okms.scan.image";

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = System.getProperty(FRAME_PROPERTY);
        if (path != null && !path.isEmpty()) {
            CodeUtils.analyzeBitmap(path, analyzeCallback);
        }
    }
}
