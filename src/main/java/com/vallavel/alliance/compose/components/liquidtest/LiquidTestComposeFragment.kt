/*
 * Provides a test screen where a Liquid template string is typed in, submitted to
 * LiquidTestViewModel, and its rendered output shown below. The fragment takes the starting
 * template from the "liquid_test" component's "json_test" setting, falls back to a built-in
 * template, and hosts LiquidTestComposeView in a ComposeView. The entry field keeps its own
 * editable copy of the text, and only pressing the button sends it to the view model. The view
 * model's renderedLiquid flow drives the result text, so the output changes after a submit, not on
 * each keystroke.
 */
package com.vallavel.alliance.compose.components.liquidtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallavel.alliance.compose.constants.ColorVariables
import com.vallavel.alliance.core.R

class LiquidTestComposeFragment : AllianceFragment() {
    /**
     * Created directly with the fragment instance, so the rendered state it holds lives only as
     * long as this object.
     */
    val viewmodel = LiquidTestViewModel()
    /**
     * Built-in template with an if/else branch on a user first name, used when no component
     * configuration replaces it.
     */
    private var defaultInitialText =
        "HI {% if user.ticketmaster.first_name %} {{ user.ticketmaster.first_name }} {{ user.ticketmaster.last_name }}" +
            " {% else %} Partner {% endif %}"

    override fun handleArguments() {
        super.handleArguments()

        // Looks up the component by the fixed "liquid_test" key; when mComponent is null the let
        // below is skipped and the built-in template is kept.
        mComponent = ComponentProvider.component("liquid_test")
        // A null "json_test" value also keeps the current template, so only a configured string
        // replaces it.
        mComponent?.let { comp ->
            defaultInitialText = comp.getStringConfiguration("json_test") ?: defaultInitialText
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // defaultInitialText is read inside the setContent lambda, so the field starts with
        // whatever value it holds when the composition first runs.
        mRootViewGroup =
            ComposeView(requireContext()).apply {
                setContent {
                    LiquidTestComposeView(viewmodel, defaultInitialText)
                }
            }

        return mRootViewGroup
    }

    companion object {
        /**
         * Attaches the given bundle as arguments; with no argument an empty bundle is used, so
         * arguments is never null for fragments made here.
         */
        fun create(args: Bundle = bundleOf()): LiquidTestComposeFragment {
            val fragment = LiquidTestComposeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

@Composable
fun LiquidTestComposeView(
    viewmodel: LiquidTestViewModel,
    defaultText: String,
) {

    // collectAsState without an initial value works on a StateFlow, so the text starts at the
    // flow's current value and recomposes on every new value.
    val renderedText = viewmodel.renderedLiquid.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {

            Text(
                text = "Liquid Test",
                style = TextStyle(
                    color = ColorVariables.gray900,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.open_sans)),
                    lineHeight = 30.sp
                )
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,

            ) {

            // Passes the template as the seed for the field's local state; later changes to
            // defaultText are not picked up once the field has been composed.
            SimpleLiquidEntryTextFieldWithSubmitButton(viewmodel = viewmodel, state = defaultText)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,

            ) {

            Text(
                text = "Rendered Text",
                style = TextStyle(
                    color = ColorVariables.gray900,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.open_sans)),
                    lineHeight = 20.sp
                )
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,

            ) {

            // Shows the latest rendered result, which changes only after the button submits a
            // template.
            Text(
                text = renderedText.value,
                style = TextStyle(
                    color = ColorVariables.gray900,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.open_sans))
                )
            )
        }

    }

}

@Composable
fun SimpleLiquidEntryTextFieldWithSubmitButton(
    viewmodel: LiquidTestViewModel,
    state: String = ""
) {
    // Shadows the state parameter; remember keeps the first value across recompositions, so the
    // parameter only seeds the field on first composition.
    var state by remember { mutableStateOf(state) }

    Column (
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {

        // Typing updates only this local state; the view model sees nothing until the button is
        // pressed.
        OutlinedTextField(
            value = state,
            onValueChange = { state = it },
            label = {
                LabelTextView(
                    text = "Enter this liquid value",
                    modifier = Modifier.wrapContentHeight(),
                    color = ColorVariables.gray1000,
                    fontSize = integerResource(R.integer.label_text_size_small),
                    typeSetting = TypeSetting.OpenSans
                )
            }
        )

        Button(
            onClick = { viewmodel.submit(state) },
            modifier = Modifier.wrapContentSize()
        ) {
            LabelTextView(
                text = "Render Liquid",
                modifier = Modifier,
                color = ColorVariables.white,
                fontSize = 12,
                lineHeight = null,
                fontWeight = FontWeight.Bold,
                typeSetting = TypeSetting.OpenSans
            )
        }

    }

}

@Preview
@Composable
fun DefaultPreview() {
    // Uses a fresh view model and an empty template, so the preview shows an empty field and
    // whatever initial rendered value the view model starts with.
    LiquidTestComposeView(
        viewmodel = LiquidTestViewModel(),
        defaultText = ""
    )
}
