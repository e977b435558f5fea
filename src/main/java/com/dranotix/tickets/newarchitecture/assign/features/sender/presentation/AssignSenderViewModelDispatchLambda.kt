/*
 * Turns a Result<Unit> into a new AssignSenderViewModel view state and emits exactly one state per
 * call. Success rebuilds the stepper, step 2 and step 3 from use case calls. Error and Loading
 * change only viewStatus.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result

/**
 * Each branch copies viewState.value, so any field it doesn't set keeps its current value.
 */
private suspend fun AssignSenderViewModel.dispatchLambda(result: Result<Unit>) {
    when (result) {
        is Result.Success -> {
            // If step2 is null it stays null. Otherwise the dependant selection is cleared and the
            // owner ticket and its dependants become the confirmed set.
            _viewState.emit(
                viewState.value.copy(
                    stepper = getCurrentStepUseCase.invoke(),
                    viewStatus = AssignSenderState.ViewStatus.Idle,
                    step2 = viewState.value.step2?.copy(
                        enableAutoScroll = true,
                        dependantSelection = null,
                        confirmed = AssignSenderState.Step2.Confirmed(
                            ticket = getOwnerTicketUseCase.invoke()!!,
                            tickets = getOwnerDependantsUseCase.invoke()
                        )
                    ),
                    // Outside of an edit operation step 3 starts over with fresh tickets
                    step3 = if (viewState.value.step2
                            ?.dependantSelection?.isEditOperation() != true
                    )
                        AssignSenderState.Step3(tickets = getTicketsForAssigneeUseCase.invoke())
                    else viewState.value.step3
                        ?.copy(
                            confirmed = viewState.value.step3?.confirmed?.copy(tickets = getConfirmedTickets.invoke()),
                            tickets = getTicketsForAssigneeUseCase.invoke()
                        )
                )
            )
        }
        is Result.Error -> {
            // When the error has no message, the Error status still appears, with an empty
            // message.
            val errorMsg = result.error.message ?: ""
            _viewState.emit(
                viewState.value.copy(
                    viewStatus = AssignSenderState.ViewStatus.Error(errorMsg)
                )
            )
        }
        // Loading is matched as a single object, not with a type check.
        Result.Loading -> {
            _viewState.emit(
                viewState.value.copy(
                    viewStatus = AssignSenderState.ViewStatus.Loading
                )
            )
        }
    }
}
