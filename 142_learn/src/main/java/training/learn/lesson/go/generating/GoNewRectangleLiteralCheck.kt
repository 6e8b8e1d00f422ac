/*
 * Passes when the editor text holds the tab-indented line that opens a Rectangle literal assigned
 * to newRectangle.
 */
package training.learn.lesson.go.generating

import training.commands.kotlin.TaskRuntimeContext

internal object GoNewRectangleLiteralCheck : (TaskRuntimeContext) -> Boolean {
  override fun invoke(taskRuntimeContext: TaskRuntimeContext) : Boolean {
    return CheckStringExists(taskRuntimeContext, "\tnewRectangle := Rectangle{\n")
  }
}
