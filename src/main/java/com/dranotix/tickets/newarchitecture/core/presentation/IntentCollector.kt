/*
 * Passes each emitted intent to the view model, which reduces the state atomically and may chain a
 * follow-up intent through invoke.
 */
package com.dranotix.tickets.newarchitecture.core.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IntentCollector<State: BaseState,
        Intent: BaseIntent>(
    private val viewModel: BaseViewModel<State, Intent>
): FlowCollector<Intent>{
    override suspend fun emit(value: Intent) {
        viewModel._uiState.update { state ->
            val newState = viewModel.reduce(state = state, intent = value)
            // process sees the state before reduction, and update can rerun this lambda if the
            // state changes concurrently, which would repeat invoke.
            viewModel.process(state = state, intent = value)?.let { nextIntent ->
                viewModel.invoke(nextIntent)
            }
            newState
        }
    }
}
