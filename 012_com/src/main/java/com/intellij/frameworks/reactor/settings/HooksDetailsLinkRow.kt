/*
 * Adds a details link for the hooks method to a row, taking both the visible text and the target
 * from the bundle.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row

internal object HooksDetailsLinkRow : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.browserLink(
            ReactorCoreBundle.message("settings.initialization.method.details"),
            ReactorCoreBundle.message("settings.initialization.method.hooks.link"),
        )
    }
}
