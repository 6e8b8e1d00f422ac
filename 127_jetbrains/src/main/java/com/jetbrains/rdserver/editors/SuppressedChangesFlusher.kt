/*
 * Asks the editor synchronizer to flush its suppressed changes whenever it is invoked, and holds
 * no state of its own.
 */
package com.jetbrains.rdserver.editors

import com.jetbrains.rdcommon.FrontendEditorSynchronizer

class SuppressedChangesFlusher(
        private val editorSynchronizer: FrontendEditorSynchronizer
) :
        () -> Unit {
    override fun invoke() {
        editorSynchronizer.flushSuppressedChanges()
    }
}
