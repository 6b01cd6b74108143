package com.dalvalio.sakura.search

import com.dalvalio.sakura.laidOutRoots
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull

/**
 * What the search tests need beyond AppTest's contains-match click: exact labels (a dialog title
 * often contains its button's word), icon buttons found by their description, and long presses.
 */
object ScreenNodes {
    fun exactTexts(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    fun shows(part: String): Boolean = exactTexts().any { part in it }

    /** Clicks the node labelled exactly [label] (text or icon description). */
    fun click(label: String): Boolean = act(label, SemanticsActions.OnClick)

    fun longClick(label: String): Boolean = act(label, SemanticsActions.OnLongClick)

    private fun act(label: String, key: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>): Boolean {
        val node = nodes().firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == label }
        } ?: return false
        val target = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(key) != null } ?: return false
        return target.config.getOrNull(key)?.action?.invoke() == true
    }

    // Both trees: a button's label is found on the merged button node even where the unmerged
    // tree does not list it.
    private fun nodes(): List<SemanticsNode> =
        laidOutRoots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) + all(it.semanticsOwner.rootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
}
