/*
 * Turns an assign entity into the display model for a ticket preview by choosing the label, an
 * optional status and the click actions. A receiver gets only a label and a view-ticket action. A
 * sender first decides whether the ticket is the user's own, and that result decides the status.
 * The status then picks the view action. A missing string resource becomes an empty string.
 */
package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.ui

import com.dranotix.tickets.R
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.common.ui.isEqualsTo
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data.AssignEntity
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.navigation.TicketPreviewNavigation

fun AssignEntity.mapToUI(
  orderId: String?,
  psdkBridge: PSDKBridge,
  navigation: TicketPreviewNavigation?,
  assignEnabled: Boolean,
): TicketPreviewUI {
  return when (type) {
    is AssignEntity.Type.Receiver -> {
      // The dependant or "you" string is passed as the second argument to the assigned-to lookup.
      val assignedTo = psdkBridge.getStringResource(
        R.string.tickets_assign_assigned_to,
        if ((type as AssignEntity.Type.Receiver).isDependant) psdkBridge.getStringResource(
          R.string.tickets_assign_your_dependant
        ) ?: "" else psdkBridge.getStringResource(
          R.string.tickets_assign_you
        ) ?: ""
      ) ?: ""
      TicketPreviewUI(
        null,
        assignedTo,
        viewTicketClick = {
          navigation?.openBarcodeScreen()
        },
        ticketDetailsClick = null,
        assignFlowClick = null,
      )
    }

    is AssignEntity.Type.Sender -> {
      // Any one test is enough: an assign type of exactly "SELF", or isEqualsTo matching the
      // assignee's email or phone against the current user's.
      val isForYou = (type as AssignEntity.Type.Sender).assignType == "SELF" ||
              isEqualsTo((type as AssignEntity.Type.Sender).assignee.email, psdkBridge.getCurrentUser().email) ||
              isEqualsTo((type as AssignEntity.Type.Sender).assignee.phone, psdkBridge.getCurrentUser().phone)
      // No status is shown for tickets assigned to yourself, unless they are for a dependant
      val status = if (!isForYou || (type as AssignEntity.Type.Sender).isDependant) (
              when ((type as AssignEntity.Type.Sender).status) {
                // The when has no else branch, so each entity status needs a matching line here.
                AssignEntity.STATUS.AVAILABLE -> TicketPreviewUI.STATUS.AVAILABLE
                AssignEntity.STATUS.NOT_AVAILABLE -> TicketPreviewUI.STATUS.NOT_AVAILABLE
                AssignEntity.STATUS.PENDING -> TicketPreviewUI.STATUS.PENDING
                AssignEntity.STATUS.ACCEPTED -> TicketPreviewUI.STATUS.ACCEPTED
                AssignEntity.STATUS.SCANNED -> TicketPreviewUI.STATUS.SCANNED
              }
              ) else null
      // psdkBridge is non-null, so the assign-flow action exists exactly when assignEnabled is
      // true.
      val assignFlowCb: (() -> Unit)? = if (psdkBridge.takeIf { assignEnabled } != null) {
          {
              navigation?.openAssignFlow()
          }
      } else null
      // A null status is not ACCEPTED, so own tickets keep view-ticket. For example, PENDING gives
      // view-ticket only, while ACCEPTED gives ticket details only.
      val viewTicketCb: (() -> Unit)? = if (status != TicketPreviewUI.STATUS.ACCEPTED) {
          {
              navigation?.openBarcodeScreen()
          }
      } else null
      val ticketDetailsCb: (() -> Unit)? = if (status == TicketPreviewUI.STATUS.ACCEPTED) {
        {
          navigation?.openTicketDetailsScreen()
        }
      } else null

      // Example: another person's PENDING ticket for assignee A B reads as the pending-to string,
      // a space, A, a space, then B. For a dependant, the suffix is added with no space.
      TicketPreviewUI(
        status = status,
        assignedTo = if (isForYou) {
          ((psdkBridge.getStringResource(R.string.tickets_assign_preview_assigned_to_you)) ?: "") +
                  if ((type as AssignEntity.Type.Sender).isDependant) psdkBridge.getStringResource(
                    R.string.tickets_assign_dependant_suffix
                  ) ?: "" else ""
        } else {
            ((if (status == TicketPreviewUI.STATUS.PENDING) {
                ((psdkBridge.getStringResource(R.string.tickets_assign_pending_to)) ?: "")
            } else {
                ((psdkBridge.getStringResource(R.string.tickets_assign_preview_assigned_to)) ?: "")
            }) +
                    " " + (type as AssignEntity.Type.Sender).assignee.firstName +
                    " " + (type as AssignEntity.Type.Sender).assignee.lastName +
                    if ((type as AssignEntity.Type.Sender).isDependant) psdkBridge.getStringResource(
                      R.string.tickets_assign_dependant_suffix
                    ) ?: "" else "")
        },
        orderId = orderId,
        ticketDetailsClick = ticketDetailsCb,
        viewTicketClick = viewTicketCb,
        assignFlowClick = assignFlowCb,
      )
    }
  }
}
