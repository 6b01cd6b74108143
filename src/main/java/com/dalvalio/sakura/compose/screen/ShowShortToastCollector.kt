/*
 * Turns the showShortToast extension into a FlowCollector, so a flow of messages can be collected
 * straight into toasts on the held Context.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context
import com.dalvalio.sakura.extend.showShortToast
import kotlin.Function
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter

// FlowCollector whose emit(CharSequence) shows a short toast on the given Context. Equality and
// hash code follow the adapted Context.showShortToast reference.
internal class ShowShortToastCollector(private val context: Context) :
    FlowCollector<CharSequence>,
    FunctionAdapter {
    override suspend fun emit(value: CharSequence) = context.showShortToast(value)

    /**
     * The delegate is a two-argument reference bound to context that names showShortToast in
     * ContextKt by its JVM signature. Collectors over equal contexts therefore produce equal
     * delegates.
     */
    override fun getFunctionDelegate(): Function<*> = AdaptedFunctionReference(
        2,
        context,
        Class.forName("com.dalvalio.sakura.extend.ContextKt"),
        "showShortToast",
        "showShortToast(Landroid/content/Context;Ljava/lang/CharSequence;)V",
        5,
    )

    override fun equals(other: Any?): Boolean {
        // Only objects that are both FlowCollector and FunctionAdapter can be equal, and for any
        // other object this returns false before a delegate is built.
        if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * A fresh delegate is built on each call; hashing it keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
