package com.dalvalio.sakura

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalvalio.sakura.standin.StandIn
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock

/**
 * Base of the app's Robolectric tests and of the start run: the stand-in is up (and the app's
 * clients point at it) before SakuraApplication is created, the screen is a 960x540 dp TV, and the
 * helpers below drive the app the way a user would and read back what it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    companion object {
        // Runs before Robolectric creates the application, so the Koin clients see the setting.
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            StandIn.start()
        }
    }

    // Frames come only as settle() moves the clock, one each 15 ms, as on a device; unpaused, the
    // looper runs them back to back and focus requests that wait for frames outrun the layout.
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stopApp() {
        // Compose work still queued when Robolectric resets the looper would stall every later test.
        settle(500)
        // Each test gets a new SakuraApplication, which starts Koin again.
        if (GlobalContext.getOrNull() != null) stopKoin()
        StandIn.reset()
    }

    /** Creates, starts and resumes the activity, then lets it load. */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null, settleMs: Long = 1500): A =
        Robolectric.buildActivity(type, intent).setup().get().also { settle(settleMs) }

    /** Opens the activity [from] last asked to start, as Android would. */
    fun follow(from: Activity, settleMs: Long = 1500): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent, settleMs)
    }

    /** Lets network threads answer while the main looper's clock keeps pace with real time. */
    fun settle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var last = System.currentTimeMillis()
        val end = last + ms
        do {
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - last))
            last = now
            // A bounded number of due tasks: UI woken by real-time delays reposts work without end.
            var budget = 500
            while (budget-- > 0 && !looper.isIdle) looper.runOneTask()
            // Robolectric draws nothing, and Compose measures on draw: lay out as a frame would.
            laidOutRoots()
        } while (System.currentTimeMillis() < end)
    }

    /** Settles until [condition] holds, at most [timeoutMs]; true when it held. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            settle(100)
        }
        return condition()
    }

    /** Fails unless [condition] holds within [timeoutMs], with what the screen showed and the app's recent warnings. */
    fun expect(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val held = waitUntil(timeoutMs, condition)
        // Read after the wait, not before it as an argument would be, so the message shows the screen that failed.
        assertTrue(if (held) "" else "screen shows: ${texts()}\nlog: ${warnings()}", held)
    }

    /** Runs [block] off the main thread, which Room refuses and which is the test's own; its exceptions fail the test. */
    fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Every text on screen (activity and dialogs), in drawing order. */
    fun texts(): List<String> = laidOutRoots().flatMap { textsOf(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** True when some text on screen contains [part]. */
    fun shows(part: String): Boolean = texts().any { part in it }

    /** The texts inside the node that has focus; empty while nothing has. */
    fun focusedTexts(): List<String> = laidOutRoots().flatMap { nodesOf(it.semanticsOwner.unmergedRootSemanticsNode) }
        .filter { it.config.getOrNull(SemanticsProperties.Focused) == true }.flatMap(::textsOf)

    /** Clicks the clickable node whose text contains [part]; false when none is on screen. */
    fun click(part: String): Boolean {
        // The first text showing [part] that sits in something clickable (a title may show it too).
        val target = laidOutRoots().flatMap { nodesOf(it.semanticsOwner.rootSemanticsNode) }
            .filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { part in it.text } }
            .firstNotNullOfOrNull { node -> generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
            ?: return false
        target.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        settle(500)
        return true
    }

    /** Presses and releases a remote-control key (KeyEvent.KEYCODE_DPAD_*, ENTER, BACK, …). */
    fun press(activity: Activity, keyCode: Int, settleMs: Long = 300) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        settle(settleMs)
    }

    /** Draws the activity's window into a PNG file. */
    fun savePng(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun warnings(): List<String> =
        ShadowLog.getLogs().filter { it.type >= Log.WARN }.takeLast(15).map { "${it.tag}: ${it.msg} ${it.throwable}" }

    private fun textsOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap(::textsOf)

    private fun nodesOf(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodesOf)
}

// Lazy rows and grids add their items to the semantics tree only once laid out.
internal fun laidOutRoots(): List<ViewRootForTest> = semanticsRoots().onEach { it.measureAndLayoutForTest() }

private fun semanticsRoots(): List<ViewRootForTest> = shownWindows().flatMap(::composeViews)

// Window roots come from WindowManagerGlobal, so dialogs and popups are found as well; oldest first.
internal fun shownWindows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
    return views.filterIsInstance<View>().filter { it.isShown }
}

private fun composeViews(view: View): List<ViewRootForTest> =
    (if (view is ViewRootForTest) listOf(view) else emptyList()) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeViews(group.getChildAt(it)) } } ?: emptyList())
