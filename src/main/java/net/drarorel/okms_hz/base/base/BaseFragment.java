package net.drarorel.okms_hz.base.base;

import android.support.v4.app.Fragment;

/**
 * Common super class of the app's support fragments.
 */
public class BaseFragment extends Fragment {
}
