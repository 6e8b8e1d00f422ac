package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row

internal class StackFrameCustomizationRow(internal val configurableUi: ReactorConfigurableUi) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // The checkbox reads and writes the stack frame customization flag through the property
        // wrapper built from configurableUi.settings.
        val debugCheckBox = row.checkBox(
            ReactorCoreBundle.message("settings.is.stack.frame.customization.enabled.field"),
            StackFrameCustomizationEnabledProperty(configurableUi.settings),
        )
        // The nested row gets this builder and the debug checkbox, so its contents can depend on
        // that checkbox.
        row.row(init = DebugInitializationRows(this, debugCheckBox))
    }
}
