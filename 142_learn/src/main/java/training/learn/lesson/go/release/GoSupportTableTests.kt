/*
 * Defines a two-step lesson on a Go test file. The sample is shown first. Each step then moves the
 * caret and ends when the user invokes the RunClass action: first on the whole test function, then
 * on one table case.
 */
package training.learn.lesson.go.release

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext

class GoSupportTableTests(module: GoLearningCourse.GoLearningModule) : GoLesson(
    "support_for_table_tests",
    GoLessonsBundle.message("go.support.for.table.tests.name"),
    module
) {
    override val fileName: String = "main_test.go"
    private val sample = loadSample("Support.for.table.tests_test.go.sample")
    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)
        actionTask("RunClass") {
            // The caret goes to a position in the prepared sample so that the run action applies
            // to the test function there.
            caret(9, 1)
            trigger(it)
            GoLessonsBundle.message("go.support.for.table.tests.call.context.menu",
                code("TestTime"), action(it))
        }
        actionTask("RunClass") {
            // The same action is used from a different caret position, so it runs a single table
            // case instead of the whole function.
            caret(17, 9)
            trigger(it)
            GoLessonsBundle.message("go.support.for.table.tests.run.subtest",
                action(it),
                "https://www.jetbrains.com/help/go/2020.3/performing-tests.html#run-individual-table-tests",
                code("08:08_in_Australia/Sydney"))
        }
    }
}
