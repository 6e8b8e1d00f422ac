/*
 * Renders a secondary note into a layout row as a small label in a brighter font color, with its
 * text looked up from the bundle by key.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row
import com.intellij.util.ui.UIUtil.ComponentStyle
import com.intellij.util.ui.UIUtil.FontColor

internal object AgentCommentRow : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.label(
            ReactorCoreBundle.message("settings.initialization.method.agent.comment"),
            style = ComponentStyle.SMALL,
            fontColor = FontColor.BRIGHTER,
        )
    }
}
