/*
 * A shared no-argument action whose invocation does nothing.
 */
package com.dalvalio.sakura.compose.screen

internal object KeywordDefaultAction1 : (() -> Unit) {
    override fun invoke() {}
}
