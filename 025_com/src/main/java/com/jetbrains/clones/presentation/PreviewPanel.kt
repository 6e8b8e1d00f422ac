package com.jetbrains.clones.presentation

import com.intellij.diff.DiffContentFactory
import com.intellij.diff.contents.DiffContent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.clones.structures.TextFragment

/**
 * Previews of found fragments.
 */
object PreviewPanel {
  /** A diff side showing the fragment's text in its file's document. */
  fun createContent(project: Project, fragment: TextFragment): DiffContent {
    val document = FileDocumentManager.getInstance().getDocument(fragment.file)
        ?: error("Document ${fragment.file.presentableName} not found.")
    return DiffContentFactory.getInstance().createFragment(project, document, fragment.range)
  }
}
