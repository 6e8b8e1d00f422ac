/*
 * Teaches reformatting, first on a selection and then on the whole file, using
 * CodeFormatting.go.sample. Each actionTask finishes when its action runs.
 */
package training.learn.lesson.go.editing

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoFormattingLesson

    (module: GoLearningCourse.GoLearningModule
) : GoLesson("GopherCon.CodeFormatting", GoLessonsBundle.message("go.formatting.lesson.name"), module)
{
    private val sample: LessonSample = loadSample("CodeFormatting.go.sample")

    override val lessonContent: LessonContext.() -> Unit = {
            prepareSample(sample)

            select(10, 1, 11, 33)
            actionTask("ReformatCode") {
                GoLessonsBundle.message("go.formatting.reformat.selection", action(it))
            }

            actionTask("EditorEscape") {
                GoLessonsBundle.message("go.formatting.clear.selection", action("EditorEscape"))
            }

            actionTask("ReformatCode") {
                GoLessonsBundle.message("go.formatting.whole.file", action("ReformatCode"))
            }
        }
}
