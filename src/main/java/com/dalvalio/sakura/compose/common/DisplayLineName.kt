package com.dalvalio.sakura.compose.common

private val LinePrefix = Regex("^(?:line|線路|线路)\\s*(\\d+)$", RegexOption.IGNORE_CASE)
private val Whitespace = Regex("\\s+")

/**
 * Raw catalogue line names come as "line2", "Line 2", "2" or already as a label; the
 * numbered forms all show as "線路 2" so cards and the line picker read the same.
 */
fun String.toDisplayLineName(): String {
    val raw = trim().replace(Whitespace, " ")
    if (raw.all(Char::isDigit) && raw.isNotEmpty()) return "線路 $raw"
    val numbered = LinePrefix.find(raw) ?: return raw
    return "線路 ${numbered.groupValues[1]}"
}
