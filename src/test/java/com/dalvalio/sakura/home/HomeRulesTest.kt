/*
 * Checks the home screen's pure decision helpers: row steps, when the hero preview may start, when
 * a focused card or a progressive load may be shown, the line-name display and the motion clamp.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.compose.common.toDisplayLineName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home rules the screen rests on: row moves, when a preview may start, what may be published. */
class HomeRulesTest {
    @Test
    fun rowStepsStayInsideTheRows() {
        assertEquals(1, nextHomeRowIndex(0, 1, 3))
        assertEquals(0, nextHomeRowIndex(1, -1, 3))
        // Stepping past either end, or by zero, gives null instead of a row.
        assertNull(nextHomeRowIndex(2, 1, 3))
        assertNull(nextHomeRowIndex(0, -1, 3))
        assertNull(nextHomeRowIndex(1, 0, 3))
    }

    @Test
    fun previewNeedsRestingFocusOnAResumedScreenWithPreviewsOn() {
        assertTrue(shouldStartPreview(4, 4, isScreenResumed = true, hasFocusedRow = true, previewEnabled = true))
        // The first two arguments must match, and every flag must be true.
        assertFalse(shouldStartPreview(4, 5, isScreenResumed = true, hasFocusedRow = true, previewEnabled = true))
        assertFalse(shouldStartPreview(4, 4, isScreenResumed = false, hasFocusedRow = true, previewEnabled = true))
        assertFalse(shouldStartPreview(4, 4, isScreenResumed = true, hasFocusedRow = false, previewEnabled = true))
        assertFalse(shouldStartPreview(4, 4, isScreenResumed = true, hasFocusedRow = true, previewEnabled = false))
    }

    @Test
    fun focusedCardBecomesHeroOnlyWhileItsRowIsFocused() {
        // A card becomes the hero only when both row indices are equal; a null second index never
        // matches.
        assertTrue(shouldPublishFocusedHomeCard(2, 2))
        assertFalse(shouldPublishFocusedHomeCard(2, 3))
        assertFalse(shouldPublishFocusedHomeCard(2, null))
    }

    @Test
    fun staleOrEmptyLoadsDoNotReplaceShownRows() {
        assertTrue(shouldPublishProgressiveHomePayload(false, true, 3, 3, "cycani", "cycani"))
        assertTrue(shouldPublishProgressiveHomePayload(false, false, 3, 3, "cycani", null))
        // Mismatched numbers or a differing non-null source reject the payload, and the first flag
        // set rejects it outright; a null source passes.
        assertFalse(shouldPublishProgressiveHomePayload(false, true, 2, 3, "cycani", "cycani"))
        assertFalse(shouldPublishProgressiveHomePayload(false, true, 3, 3, "cycani", "other"))
        assertFalse(shouldPublishProgressiveHomePayload(true, false, 3, 3, "cycani", "cycani"))
    }

    @Test
    fun lineNamesAndMotionUnit() {
        // A latin prefix or a bare number is trimmed and shown with the Chinese line word; a name
        // already in that form stays as it is.
        assertEquals("線路 2", "line2".toDisplayLineName())
        assertEquals("線路 3", " 3 ".toDisplayLineName())
        assertEquals("線路二", "線路二".toDisplayLineName())
        // unit clamps its input into the range 0 to 1.
        assertEquals(1f, AulamaMotion.unit(1.8f), 0f)
        assertEquals(0f, AulamaMotion.unit(-0.5f), 0f)
    }
}
