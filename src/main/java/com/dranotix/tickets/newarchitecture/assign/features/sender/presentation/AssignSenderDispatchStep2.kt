/*
 * Turns the result of a step-2 action into a new AssignSenderViewModel state and emits it on the
 * model's _viewState flow. On success it marks the owner as selected, confirms the owner ticket
 * with its dependants, refreshes the stepper and prepares step 3. Error and Loading change only
 * viewStatus. Each new state is a copy of viewState.value, so fields not named keep their values.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result

internal class AssignSenderDispatchStep2(private val model: AssignSenderViewModel) {

    suspend operator fun invoke(result: Result<Unit>) {

        when (result) {
            is Result.Success -> {
                // The owner ticket must exist, because a null from getOwnerTicketUseCase throws
                // here. The step3 check below reads the state that has not yet been emitted, so it
                // still sees the dependantSelection that this copy clears.
                dispatch(
                    newState = model.viewState.value.copy(
                        viewStatus = AssignSenderState.ViewStatus.Idle,
                        stepper = model.getCurrentStepUseCase(),
                        step2 = model.viewState.value.step2?.let { step2State ->
                            step2State.copy(
                                ownerSelected = true,
                                dependantSelection = null,
                                confirmed = AssignSenderState.Step2.Confirmed(
                                    ticket = model.getOwnerTicketUseCase()!!,
                                    tickets = model.getOwnerDependantsUseCase()
                                )
                            )
                        },
                        // Editing keeps the existing step 3 and refreshes its tickets; otherwise step 3 starts over
                        step3 = if (model.viewState.value.step2?.dependantSelection?.isEditOperation() == true) {
                            val step3SoFar = model.viewState.value.step3
                            // If no step 3 exists yet, editing leaves it null. Its confirmed
                            // tickets are refreshed only when step 3 already holds a confirmation.
                            step3SoFar?.copy(
                                confirmed = model.viewState.value.step3?.let {
                                    it.confirmed?.copy(tickets = model.getConfirmedTickets())
                                },
                                tickets = model.getTicketsForAssigneeUseCase()
                            )
                        } else {
                            AssignSenderState.Step3(
                                tickets = model.getTicketsForAssigneeUseCase()
                            )
                        }
                    )
                )
            }
            is Result.Error -> {
                // A null error message becomes an empty string, and the rest of the state is kept.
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
