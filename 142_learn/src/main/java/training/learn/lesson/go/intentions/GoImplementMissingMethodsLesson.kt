/*
 * Builds a lesson that opens a Go sample, has the user jump to the next error, then apply the fix
 * that implements missing methods.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findMethod
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoImplementMissingMethodsLesson(module: GoLearningCourse.GoLearningModule)
  : GoLesson("GopherCon.ImplementMissingMethods", GoLessonsBundle.message("go.implement.missing.methods.lesson.name"), module) {

  /**
   * Loaded when the lesson object is constructed and reused each time the content runs.
   */
  private val sample = loadSample("ImplementMissingMethods.go.sample")

  override val lessonContent: LessonContext.() -> Unit
    = {
      prepareSample(sample)

      actionTask("GotoNextError") {
        GoLessonsBundle.message("go.implement.missing.methods.goto.next.error", action(it))
      }

      task {
        text(GoLessonsBundle.message("go.apply.fix", action("ShowIntentionActions"), strong(GoBundle.message("go.fix.implement.missing.methods.name"))))
        // The task completes only once the file has a method named String, which the applied fix
        // is expected to add; a null file fails the check.
        stateCheck {
          goFile?.findMethod("String") != null
        }
      }
    }
}
