package com.vallavel.alliance.ui.util

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * A helper class that takes in a TextView and allows for the
 * text to be set that has an <a> in it.
 *
 */
object TextUtils {

    /**
     * Set's the text as HTML text if it has an <a> or <p> in it.
     * Otherwise if not an HTML text let's just set the text
     */
    fun setTextToTextView(view: TextView, text: String) {
        if (isTextHtml(text)) {
            setTextViewHTML(view, text)
        } else {
            view.text = text
        }
    }

    /**
     * Determines if the text passed in questions has an <a> or <p> in it. Returns true if it does
     * and false if not.
     */
    fun isTextHtml(text: String): Boolean {
        // Only closing tags are detected. Text with an opening tag but no "</a>" or "</p>" is
        // shown as raw text.
        return text.contains("</a>") || text.contains("</p>")
    }

    /**
     * Takes in an HTML text and converts it to text that is shown in a text view
     * along with a clickable link.
     */
    fun setTextViewHTML(text: TextView, html: String?) {
        val sequence = Html.fromHtml(html)
        val builder = SpannableStringBuilder(sequence)

        // Each URLSpan is replaced by a ClickableSpan that delegates to it, over the same range
        // and with the same flags.
        val urls = builder.getSpans(0, sequence.length, URLSpan::class.java)

        for (span in urls) {
            makeLinkClickable(builder, span)
        }

        text.text = builder

        // Make urls clickable
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Taking in are spanned string builder and a URLSpan and then making it a clickable link
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                span.onClick(widget)
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // The original span is removed so each link range keeps a single clickable span.
        strBuilder.removeSpan(span)
    }
}
