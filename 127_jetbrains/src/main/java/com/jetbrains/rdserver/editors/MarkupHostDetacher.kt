/*
 * Clears the markup host stored on a document, so fold listeners then find none and do nothing.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Document

class MarkupHostDetacher(
        private val doc: Document
) :
        () -> Unit {
    override fun invoke() {
        doc.putUserData(EditorsHost.MARKUP_HOST_KEY, null)
    }
}
