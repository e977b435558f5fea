/*
 * Applies the result of a step-3 action by emitting a copy of viewState.value on the model's
 * _viewState. Success sends the screen back to step 2 with a refreshed stepper. Error shows the
 * message, or an empty string when there is none, and Loading changes only viewStatus.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result

internal class AssignSenderDispatchStep3(private val model: AssignSenderViewModel) {

    suspend operator fun invoke(result: Result<Unit>) {

        when (result) {
            is Result.Success -> {
                // Success drops step 3 and resets step 2 to a fresh ticket list with no
                // confirmation and no owner selected. Other step-2 fields, such as
                // dependantSelection, are kept, and a null step 2 stays null.
                dispatch(
                    newState = model.viewState.value.copy(
                        viewStatus = AssignSenderState.ViewStatus.Idle,
                        stepper = model.getCurrentStepUseCase(),
                        step3 = null,
                        step2 = model.viewState.value.step2?.copy(
                            tickets = model.getAllTicketsUseCase(),
                            confirmed = null,
                            ownerSelected = false
                        )
                    )
                )
            }
            is Result.Error -> {
                dispatch(
                    newState = model.viewState.value.copy(
                        viewStatus = AssignSenderState.ViewStatus.Error(
                            result.error.message ?: ""
                        )
                    )
                )
            }
            Result.Loading -> {
                dispatch(newState = model.viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Loading))
            }
        }
    }

    private suspend fun dispatch(newState: AssignSenderState) =
        model._viewState.emit(newState)
}
