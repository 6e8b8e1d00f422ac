package com.intellij.swagger.providers

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.ui.EditorTextField

/**
 * The endpoint's details: an editor over a copy of the element's text.
 */
class SwEndpointsLightEditorField(
  val element: PsiElement,
  document: Document,
  project: Project?,
  fileType: FileType?,
  isViewer: Boolean,
  oneLineMode: Boolean
) : EditorTextField(document, project, fileType, isViewer, oneLineMode)
