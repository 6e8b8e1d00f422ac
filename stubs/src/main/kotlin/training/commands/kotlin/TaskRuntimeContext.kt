// Stand-in for the host platform: only what the parts call.
package training.commands.kotlin

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.awt.Component

/** What a running task sees: the project, the lesson's editor and the focused component. */
open class TaskRuntimeContext(val project: Project, val editor: Editor, val focusOwner: Component?)
