package com.dalvalio.sakura.compose.screen

/**
 * Index of this remembered key in [keys]; a null or vanished key (e.g. a deleted anime) falls
 * back to the first entry.
 */
internal fun String?.restoredLibraryIdentityIndex(keys: List<String>): Int =
    if (this == null) 0 else keys.indexOf(this).coerceAtLeast(0)
