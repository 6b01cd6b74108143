package com.dalvalio.sakura.extend

import android.content.Context
import android.widget.Toast

/** Lives in Context.kt because ShowShortToastCollector looks up the class ContextKt by name. */
fun Context.showShortToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
