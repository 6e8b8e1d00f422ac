package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType

internal enum class FlameChartColorTypeGroup {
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
         * Collapses many ColorType variants into a few color groups; BORDER and
         * SEARCH_FOCUSED_BORDER get their own groups.
         */
        fun of(type: ColorType) = when (type) {
            ColorType.BACKGROUND,
            ColorType.SEARCH_OK,
                -> MAIN
            ColorType.BACKGROUND_HOVER,
            ColorType.BACKGROUND_HOVER_GROUP,
            ColorType.SEARCH_OK_HOVER,
                -> MAIN_HOVER
            ColorType.BACKGROUND_INACTIVE,
            ColorType.SEARCH_FAIL,
                -> INACTIVE_OR_FAIL
            ColorType.BACKGROUND_HOVER_INACTIVE,
            ColorType.BACKGROUND_HOVER_INACTIVE_GROUP,
            ColorType.SEARCH_FAIL_HOVER,
            ColorType.SEARCH_FAIL_HOVER_GROUP,
                -> INACTIVE_OR_FAIL_HOVER
            ColorType.SEARCH_OK_INACTIVE,
            ColorType.SEARCH_FAIL_INACTIVE,
                -> SEARCH_INACTIVE
            ColorType.SEARCH_OK_HOVER_INACTIVE,
            ColorType.SEARCH_FAIL_HOVER_INACTIVE,
            ColorType.SEARCH_FAIL_HOVER_INACTIVE_GROUP,
                -> SEARCH_INACTIVE_HOVER
            ColorType.BORDER -> BORDER_MAIN
            ColorType.SEARCH_FOCUSED_BORDER -> BORDER_SEARCH
            else -> FOREGROUND
        }
    }
}
