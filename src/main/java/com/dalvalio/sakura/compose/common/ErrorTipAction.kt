/*
 * A private action object whose invoke does nothing.
 */
package com.dalvalio.sakura.compose.common

private object ErrorTipAction : () -> Unit {
    override fun invoke() {}
}
