/*
 * Forwards each call unchanged to one platform constructor, getter or setter through static
 * methods, adding no checks or state.
 */
package androidx.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.RenderNode
import android.media.session.MediaSession
import android.os.Bundle
import android.view.inputmethod.EditorBoundsInfo
import android.window.OnBackInvokedDispatcher

/** Holds calls to newer platform APIs so they stay out of classes loaded on older API levels. */
object ComponentDialogExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        // Returns the dialog's own dispatcher, so back callbacks registered on it apply to that
        // dialog.
        return componentDialog.getOnBackInvokedDispatcher()
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        // Mutates the passed Configuration in place; nothing is returned.
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun createEditorBoundsInfoBuilder(): EditorBoundsInfo.Builder {
        return EditorBoundsInfo.Builder()
    }

    @JvmStatic
    fun createMediaSession(context: Context, tag: String, sessionInfo: Bundle?): MediaSession {
        // A null sessionInfo is handed to the constructor as is.
        return MediaSession(context, tag, sessionInfo)
    }

    @JvmStatic
    fun createRenderNode(name: String?): RenderNode {
        return RenderNode(name)
    }
}
