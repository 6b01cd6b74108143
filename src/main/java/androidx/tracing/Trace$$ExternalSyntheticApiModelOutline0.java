package androidx.tracing;

import android.media.MediaCodecInfo;
import android.view.SurfaceControl;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Exists only from API 29, so callers must check the SDK level first.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static SurfaceControl.Transaction m() {
        return new SurfaceControl.Transaction();
    }

    public static void m_2() {
    }

    public static void m$1() {
    }

    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        // API 29 call; listed rects stop system edge gestures taking drags.
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }
}
