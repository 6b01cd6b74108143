/*
 * A reveal provider that always returns 0f, kept as one shared object instead of a new lambda.
 */
package com.dalvalio.sakura.compose.screen

internal object HeroPanelZeroReveal : () -> Float {
    override fun invoke(): Float = 0f
}
