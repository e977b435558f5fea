/*
 * Builds a configurable informational screen from a "simple_screen" component: optional header
 * image, heading, subheading, Markdown body and up to three link buttons, all coloured from
 * SimpleScreenParams. The fragment resolves the component, optionally scoped by a group_uuid
 * argument, and SimpleScreenBox lays out whichever fields are set, skipping null ones. Buttons are
 * grouped by which of the three have both a text and a link: one shows full width, two share a
 * row, and all three show one above a shared row. A button click dispatches an analytics action to
 * the main store before opening its link.
 */
package com.vallavel.alliance.compose.components.simplescreenbuilder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.util.android.PackageUtils
import dev.jeziellago.compose.markdowntext.MarkdownText

class SimpleScreenBuilderComposeFragment : AllianceFragment() {
    override fun handleArguments() {
        super.handleArguments()
        // group_uuid may be absent from the arguments, in which case null is passed as the second
        // argument.
        mComponent =
            ComponentProvider.component(
                "simple_screen",
                arguments?.getString("group_uuid")
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootViewGroup =
            ComposeView(requireContext()).apply {
                // With a component the screen is built from its params; without one a plain
                // placeholder text is shown instead of an empty view.
                mComponent?.let { component ->
                    setContent {
                        SimpleScreenBox(SimpleScreenParams.fromComponent(component))
                    }
                } ?: run {
                    setContent {
                        Text("This is a test!")
                    }
                }
            }

        return mRootViewGroup
    }

    companion object {
        fun create(args: Bundle = bundleOf()): SimpleScreenBuilderComposeFragment {
            val fragment = SimpleScreenBuilderComposeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

@Composable
fun SimpleScreenBox(params: SimpleScreenParams) {
    // The whole column scrolls vertically and is filled with the configured background colour.
    val modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(params.backgroundColor)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header image is optional; it spans the full width, loads asynchronously through
        // Coil, and is hidden from accessibility services since it has no description.
        if (params.headerImage != null) {
            AsyncImage(
                model = params.headerImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .semantics { @OptIn(ExperimentalComposeUiApi::class) invisibleToUser() }
            )
        }

        // The inner column adds 16dp padding around the text and buttons, while the header image
        // above stays edge to edge.
        val columnModifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .wrapContentHeight()

        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Copied to a local val so the null check smart-casts it to String for the semantics
            // block and Text.
            val header = params.header
            if ((header != null)) {
                val headerModifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                    .semantics {
                        // Screen readers announce the header text and treat it as a heading for
                        // navigation.
                        contentDescription = header
                        heading()
                    }
                val headerTextStyle = TextStyle(
                    color = params.headerColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = FontFamily(
                        Font(R.font.open_sans)
                    ),
                    lineHeight = 30.sp
                )
                Text(
                    modifier = headerModifier,
                    text = header,
                    style = headerTextStyle
                )
            }

            // The sub-header gets 16dp of bottom spacing versus the header's 8dp, and is read
            // aloud as plain text without heading semantics.
            val subHeader = params.subHeader
            if ((subHeader != null)) {
                val modifierText = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                    .semantics {
                        contentDescription = subHeader
                    }
                val textStyle = TextStyle(
                    color = params.subHeaderColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(
                        Font(R.font.open_sans)
                    ),
                    lineHeight = 24.sp
                )
                Text(
                    modifier = modifierText,
                    text = subHeader,
                    style = textStyle
                )
            }


            val message = params.message
            if ((message != null)) {
                val modifierText = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .semantics {
                        contentDescription = message
                    }

                val textStyle = TextStyle(
                    color = params.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = FontFamily(
                        Font(R.font.open_sans)
                    ),
                    lineHeight = 24.sp
                )
               // The message is rendered as Markdown, so formatting in the configured string shows
               // as styled text; its content description repeats the raw Markdown source.
               MarkdownText(
                    modifier = modifierText,
                    markdown = message,
                   style = textStyle
                )
            }

            // A button counts as present only when both its link and its text are non-null and
            // non-blank; a button with just one of them is dropped.
            val buttonOneIsPresent = (!params.buttonOneLink.isNullOrBlank()) && (!params.buttonOneText.isNullOrBlank())
            val buttonTwoIsPresent = (!params.buttonTwoLink.isNullOrBlank()) && (!params.buttonTwoText.isNullOrBlank())
            val buttonThreeIsPresent = (!params.buttonThreeLink.isNullOrBlank()) && (!params.buttonThreeText.isNullOrBlank())

            val sectionLayoutModifier =  Modifier.fillMaxWidth()
                .padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 0.dp)
                .wrapContentHeight()

            // spacedBy(16dp) separates stacked button groups, which only occurs in the case where
            // all three buttons are present.
            Column(
                modifier = sectionLayoutModifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The branches cover every combination except none present, which renders no
                // buttons. Two present buttons share a row in numeric order; for example, buttons
                // one and three present gives TwoButtonRow(one, three).
                if (buttonOneIsPresent && !buttonTwoIsPresent && !buttonThreeIsPresent) {
                    // The !! assertions hold because the presence check already ruled out null for
                    // both fields.
                    SimpleScreenButton(params.buttonOneText!!, params.buttonOneLink!!, params)
                } else if (buttonOneIsPresent && buttonTwoIsPresent && !buttonThreeIsPresent) {
                    TwoButtonRow(
                        params.buttonOneText!!,
                        params.buttonOneLink!!,
                        params.buttonTwoText!!,
                        params.buttonTwoLink!!,
                        params
                    )
                } else if (buttonOneIsPresent && !buttonTwoIsPresent && buttonThreeIsPresent) {
                    TwoButtonRow(
                        params.buttonOneText!!,
                        params.buttonOneLink!!,
                        params.buttonThreeText!!,
                        params.buttonThreeLink!!,
                        params
                    )
                } else if (!buttonOneIsPresent && buttonTwoIsPresent && !buttonThreeIsPresent) {
                    SimpleScreenButton(params.buttonTwoText!!, params.buttonTwoLink!!, params)
                } else if (!buttonOneIsPresent && !buttonTwoIsPresent && buttonThreeIsPresent) {
                    SimpleScreenButton(params.buttonThreeText!!, params.buttonThreeLink!!, params)
                } else if (!buttonOneIsPresent && buttonTwoIsPresent && buttonThreeIsPresent) {
                    TwoButtonRow(
                        params.buttonTwoText!!,
                        params.buttonTwoLink!!,
                        params.buttonThreeText!!,
                        params.buttonThreeLink!!,
                        params
                    )
                } else if (buttonOneIsPresent && buttonTwoIsPresent && buttonThreeIsPresent) {
                    // With all three present, button one takes its own full-width line and buttons
                    // two and three share the row below.
                    SimpleScreenButton(params.buttonOneText!!, params.buttonOneLink!!, params)
                    TwoButtonRow(
                        params.buttonTwoText!!,
                        params.buttonTwoLink!!,
                        params.buttonThreeText!!,
                        params.buttonThreeLink!!,
                        params
                    )
                }
            }
        }
    }
}

/**
 * Lays out two buttons side by side, each column weighted 1f so they take equal halves of the
 * available width with 15dp between them.
 */
@Composable
fun TwoButtonRow(b1Text: String, b1Link: String, b2Text: String, b2Link: String, params: SimpleScreenParams){
    return Row(
        horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SimpleScreenButton(b1Text, b1Link, params)
        }

        Column(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SimpleScreenButton(b2Text, b2Link, params)
        }
    }
}

/**
 * Draws one link button styled from params; clicking it dispatches an analytics action and then
 * opens the link.
 */
@Composable
fun SimpleScreenButton(text: String, link: String, params: SimpleScreenParams){
    // Read during composition because LocalContext cannot be accessed inside the onClick lambda,
    // which is not composable.
    val context = LocalContext.current

    // The analytics action carries the button text and the screen's analyticsLabel and goes
    // through dispatchMainThread to CoreModule.mainStore before PackageUtils.safeLaunchUrl opens
    // the link with the captured context. A hairline border is drawn only when buttonBorderColor
    // is set; otherwise the button has none.
    return Button(
        onClick = {
            dispatchMainThread(
                CoreModule.mainStore,
                ItemClickedAnalyticsAction(text, params.analyticsLabel)
            )
            PackageUtils.safeLaunchUrl(context, link)
        },
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(8.dp),
        border = if(params.buttonBorderColor != null)BorderStroke(Dp.Hairline, params.buttonBorderColor) else null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = params.buttonBackgroundColor
        )

    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            val textModifier = Modifier
                .padding(8.dp)

            val textStyle = TextStyle(
                color = params.buttonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamily(
                    Font(R.font.open_sans)
                ),
                lineHeight = 24.sp
            )

            // The text colour is given both directly and in the style; both come from
            // buttonTextColor, so they agree.
            Text(
                modifier = textModifier,
                color = params.buttonTextColor,
                text = text,
                style = textStyle
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Supplies all three buttons, so the preview shows the case with one full-width button above a
    // two-button row.
    SimpleScreenBox(SimpleScreenParams(header = "Test Header", subHeader = "This is a test subheader", message = "How are you doing today?", buttonOneText = "Button One", buttonOneLink = "https://www.google.com", buttonTwoText = "Button Two", buttonTwoLink = "https://www.google.com", buttonThreeText = "Button Three", buttonThreeLink = "https://www.google.com"))
}
