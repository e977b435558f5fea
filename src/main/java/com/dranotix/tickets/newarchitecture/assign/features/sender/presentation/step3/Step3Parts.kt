package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step3

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.ui.CountriesSelectorParams
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderState
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact as ContactModel

/** A two-button question in a bottom sheet; without a confirm action only the first button shows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelTransferDialog(
    sheetState: SheetState,
    title: String,
    message: String,
    actionButtonTitle: String,
    confirmButtonTitle: String,
    onDismissRequest: () -> Unit,
    onConfirmButtonClicked: (() -> Unit)?,
    onBackPressed: (() -> Unit)? = null,
) {
    ModalBottomSheet(onDismissRequest = onBackPressed ?: onDismissRequest, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(message)
            onConfirmButtonClicked?.let { Button(onClick = it, modifier = Modifier.fillMaxWidth()) { Text(confirmButtonTitle) } }
            OutlinedButton(onClick = onDismissRequest, modifier = Modifier.fillMaxWidth()) { Text(actionButtonTitle) }
        }
    }
}

/** How to choose the ticket's recipient: from the device's contacts, by hand, or one of the recent ones. */
@Composable
fun ContactSelection(
    onAddFromMyContacts: () -> Unit,
    onEnterManually: () -> Unit,
    recentContacts: List<ContactModel>,
    onContactChange: (ContactModel) -> Unit,
    onCancel: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        TextButton(onClick = onAddFromMyContacts) { Text("Add from my contacts") }
        TextButton(onClick = onEnterManually) { Text("Enter manually") }
        recentContacts.forEach { contact ->
            Text("${contact.firstName} ${contact.lastName}", Modifier.fillMaxWidth().clickable { onContactChange(contact) }.padding(8.dp))
        }
        TextButton(onClick = onCancel) { Text("Cancel") }
    }
}

/** The chosen recipient: name and address, with edit and remove. */
@Composable
fun Contact(contact: ContactModel, onEdit: () -> Unit, onDelete: () -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        Column(Modifier.weight(1f)) {
            Text("${contact.firstName} ${contact.lastName}", fontWeight = FontWeight.Bold)
            Text(contact.info)
        }
        TextButton(onClick = onDelete) { Text("Remove") }
    }
}

/** The device contact's addresses to choose from. */
@Composable
fun ContactSelectionDialog(contacts: List<ContactModel>, onContactSelected: (ContactModel) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        text = {
            Column {
                contacts.forEach { c -> Text(c.info, Modifier.fillMaxWidth().clickable { onContactSelected(c) }.padding(8.dp)) }
            }
        },
    )
}

/** The form for a recipient entered by hand: e-mail or phone, first and last name. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewContact(
    modalBottomSheetState: SheetState,
    contactType: AssignSenderState.Step3.AssigneeSelection.SelectContact.Source?,
    onTypeSelected: (ContactModel.Type) -> Unit,
    onCancelClicked: () -> Unit,
    onContactConfirmed: (ContactModel) -> Unit,
    countriesSelectorParams: CountriesSelectorParams?,
) {
    val type = if (contactType is AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone) ContactModel.Type.PHONE else ContactModel.Type.MAIL
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var info by remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { onTypeSelected(ContactModel.Type.MAIL) }) { Text("E-mail") }
            TextButton(onClick = { onTypeSelected(ContactModel.Type.PHONE) }) { Text("Phone") }
        }
        TextField(firstName, { firstName = it }, label = { Text("First name") })
        TextField(lastName, { lastName = it }, label = { Text("Last name") })
        countriesSelectorParams?.let { params ->
            Text(params.selectedCountryOption, Modifier.clickable { params.openCountrySelector() })
            DropdownMenu(expanded = params.isDropDownVisible, onDismissRequest = params.dismissCountrySelector) {
                params.countryOptionsList.forEach { country -> DropdownMenuItem(text = { Text(country) }, onClick = { params.selectCountryOption(country) }) }
            }
        }
        TextField(info, { info = it }, label = { Text(if (type == ContactModel.Type.MAIL) "E-mail" else "Phone number") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onCancelClicked) { Text("Cancel") }
            Button(onClick = { onContactConfirmed(ContactModel(firstName.trim(), lastName.trim(), type, info.trim())) }) { Text("Done") }
        }
    }
}

/** A recipient with the ticket sent to them, with remove and edit. */
@Composable
fun ConfirmedAssignee(assignee: Assignee, onDelete: () -> Unit, onEdit: () -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        Column(Modifier.weight(1f)) {
            Text(assignee.selectedTicket.seatInformation)
            Text("${assignee.contact.firstName} ${assignee.contact.lastName}", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onEdit) { Text("Edit") }
        TextButton(onClick = onDelete) { Text("Remove") }
    }
}

/** Tells the member the tickets went, then opens their messaging app on a message to the recipient. */
@Composable
fun MessageComposer(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    message: String?,
    onSentDismiss: () -> Unit,
    toastMessageRecipient: ContactModel,
    prefillMessage: String?,
) {
    val context = LocalContext.current
    LaunchedEffect(toastMessageRecipient, prefillMessage) {
        message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        val intent = if (toastMessageRecipient.type == ContactModel.Type.PHONE) {
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + toastMessageRecipient.info)).putExtra("sms_body", prefillMessage)
        } else {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + toastMessageRecipient.info)).putExtra(Intent.EXTRA_TEXT, prefillMessage)
        }
        runCatching { launcher.launch(intent) }
        onSentDismiss()
    }
}
