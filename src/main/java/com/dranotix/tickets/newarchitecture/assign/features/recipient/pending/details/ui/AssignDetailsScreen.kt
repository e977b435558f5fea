/*
 * Shows the details of a pending ticket assignment and lets the user accept it, driven by the
 * state of AssignDetailsViewModel. On first composition it asks the view model to load the
 * details. The details part of the state renders a sheet, an error toast or a progress dialog, and
 * the accept part does the same for the accept action. Accepting sends an event to the view model.
 * When an accept result arrives, the screen shows a toast, calls onAccepted with the event id and
 * sends Finish.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.ui

import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.dranotix.tickets.R
import com.dranotix.tickets.newarchitecture.assign.common.ui.ProgressDialog
import com.dranotix.tickets.newarchitecture.assign.common.ui.WarningSheet
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsEvents
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsState
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AssignDetailsScreen(
    viewModel: AssignDetailsViewModel = koinViewModel(),
    isArchtics: Boolean,
    eventId: String,
    assignId: String,
    onAccepted: (String) -> Unit,
    onLearnMoreClick: (String) -> Unit,
    onCancelClick: () -> Unit
) {
    val viewState: AssignDetailsState by viewModel.viewState.collectAsState()
    // Keyed on Unit, so the load runs when the screen enters composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(AssignDetailsEvents.LoadDetails(isArchtics, eventId, assignId))
    }
    Scaffold { padding ->
        viewState.details?.let {
            // The data, error and loading checks are independent, so a sheet, a toast and a
            // progress dialog can all appear in the same pass.
            it.data?.let {
                // Resolved here because stringResource is composable and cannot be called inside
                // the onLearnMore lambda.
                val link = stringResource(R.string.tickets_assign_learn_more_link_prod)
                AssignDetailsSheet(
                    uiModel = it,
                    onBack = { onCancelClick() },
                    onAccept = {
                        viewModel.onEvent(
                            AssignDetailsEvents.AcceptAssign(
                                isArchtics,
                                eventId,
                                assignId
                            )
                        )
                    },
                    onLearnMore = { onLearnMoreClick(link) },
                    modifier = Modifier.padding(padding)
                )
            }
            it.error?.let {
                val context = LocalContext.current
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
            if (it.isLoading) {
                ProgressDialog()
            }
        }

        viewState.accept?.let { accept ->
            accept.isAccepted?.let { acceptedSuccessfully ->
                val context = LocalContext.current
                // The count is passed twice: once to pick the plural form and once as the format
                // argument, so a ticketsCount of 3 selects the plural form and fills in 3.
                pluralStringResource(
                    R.plurals.tickets_assign_assigned_tickets,
                    acceptedSuccessfully.ticketsCount,
                    acceptedSuccessfully.ticketsCount
                )
                    .let {
                        // Keyed on the accept result, so the toast, the navigation callback and
                        // Finish run once for each distinct result instead of on every
                        // recomposition.
                        LaunchedEffect(acceptedSuccessfully) {
                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                            onAccepted(eventId)
                            viewModel.onEvent(AssignDetailsEvents.Finish)
                        }
                    }
            }
            accept.error?.let {
                // Closing and cancelling both send OnCloseErrorMessage, so the view model handles
                // every way the sheet can be dismissed.
                WarningSheet(
                    state = rememberModalBottomSheetState(false),
                    title = stringResource(id = R.string.tickets_assign_something_went_wrong),
                    message = stringResource(id = R.string.tickets_assign_resubmit_form),
                    submitTitle = stringResource(id = R.string.tickets_assign_ok),
                    onCloseSheet = { viewModel.onEvent(AssignDetailsEvents.OnCloseErrorMessage) },
                    onCancel = { viewModel.onEvent(AssignDetailsEvents.OnCloseErrorMessage) },
                    modifier = Modifier.padding(padding)
                )
            }
            // This dialog is separate from the details loading dialog and shows only while
            // accepting.
            if (accept.isLoading) {
                ProgressDialog()
            }
        }
    }
}
