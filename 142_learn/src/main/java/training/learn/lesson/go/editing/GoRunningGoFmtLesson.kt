/*
 * Runs a single-task lesson that loads GoFmt.go.sample into the editor and completes once
 * GoFmtFileAction runs. The task text names go fmt and that action.
 */
package training.learn.lesson.go.editing

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoRunningGoFmtLesson

    (module: GoLearningCourse.GoLearningModule
) : GoLesson("GopherCon.GoFmt", GoLessonsBundle.message("go.fmt.lesson.name"), module)
{
    private val sample: LessonSample = loadSample("GoFmt.go.sample")

    override val lessonContent: LessonContext.() -> Unit = {
            prepareSample(sample)

            actionTask("GoFmtFileAction") {
                GoLessonsBundle.message("go.fmt.task", code("go fmt"), action(it))
            }
        }
}
