/*
 * Builds a three-step lesson on line and block comments over a sample loaded from
 * Comment.go.sample. Each actionTask ends when its named action runs, and the steps go in order:
 * comment a line, uncomment the same line, then block-comment a selection.
 */
package training.learn.lesson.go.editing

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoCommentsLesson

    (module: GoLearningCourse.GoLearningModule
) : GoLesson("EditorBasics.CommentLine", GoLessonsBundle.message("go.comments.lesson.name"), module)
{
    private val sample: LessonSample = loadSample("Comment.go.sample")

    override val lessonContent: LessonContext.() -> Unit = {
            prepareSample(sample)

            actionTask("CommentByLineComment") {
                caret(10, 5)
                GoLessonsBundle.message("go.comments.comment.one.line", action(it))
            }

            actionTask("CommentByLineComment") {
                // The caret is set to the same spot again so that the toggle acts on the line just
                // commented.
                caret(10, 5)
                GoLessonsBundle.message("go.comments.uncomment.line", action(it))
            }

            select(10, 5, 12, 17)
            actionTask("CommentByBlockComment") {
                GoLessonsBundle.message("go.comments.comment.block", action(it))
            }
        }
}
