package com.intellij.frameworks.reactor.settings

import com.intellij.ui.layout.Row

// Titled row without any content.
internal object EmptyDebuggerSection : (Row) -> Unit {
    /**
     * Returns Unit and adds nothing, so the row shows only its title.
     */
    override fun invoke(titledRow: Row) = Unit
}
