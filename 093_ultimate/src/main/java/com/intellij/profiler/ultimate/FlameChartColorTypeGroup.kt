/*
 * Folds flame chart color types into a few groups. Each background state is paired with the search
 * state that shares its hover and active flags, and anything unmatched becomes FOREGROUND.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType

enum class FlameChartColorTypeGroup {
    MAIN,
    MAIN_HOVER,
    INACTIVE_OR_FAIL,
    INACTIVE_OR_FAIL_HOVER,
    SEARCH_INACTIVE,
    SEARCH_INACTIVE_HOVER,
    BORDER_MAIN,
    BORDER_SEARCH,
    FOREGROUND;

    companion object {
        /**
         * Collapses many ColorType variants into a few color groups; SEARCH_FOCUSED_BORDER gets
         * its own group.
         */
        fun of(type: ColorType) = when (type) {
            // A plain background and a successful search match share the main group.
            ColorType.BACKGROUND,
            ColorType.SEARCH_OK,
                -> MAIN
            ColorType.BACKGROUND_HOVER,
            ColorType.SEARCH_OK_HOVER,
                -> MAIN_HOVER
            ColorType.BACKGROUND_INACTIVE,
            ColorType.SEARCH_FAIL,
                -> INACTIVE_OR_FAIL
            ColorType.BACKGROUND_HOVER_INACTIVE,
            ColorType.SEARCH_FAIL_HOVER,
                -> INACTIVE_OR_FAIL_HOVER
            // Once inactive, both search outcomes fall into one group, so success and failure are
            // no longer told apart.
            ColorType.SEARCH_OK_INACTIVE,
            ColorType.SEARCH_FAIL_INACTIVE,
                -> SEARCH_INACTIVE
            ColorType.SEARCH_OK_HOVER_INACTIVE,
            ColorType.SEARCH_FAIL_HOVER_INACTIVE,
                -> SEARCH_INACTIVE_HOVER
            // Any ColorType not named in a branch falls through to FOREGROUND, including entries
            // added to ColorType later.
            ColorType.SEARCH_FOCUSED_BORDER -> BORDER_SEARCH
            else -> FOREGROUND
        }
    }
}
