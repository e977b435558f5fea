/*
 * Builds a three-part dialog from separate header, body and button-row view bindings, which are
 * handed to AuroraBaseDialog once at construction. Callers fill in the title and text, then append
 * buttons with addButton, and each button is tagged with its position in the row. A click sends
 * that index through the shared buttonClickListener to auroraResultListener, or dismisses the
 * dialog when no listener is set.
 */
package com.dranotix.tickets.customui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.dranotix.tickets.R
import com.dranotix.tickets.databinding.TicketsDialogAuroraModalBottomBinding
import com.dranotix.tickets.databinding.TicketsDialogAuroraModalCenterBinding
import com.dranotix.tickets.databinding.TicketsDialogAuroraModalTopBinding
import com.dranotix.tickets.util.DeviceDimensionHelper
import com.dranotix.tickets.util.TMTicketsBrandingColor
import com.dranotix.tickets.util.TMTicketsThemeUtil

class AuroraDialog(context: Context) : AuroraBaseDialog(context) {

    /**
     * The three bindings are inflated when the dialog is constructed and kept for its whole life,
     * so later setters edit the same views that init attached.
     */
    private val topView = TicketsDialogAuroraModalTopBinding.inflate(layoutInflater)
    private val centerView = TicketsDialogAuroraModalCenterBinding.inflate(layoutInflater)
    private val bottomView = TicketsDialogAuroraModalBottomBinding.inflate(layoutInflater)

    init {
        setTopView(topView)
        setCentralView(centerView)
        setBottomView(bottomView)
    }

    /**
     * The title string is also the icon's content description, so screen readers announce the
     * title for the icon too; the binding is then passed to setTopView again.
     */
    fun setTitle(title: String) {
        topView.auroraTitleText.text = title
        topView.auroraTitleIcon.contentDescription = title
        setTopView(topView)
    }

    /**
     * Works like the String overload, but the resource id is resolved to text for the content
     * description.
     */
    override fun setTitle(title: Int) {
        topView.auroraTitleText.setText(title)
        topView.auroraTitleIcon.contentDescription = context.resources.getString(title)
        setTopView(topView)
    }

    fun setTitleSize(size: Int) {
        topView.auroraTitleText.textSize = size.toFloat()
        setTopView(topView)
    }

    val titleIcon: ImageView
        get() = topView.auroraTitleIcon

    fun setText(text: String) {
        centerView.auroraText.text = text
    }

    fun setText(text: Int) {
        centerView.auroraText.setText(text)
    }

    fun setText(text: Spanned) {
        centerView.auroraText.text = text
    }

    /**
     * @param text  Button's text
     * @param style Button's color style
     */
    fun addButton(text: String?, style: ButtonStyle) {
        // addButton only appends, so buttons build up in auroraBottomWrap in the order of the
        // calls.
        val wrap = bottomView.auroraBottomWrap
        val btn = when (style) {
            ButtonStyle.COLOR -> createBrandedButton()
            else -> createFlatButton()
        }
        // Horizontal padding reuses the 16 dp margin constant while vertical padding is 4 dp, each
        // converted to whole pixels for this device.
        val paddingH = DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_MARGIN, context)
            .toInt()
        val paddingV = DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_PADDING, context)
            .toInt()
        btn.setPadding(paddingH, paddingV, paddingH, paddingV)
        btn.text = text
        btn.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        btn.isAllCaps = false
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only buttons after the first get a left margin, so the row has 16 dp gaps between
        // buttons but none before the first one.
        if (wrap.childCount > 0) {
            params.leftMargin =
                DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_MARGIN, context).toInt()
        }
        params.gravity = Gravity.CENTER
        btn.height =
            DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_HEIGHT, context).toInt()
        btn.layoutParams = params
        // The tag is read before addView, so it equals the button's zero-based position: the first
        // button gets 0 and the third gets 2. The click listener casts this tag back to Int.
        btn.tag = wrap.childCount
        btn.setOnClickListener(buttonClickListener)
        wrap.addView(btn)
    }

    /**
     * When a listener is set, it receives the dialog and the clicked index, and the dialog is not
     * dismissed here; without a listener, any button dismisses the dialog.
     */
    private val buttonClickListener: View.OnClickListener =View.OnClickListener {
        val clickedButtonTagId = it.tag as Int
        val listener = auroraResultListener
        if (listener != null) {
            listener(this, clickedButtonTagId)
        } else {
            dismiss()
        }
    }

    /**
     * COLOR buttons take the branding color as their background tint and the theme color for their
     * text; setting stateListAnimator to null removes the default press elevation animation.
     */
    private fun createBrandedButton(): Button {
        val btn = Button(context)
        val tintList = ColorStateList.valueOf(
            TMTicketsBrandingColor.getBrandingColor(context)
        )
        ViewCompat.setBackgroundTintList(btn, tintList)
        btn.setTextColor(TMTicketsThemeUtil.getTheme(context).color)
        btn.stateListAnimator = null
        return btn
    }

    /**
     * Used for every style other than COLOR, which means WHITE here: a white tint with brand-blue
     * text.
     */
    private fun createFlatButton(): Button {
        val btn = Button(context, null)
        val tintList = ColorStateList.valueOf(
            context.resources.getColor(R.color.tickets_white)
        )
        ViewCompat.setBackgroundTintList(btn, tintList)
        btn.setTextColor(context.resources.getColor(R.color.tickets_tm_brand_blue))
        btn.stateListAnimator = null
        return btn
    }

    /**
     * addButton matches only COLOR explicitly, and every other value falls through to the flat
     * button.
     */
    enum class ButtonStyle {
        COLOR, WHITE
    }

    companion object {
        private const val AURORA_BUTTON_HEIGHT = 36f

        private const val AURORA_BUTTON_MARGIN = 16f

        private const val AURORA_BUTTON_PADDING = 4f
    }
}
