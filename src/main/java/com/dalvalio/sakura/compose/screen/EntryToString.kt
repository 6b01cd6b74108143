/*
 * Formats a map entry as key=value, fitting a joinToString transform.
 */
package com.dalvalio.sakura.compose.screen

internal object EntryToString : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence {
        return "${entry.key}=${entry.value}"
    }
}
