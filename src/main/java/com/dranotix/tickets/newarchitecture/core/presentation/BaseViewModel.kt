package com.dranotix.tickets.newarchitecture.core.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

interface BaseIntent

interface BaseState

/** A view model driven by intents: [reduce] gives the next state, [process] runs an intent's work and may send another. */
abstract class BaseViewModel<I : BaseIntent, S : BaseState>(initialState: S) : ViewModel() {
    protected val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = _uiState

    protected abstract fun reduce(state: S, intent: I): S

    protected open suspend fun process(state: S, intent: I): I? = null

    operator fun invoke(intent: I) {
        _uiState.value = reduce(_uiState.value, intent)
        viewModelScope.launch { process(_uiState.value, intent)?.let { invoke(it) } }
    }
}
