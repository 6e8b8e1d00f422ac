/*
 * Logs each range highlighter added to a markup model it listens to, using the editors host
 * logger; attribute changes and removals are accepted but ignored.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.event.MarkupModelListener

class AddedHighlighterLogger : MarkupModelListener {
    /**
     * The listener interface requires this callback; renderer and font or colour changes are not
     * tracked.
     */
    override fun attributesChanged(highlighter: RangeHighlighterEx, renderersChanged: Boolean, fontStyleOrColorChanged: Boolean) {

    }

    override fun beforeRemoved(highlighter: RangeHighlighterEx) {
    }

    override fun afterAdded(highlighter: RangeHighlighterEx) {
        EditorsHost.LOG.info("Added editor highlighter: $highlighter")
    }
}
