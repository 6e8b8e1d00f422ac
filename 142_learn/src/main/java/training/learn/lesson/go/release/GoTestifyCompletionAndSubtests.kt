/*
 * Builds a lesson on a Go test file that uses testify. The user first types an assertion with the
 * help of completion, then runs one subtest. The tasks run in order. The first ends only when its
 * editor text check passes, and the second ends when RunClass is triggered at the subtest's
 * position.
 */
package training.learn.lesson.go.release

import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext

class GoTestifyCompletionAndSubtests(module: GoLearningCourse.GoLearningModule) : GoLesson(
    "support_for_testify_completion_and_subtests",
    GoLessonsBundle.message("go.support.of.testify.framework.completion.and.subtests.name"),
    module
) {
    override val fileName: String = "main_test.go"
    private val sample = loadSample("Support.for.testify_test.go.sample")
    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)
        // True when the editor text contains the given string
        fun TaskRuntimeContext.checkStringExists(string: String): Boolean = editor.document.text.contains(string)
        task {
            // The caret starts where the sample expects the assertion to be typed.
            caret(16, 12)
            text(GoLessonsBundle.message("go.support.of.testify.framework.completion.and.subtests.assert",
                "https://www.jetbrains.com/help/go/create-new-go-project.html#enable-entire-gopath-indexing",
                "https://www.jetbrains.com/help/go/create-new-go-project.html#download-and-install-dependencies",
                "testify", code("testing.T"), code("Equal"), code("1, 1"), code("assert."))
            )
            stateCheck {
                // The closing parenthesis is left out of the match, so "assert.Equal(t, 1, 1"
                // alone passes, whether or not a ")" was typed or inserted.
                checkStringExists("assert.Equal(t, 1, 1")
            }
        }
        actionTask("RunClass") {
            // With the caret on the subtest call, RunClass targets that subtest rather than the
            // whole suite.
            caret(23, 3)
            trigger(it)
            GoLessonsBundle.message("go.support.of.testify.framework.completion.and.subtests.run.subtest",
                code("suite.Run"), code("suite.T().Run"), code("subTest2"), action(it))
        }
    }
}
