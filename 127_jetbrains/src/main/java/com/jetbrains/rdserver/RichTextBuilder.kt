/*
 * Accumulates styled text fragments in append order and wraps them into a ModelRichText when build
 * is called.
 */
package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.EffectStyle
import com.jetbrains.ide.model.FontStyle
import com.jetbrains.ide.model.ModelRichString
import com.jetbrains.ide.model.ModelRichText
import java.awt.Color

class RichTextBuilder {
    private val fragments = mutableListOf<ModelRichString>()
    fun append(text: ModelRichString) { fragments.add(text) }
    /**
     * Sets only the foreground color. Background, wave color and effect are empty, the font is
     * regular, and a null color stays null.
     */
    fun append(text: String, fgColor: Color? = null) {
        fragments.add(
            ModelRichString(text, fgColor.toRgbColor(), null, null, EffectStyle.None, FontStyle.Regular)
        )
    }
    fun append(text: String, attributes: SimpleTextAttributes) { fragments.add(text.toModelRichString(attributes)) }
    fun build() = ModelRichText(fragments)
}
