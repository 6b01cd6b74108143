/*
 * A second no-argument action object that does nothing when invoked.
 */
package com.dalvalio.sakura.compose.screen

internal object KeywordDefaultAction2 : (() -> Unit) {
    override fun invoke() {}
}
