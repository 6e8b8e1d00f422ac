/*
 * Pins a text range to a file; lines maps both offsets through the file's document, throwing if no
 * document is found.
 */
package com.jetbrains.clones.structures

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile

data class TextFragment(val file: VirtualFile, val range: TextRange) {
    override fun toString(): String {
        return "${file.name} $range"
    }

    val lines: IntRange get() {
        val document = FileDocumentManager.getInstance().getDocument(file)
                ?: error("Document ${file.presentableName} not found.")
        // Document lines are zero-based, so adding one gives 1-based lines: offsets both on the
        // first line give 1..1.
        val start = document.getLineNumber(range.startOffset) + 1
        val end = document.getLineNumber(range.endOffset) + 1
        return start..end
    }
}
