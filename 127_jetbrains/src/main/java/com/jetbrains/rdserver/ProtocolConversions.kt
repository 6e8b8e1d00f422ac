/*
 * Converts IntelliJ UI values into the protocol model types, and converts colors back again. The
 * values covered are text attributes, colors, Swing icons, colored components and text ranges.
 * Styled text goes through RichTextBuilder: each fragment becomes a ModelRichString whose colors
 * and style flags are translated by the helpers here, and the builder collects the fragments into
 * a ModelRichText.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.util.IconLoader.CachedImageIcon
import com.intellij.openapi.util.TextRange
import com.intellij.ui.RowIcon
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.ColorIcon
import com.jetbrains.ide.model.ColorIconNode
import com.jetbrains.ide.model.DocOffsetAndVirtualModel
import com.jetbrains.ide.model.EffectStyle
import com.jetbrains.ide.model.FontStyle
import com.jetbrains.ide.model.Icon
import com.jetbrains.ide.model.IdeaIconNode
import com.jetbrains.ide.model.ModelRichString
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.ide.model.RdTextRange
import com.jetbrains.ide.model.RgbColor
import com.jetbrains.ide.model.RgbaColor
import com.jetbrains.ide.model.RowIconNode
import com.jetbrains.ide.model.SelectionRange
import com.jetbrains.ide.model.SelectionRangeWithVersion
import com.jetbrains.ide.model.SelectionVersion
import java.awt.Color

/**
 * Wraps the string as one fragment. Null attribute colors stay null, and the same style bit mask
 * feeds both the effect and the font conversions.
 */
fun String.toModelRichString(attributes: SimpleTextAttributes): ModelRichString {
    return ModelRichString(
        this@toModelRichString,
        attributes.fgColor.toRgbColor(),
        attributes.bgColor.toRgbColor(),
        attributes.waveColor.toRgbColor(),
        attributes.style.toEffectStyle(),
        attributes.style.toFontStyle())
}

/**
 * Only the first matching flag wins, because the model holds one effect: a mask with both the
 * underline and waved bits maps to StraightUnderline.
 */
fun Int.toEffectStyle(): EffectStyle = when {
    this and SimpleTextAttributes.STYLE_UNDERLINE != 0 -> EffectStyle.StraightUnderline
    this and SimpleTextAttributes.STYLE_WAVED != 0 -> EffectStyle.WeavyUnderline
    this and SimpleTextAttributes.STYLE_STRIKEOUT != 0 -> EffectStyle.StrikeOut
    this and SimpleTextAttributes.STYLE_SEARCH_MATCH != 0 -> EffectStyle.SearchMatch_IDEA
    else -> EffectStyle.None
}

/**
 * This also picks a single value by order, so a bold italic mask gives Bold and the italic flag is
 * lost.
 */
fun Int.toFontStyle(): FontStyle = when {
    this and SimpleTextAttributes.STYLE_BOLD != 0 -> FontStyle.Bold
    this and SimpleTextAttributes.STYLE_ITALIC != 0 -> FontStyle.Italic
    this and SimpleTextAttributes.STYLE_UNDERLINE != 0 -> FontStyle.Underline
    this and SimpleTextAttributes.STYLE_STRIKEOUT != 0 -> FontStyle.Strikeout
    else -> FontStyle.Regular
}

fun richText(body: RichTextBuilder.() -> Unit): ModelRichText = RichTextBuilder().apply(body).build()

fun String.toRichText(): ModelRichText = richText { append(this@toRichText) }

/**
 * Alpha is dropped; use toRgbaColor where transparency matters.
 */
fun Color?.toRgbColor(): RgbColor? {
    if (this == null) return null
    return RgbColor(red, green, blue)
}

fun Color?.toRgbaColor(): RgbaColor? {
    if (this == null) return null
    return RgbaColor(red, green, blue, alpha)
}

/**
 * AWT rejects any component outside 0 to 255 with an exception.
 */
fun RgbaColor?.toColor(): Color? {
    if (this == null) return null
    return Color(red, green, blue, alpha)
}

/**
 * Image icons are sent by their string form. A RowIcon is converted recursively and keeps only the
 * child icons that convert, so unknown icon types vanish from the row instead of failing the
 * conversion.
 */
fun javax.swing.Icon.toProtocolModel(): Icon? =
    when (this@toProtocolModel) {
        is CachedImageIcon -> IdeaIconNode(toString())
        is ColorIcon -> ColorIconNode(iconColor.toRgbaColor()!!)
        is RowIcon -> RowIconNode(this.allIcons.mapNotNull { it.toProtocolModel() })
        else -> null
    }

fun SimpleColoredComponent.toRichText() =
    richText {
        val it = this@toRichText.iterator()
        // textAttributes is read after next(), so each attribute set is paired with the fragment
        // just returned.
        while (it.hasNext()) {
            val text = it.next()
            val attrs = it.textAttributes
            append(text, attrs)
        }
    }

/**
 * Both ends get a virtual offset of 0; first is the start and second is the end.
 */
fun Pair<Int, Int>.toSelectionRange() = SelectionRange(DocOffsetAndVirtualModel(first, 0), DocOffsetAndVirtualModel(second, 0))

fun TextRange.toSelectionRange() = SelectionRange(DocOffsetAndVirtualModel(startOffset, 0), DocOffsetAndVirtualModel(endOffset, 0))

fun SelectionRange.withVersion(version: SelectionVersion) = SelectionRangeWithVersion(this, version)

fun TextRange.toRdTextRange() = RdTextRange(this.startOffset, this.endOffset)
