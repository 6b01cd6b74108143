package com.dalvalio.sakura.repo

/**
 * Catalogue synopses sometimes carry the Japanese original beside the Chinese text. Keeps the
 * paragraphs without kana; "" when nothing else is left (or the text is null).
 */
fun selectNonJapaneseSynopsis(text: String?): String =
    text.orEmpty()
        .split('\n')
        .map { it.trim() }
        .filter { paragraph -> paragraph.isNotEmpty() && paragraph.none { it in '\u3040'..'\u30ff' } }
        .joinToString("\n")
