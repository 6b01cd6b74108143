/*
 * Emits one Unit to the given collector, suspending until it is accepted.
 */
package com.dalvalio.sakura.compose.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun interactionEmitter(collector: FlowCollector<Unit>) {
    collector.emit(Unit)
}
