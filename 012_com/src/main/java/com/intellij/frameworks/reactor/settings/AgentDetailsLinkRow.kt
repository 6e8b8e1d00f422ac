/*
 * Adds a browser link to a row; the first bundle message is the visible text and the second is the
 * link target.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row

internal object AgentDetailsLinkRow : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.browserLink(
            ReactorCoreBundle.message("settings.initialization.method.details"),
            ReactorCoreBundle.message("settings.initialization.method.agent.link"),
        )
    }
}
