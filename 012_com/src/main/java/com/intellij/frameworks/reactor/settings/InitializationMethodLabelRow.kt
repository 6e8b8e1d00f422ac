/*
 * Adds a plain label to a row, with its text taken from a bundle key.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row

internal object InitializationMethodLabelRow : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.label(ReactorCoreBundle.message("settings.initialization.method.label"))
    }
}
