/*
 * Defines themed colors for the timeline's hover background and for the timeline slider's lines,
 * points, selection and padding. Each entry passes a key and three fallback colors to the
 * inherited color helper. The fallbacks are given either as RGB ints or as ColorUtil hex strings.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.ProfilerColors
import com.intellij.ui.ColorUtil
import java.awt.Color

object TimelineColors : ProfilerColors() {
    object Timeline {
        val hoverEventsBackground = color("Profiler.Timeline.hoverEventsBackground",
                                          0xEDF5FC, 0x464A4D, 0x464A4D)
    }

    object TimelineSlider {
        /**
         * These eight-digit hex strings include an alpha channel, so the line colors can be
         * translucent.
         */
        val lineColor = color("Profiler.TimelineSlider.lineColor",
                              ColorUtil.fromHex("#ADADAD80"), ColorUtil.fromHex("#9AA7B080"), ColorUtil.fromHex("#1AEBFFFF"))
        val foreground = color("Profiler.TimelineSlider.foreground", 0x000000, 0xBBBBBB, 0xFFFFFF)
        val pointBackground = color("Profiler.TimelineSlider.pointBackground", 0x629655, 0x629655, 0x1AEBFF)
        val pointBorderColor = color("Profiler.TimelineSlider.pointBorderColor", 0xFFFFFF, 0x3C3F41, 0x000000)
        val selectionLineColor = color("Profiler.TimelineSlider.selectionLineColor", 0xADADAD, 0xBBBBBB, 1764351)
        val selectionForeground = color("Profiler.TimelineSlider.selectionForeground", 0x000000, 0xBBBBBB, 0xFFFFFF)
        val selectionPointBackground = color("Profiler.TimelineSlider.selectionPointBackground", 0x629655, 0x51984C, 0x1AEBFF)
        val selectionPointBorderColor = color("Profiler.TimelineSlider.selectionPointBorderColor", 0xFFFFFF, 0x3C3F41, 0x000000)

        /**
         * The first two padding fallbacks are translucent hex values, while the last is plain
         * opaque black.
         */
        val paddingBackground = color("Profiler.TimelineSlider.paddingBackground",
                                      ColorUtil.fromHex("#FFFFFF70"), ColorUtil.fromHex("#3C3F4170"), Color.BLACK)
    }
}
