package com.dorverex.arctools;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run in place of Robolectric's simplified shadow of it. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** The framework's own tab spec, likewise. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
