/*
 * Renders a decorated lookup element: the wrapped element draws itself, then preference flags may
 * layer a star over its icon and append the recommendation's probability as a grey percentage
 * tail.
 */
package com.intellij.recommenders.java.util

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementDecorator
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.LookupElementRenderer
import com.intellij.recommenders.java.misc.Preferences
import com.intellij.ui.LayeredIcon
import com.jetbrains.recommenders.java.commons.Recommendation
import icons.RecommendersJavaIcons
import java.text.DecimalFormat

internal class MyLookupElementRenderer(private val recommendation: Recommendation<*>): LookupElementRenderer<LookupElementDecorator<LookupElement>>() {
    companion object {
        private val SMALL_NUMBERS = DecimalFormat("#.##")
        private val LARGE_NUMBERS = DecimalFormat("#")
        private val PREFS = Preferences.getPreferences()
    }

    override fun renderElement(element: LookupElementDecorator<LookupElement>?, presentation: LookupElementPresentation) {
        // Delegate rendering runs first because the decorations extend the icon and text it fills
        // in.
        element?.delegate?.renderElement(presentation)

        if (PREFS.enableIconDecorations) {
            presentation.icon = LayeredIcon(presentation.icon, RecommendersJavaIcons.Star)
        }

        if (PREFS.enableTextDecorations) {
            presentation.appendTailText(" - ${formatProbability()} %", true)
        }
    }

    private fun formatProbability(): String {
        // Probability is scaled to percent; below 5 it keeps up to two decimals, so 0.0234 gives
        // 2.34, while 0.4567 gives 46.
        return (recommendation.probability.value * 100).let {
            (if (it < 5.0) SMALL_NUMBERS else LARGE_NUMBERS).format(it)
        }
    }
}
