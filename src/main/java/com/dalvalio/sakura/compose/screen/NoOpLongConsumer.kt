package com.dalvalio.sakura.compose.screen

/** Callback that ignores its `Long` argument. */
internal object NoOpLongConsumer : (Long) -> Unit {
    /**
     * As a single object, every caller shares one instance. Calling it has no effect.
     */
    override fun invoke(value: Long) = Unit
}
