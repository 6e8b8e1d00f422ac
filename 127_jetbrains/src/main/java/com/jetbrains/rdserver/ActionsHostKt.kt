/*
 * Turns a remote data context into an IDE DataContext. It takes the first text-control id, asks
 * each open project's EditorsHost for a matching editor, and builds a context for the first hit;
 * otherwise it returns an empty context.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.impl.text.TextEditorPsiDataProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.ide.model.RdDataConstant
import com.jetbrains.ide.model.TextControlConstant
import com.jetbrains.rdserver.editors.EditorsHost

fun convertDataContext(dataContext: List<RdDataConstant>): DataContext {
    // Only the first TextControlConstant counts; any later ones are ignored.
    val textControlId = dataContext.filterIsInstance<TextControlConstant>().firstOrNull()?.id
    if (textControlId != null) {
        for (project in ProjectManager.getInstance().openProjects) {
            val editor = EditorsHost.getInstance(project).findEditor(textControlId)
            if (editor != null) {
                return dataContextForEditor(project, editor)
            }
        }
    }

    // An empty list, no text control, or an id that no open project knows all end here.
    return SimpleDataContext.EMPTY_CONTEXT
}

/**
 * Project and editor are answered from the map; other keys fall through to
 * TextEditorPsiDataProvider, read at the editor's current caret on each call.
 */
fun dataContextForEditor(project: Project, editor: Editor): DataContext {
    val textEditorDataContext = object: DataContext {
        private val textEditorDataProvider = TextEditorPsiDataProvider()

        override fun getData(dataId: String): Any? {
            return textEditorDataProvider.getData(dataId, editor, editor.caretModel.currentCaret)
        }
    }
    return SimpleDataContext.getSimpleContext(mapOf(
            CommonDataKeys.PROJECT.name to project,
            CommonDataKeys.EDITOR.name to editor
    ), textEditorDataContext, true)
}
