/*
 * Turns a code-completion item's presentation into rich text. When invoked on a builder, it
 * appends the item text, if present, and then each tail fragment in order.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.jetbrains.ide.model.EffectStyle
import com.jetbrains.ide.model.FontStyle
import com.jetbrains.ide.model.ModelRichString
import com.jetbrains.rdserver.RichTextBuilder
import com.jetbrains.rdserver.toRgbColor

internal class PresentationRichTextFunction(private val presentation: LookupElementPresentation) : (RichTextBuilder) -> Unit {
  override fun invoke(receiver: RichTextBuilder) {
    // With no item text, only the tail fragments are appended.
    presentation.itemText?.let {
      receiver.append(
        ModelRichString(
          it,
          presentation.itemTextForeground.toRgbColor(),
          effectStyle = when {
            // Strikeout takes precedence over underline, because only one effect style can be set.
            presentation.isStrikeout -> EffectStyle.StrikeOut
            presentation.isItemTextUnderlined -> EffectStyle.StraightUnderline
            else -> EffectStyle.None
          },
          fontStyle = if (presentation.isItemTextBold) FontStyle.Bold else FontStyle.Regular,
        )
      )
    }
    // Tail fragments keep their own color and italics but take only the strikeout flag from the
    // presentation; bold and underline apply to the item text alone.
    for (tailFragment in presentation.tailFragments) {
      receiver.append(
        ModelRichString(
          text = tailFragment.text,
          foregroundColor = tailFragment.foregroundColor.toRgbColor(),
          effectStyle = if (presentation.isStrikeout) EffectStyle.StrikeOut else EffectStyle.None,
          fontStyle = if (tailFragment.isItalic) FontStyle.Italic else FontStyle.Regular
        )
      )
    }
  }
}
