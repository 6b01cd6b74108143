package com.dalvalio.sakura.compose.screen

/**
 * One shared no-op instance, so defaults create no new lambda.
 */
private object KeywordDefaultAction1 : (() -> Unit) {
    override fun invoke() {}
}
