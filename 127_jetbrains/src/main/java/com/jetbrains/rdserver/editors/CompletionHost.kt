/*
 * Runs a CompletionSession for each completion session on the last focused text control. This
 * happens only when EditorsHost finds an editor with that control's id.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.Solution
import com.jetbrains.rdserver.toLifetime
import com.jetbrains.rider.util.reactive.viewNotNull

internal class CompletionHost(private val project: Project, solution: Solution) {

  init {
    val lifetime = project.toLifetime()
    solution.editors.lastFocusedTextControlSession.viewNotNull(lifetime) { lt, textControlTuple ->
      val textControl = textControlTuple.textControl
      val editor = EditorsHost.getInstance(project).findEditor(textControlTuple.id) ?: return@viewNotNull
      // The session lifetime is nested in the focused control's lifetime, so a focus change also
      // ends it.
      textControl.completionSession.viewNotNull(lt) { sessionLifetime, session ->
        CompletionSession(project, editor, session, sessionLifetime).run()
      }
    }
  }
}
