/*
 * Static helpers that build a codec performance point, build a surface transaction, and hand
 * gesture exclusion rectangles to a time bar, so callers reach each of these through one plain
 * static call.
 */
package androidx.tracing;

import android.media.MediaCodecInfo;
import android.view.SurfaceControl;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Width, height and frame rate pass through unchanged; no range checks happen here.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static SurfaceControl.Transaction createSurfaceControlTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void m_2() {
    }

    public static void m$1() {
    }

    /**
     * The raw list goes straight to the view's setter, which replaces any rectangles set before.
     */
    public static void setSystemGestureExclusionRects(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }
}
