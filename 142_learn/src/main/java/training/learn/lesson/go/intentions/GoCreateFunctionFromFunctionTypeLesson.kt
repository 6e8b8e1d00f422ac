/*
 * Builds a lesson on creating a function from a function-typed reference. It loads the sample and
 * shows an intro, then asks the learner to open intentions at a fixed caret and apply the
 * introduce-function fix. The last task completes once the Go file declares a function named
 * handler.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findFunction
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoCreateFunctionFromFunctionTypeLesson(module: GoLearningCourse.GoLearningModule)
    : GoLesson("Goland2019.3.CreateFunctionFromFunctionType",
               GoLessonsBundle.message("go.introduce.function.lesson.name"),
               module) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    text(GoLessonsBundle.message("go.introduce.function.intro"))

    actionTask("ShowIntentionActions") {
      caret(6, 26)
      GoLessonsBundle.message("go.introduce.function.invoke.intentions",
                                      code("handler"),
                                      action(it))
    }
    task {
      text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.introduce.function.text", "handler")), LessonUtil.rawEnter()) + " " +
                   GoLessonsBundle.message("go.introduce.function.final.propose"))
      stateCheck {
        val file = goFile
        // Yields false while goFile is null or handler is not yet found, so the task stays open.
        file != null && file.findFunction("handler") != null
      }
    }
  }

  /**
   * Read only when the lessonContent lambda runs, so declaring it after that property does not
   * leave it uninitialized at use.
   */
  private val sample = loadSample("CreateFunctionFromFunctionType.go.sample")
}
