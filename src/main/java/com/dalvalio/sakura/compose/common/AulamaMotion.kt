/*
 * Groups the app's easing curves and animation specs so screens share one motion style. The
 * variants that take a reduced-motion flag return snap, which jumps straight to the end value.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/** Motion tokens; every spec snaps when the user asked for reduced motion. */
object AulamaMotion {
    /**
     * Shared by fade and unit, so faded values and clamped progress follow the same curve.
     */
    val standard: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
    val emphasizedDecelerate: Easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)

    /** Clamps a progress value (which may overshoot, e.g. 1.8) into 0..1 and eases it. */
    fun unit(value: Float): Float = standard.transform(value.coerceIn(0f, 1f))

    /**
     * Takes no reduced-motion flag. CarouselGlide uses it only when motion is not reduced and
     * otherwise scrolls with scrollBy.
     */
    fun glideSpring(): AnimationSpec<Float> =
        spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)

    fun fade(durationMillis: Int, reducedMotion: Boolean): AnimationSpec<Float> =
        if (reducedMotion) snap() else tween(durationMillis, easing = standard)

    /**
     * Damping below 1 lets the value overshoot slightly before settling. focusSpring's 0.7
     * overshoots a little more.
     */
    fun settleSpring(reducedMotion: Boolean): AnimationSpec<Float> =
        if (reducedMotion) snap() else spring(dampingRatio = 0.82f, stiffness = Spring.StiffnessMedium)

    fun focusSpring(reducedMotion: Boolean): AnimationSpec<Float> =
        if (reducedMotion) snap() else spring(dampingRatio = 0.7f, stiffness = Spring.StiffnessMediumLow)
}
