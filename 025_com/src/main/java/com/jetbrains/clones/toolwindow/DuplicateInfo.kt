/*
 * Pairs a range marker with its label; disposing it disposes the marker.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.NlsContexts

data class DuplicateInfo(
    val range: RangeMarker,
    @NlsContexts.Label val description: String
) : Disposable {

    override fun dispose() {
        range.dispose()
    }
}
