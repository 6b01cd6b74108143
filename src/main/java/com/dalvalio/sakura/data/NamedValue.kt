/*
 * Pairs a name with a value of any type, annotated immutable for Compose.
 */
package com.dalvalio.sakura.data

import androidx.compose.runtime.Immutable

@Immutable
data class NamedValue<T>(val name: String, val value: T)
