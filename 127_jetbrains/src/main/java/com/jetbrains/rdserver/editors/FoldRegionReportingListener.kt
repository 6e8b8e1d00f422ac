/*
 * Forwards fold region removals and state changes from one editor to the markup host stored on
 * that editor's document.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.ex.FoldingListener

class FoldRegionReportingListener(private val editor: Editor) :
        FoldingListener {
    override fun beforeFoldRegionRemoved(region: FoldRegion) {
        // If no markup host is attached, for example after MarkupHostDetacher has cleared the key,
        // the event is dropped.
        editor.document.getUserData(EditorsHost.MARKUP_HOST_KEY)?.removeFoldRegion(region)
    }

    override fun onFoldRegionStateChange(region: FoldRegion) {
        editor.document.getUserData(EditorsHost.MARKUP_HOST_KEY)?.reportFoldRegion(region)
    }
}
