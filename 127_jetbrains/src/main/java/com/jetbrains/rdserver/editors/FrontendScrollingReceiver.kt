/*
 * Passes each scrolling request received from the frontend unchanged to the editor synchronizer
 * and keeps no state itself.
 */
package com.jetbrains.rdserver.editors

import com.jetbrains.ide.model.ScrollingInfo
import com.jetbrains.rdcommon.FrontendEditorSynchronizer

class FrontendScrollingReceiver(
        private val editorSynchronizer: FrontendEditorSynchronizer
) :
        (ScrollingInfo) -> Unit {
    override fun invoke(scrollingInfo: ScrollingInfo) {
        editorSynchronizer.receiveScrollingRequest(scrollingInfo)
    }
}
