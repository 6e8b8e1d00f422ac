/*
 * A reusable lesson step that places the caret, shows a message naming Errorf, the given action
 * and a documentation site link, then waits for that action.
 */
package training.learn.lesson.go.intentions

import training.commands.kotlin.TaskContext
import training.go.GoLessonsBundle

object GoExternalDocumentationStep : (TaskContext, String) -> Unit {
    override fun invoke(task: TaskContext, actionName: String) {
        task.caret(9, 26)
        task.text(GoLessonsBundle.message("go.quick.fix.refactorings.external.doc",
                                          task.code("Errorf"),
                                          task.action(actionName),
                                          "<a href=\"https://pkg.go.dev/\">pkg.go.dev</a>"))

        // The task completes only when the action passed as actionName is triggered.
        task.trigger(actionName)
    }
}
