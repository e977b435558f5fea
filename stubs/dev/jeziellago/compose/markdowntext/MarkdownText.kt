// Stand-in for the Compose Markdown text library (com.github.jeziellago:compose-markdown, not served by Maven
// Central): shows the Markdown as styled text: # headings in bold, **bold**, *italic* and _italic_ spans, and
// [links](url) as their text; other marks stay as written.
package dev.jeziellago.compose.markdowntext

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

private val INLINE = Regex("""\*\*(.+?)\*\*|\*(.+?)\*|_(.+?)_|\[(.+?)]\((.*?)\)""")
private val HEADING = Regex("""^#{1,6}\s+""")

@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default) {
    // Links here cannot be tapped: appendInline keeps only a link's text and drops its URL, while
    // the library's MarkdownText renders links as clickable.
    Text(text = markdownToAnnotatedString(markdown), modifier = modifier, style = style)
}

fun markdownToAnnotatedString(markdown: String): AnnotatedString = buildAnnotatedString {
    markdown.lines().forEachIndexed { index, line ->
        if (index > 0) append('\n')
        val heading = HEADING.find(line)
        if (heading != null) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { appendInline(line.substring(heading.range.last + 1)) }
        } else {
            appendInline(line)
        }
    }
}

private fun AnnotatedString.Builder.appendInline(text: String) {
    var start = 0
    for (match in INLINE.findAll(text)) {
        append(text.substring(start, match.range.first))
        val (bold, star, underscore, linkText) = match.destructured
        when {
            bold.isNotEmpty() -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
            star.isNotEmpty() -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(star) }
            underscore.isNotEmpty() -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(underscore) }
            else -> append(linkText)
        }
        start = match.range.last + 1
    }
    append(text.substring(start))
}
