/*
 * A keyword callback that ignores the keyword it is given.
 */
package com.dalvalio.sakura.compose.screen

internal object SearchHistoryKeywordNoop : (String) -> Unit {
    override fun invoke(keyword: String) {
    }
}
