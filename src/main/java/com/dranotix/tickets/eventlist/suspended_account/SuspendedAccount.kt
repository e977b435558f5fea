/*
 * Shows a full-width modal dialog saying the account is suspended, with an OK button and optional
 * phone and email contact lines. The caller passes the contact values and three callbacks. Tapping
 * a contact runs openPhone or openEmail through a link built by createLink, and OK runs
 * onDismissRequest. The dialog keeps no state of its own, so the caller decides whether it stays
 * on screen by whether it keeps calling this composable.
 */
package com.dranotix.tickets.eventlist.suspended_account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranotix.tickets.R

@Composable
fun SuspendedAccountDlg(
    phone: String?,
    email: String?,
    onDismissRequest: () -> Unit,
    openPhone: () -> Unit,
    openEmail: () -> Unit
) {
    // Back press and outside taps are turned off, so in this code the OK button is the user's way
    // to close it. usePlatformDefaultWidth = false lets the 0.8 width fraction below apply instead
    // of the platform's default dialog width.
    Dialog(onDismissRequest = { onDismissRequest() }, properties = DialogProperties(
        dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false
    )
    ) {
        Box(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(0.8f)
                .padding(15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.suspended_account_title),
                    style = MaterialTheme.typography.headlineLarge,
                    fontWeight = FontWeight.Bold,
                )

                Spacer(modifier = Modifier.height(30.dp))

                val style = TextStyle(
                    fontSize = 18.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Start
                )
                // Builds one annotated string so each contact value sits inline with the message
                // as a link span. Example: with phone "555" and a null email, it gives the
                // message, a newline, the phone label, a newline and a linked "555", with no "or"
                // text.
                val annotatedString = buildAnnotatedString {
                    append(stringResource(R.string.suspended_account_message))
                    // isNullOrEmpty treats null and "" alike, and either one skips the whole phone
                    // block, label included.
                    if (!phone.isNullOrEmpty()) {
                        append("\n")
                        append(stringResource(R.string.suspended_account_phone))
                        append("\n")
                        withLink(createLink { openPhone() }) {
                            append(phone)
                        }
                    }

                    if (!email.isNullOrEmpty()) {
                        append("\n")
                        // The "or" connector appears only when both contacts are present, so an
                        // email-only dialog starts that line straight with the email label.
                        if (!phone.isNullOrEmpty()) {
                            append(stringResource(R.string.suspended_account_or) + " ")
                        }

                        append(stringResource(R.string.suspended_account_email))
                        append("\n")
                        withLink(createLink { openEmail() }) {
                            append(email)
                        }
                    }
                }

                // The link annotations inside the string make taps on the linked ranges reach the
                // listener that createLink sets up.
                BasicText(text = annotatedString, style = style)

                Spacer(modifier = Modifier.height(40.dp))

                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF026CDF)
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.text_button_ok),
                        color = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Wraps a callback as a clickable link annotation styled blue and underlined. Every link gets the
 * same tag "TAG", so the links are told apart by the action each call captures, not by the tag.
 */
fun createLink(action: () -> Unit): LinkAnnotation {
    return LinkAnnotation.Clickable("TAG", TextLinkStyles(
        SpanStyle(
            color = Color.Blue,
            textDecoration = TextDecoration.Underline
        )
    ), object : LinkInteractionListener {
        // The passed annotation is ignored, and the captured action runs for whichever link fired.
        override fun onClick(link: LinkAnnotation) {
            action.invoke()
        }
    })
}
