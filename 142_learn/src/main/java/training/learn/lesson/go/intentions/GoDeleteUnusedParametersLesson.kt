/*
 * Builds a lesson that loads a Go sample, names the delete-unused-parameters intention, and asks
 * the learner to open intention actions at a fixed caret. It then polls the file until the `greet`
 * method has no parameter declarations.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findMethod
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoDeleteUnusedParametersLesson(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Goland2019.3.DeleteUnusedParameters", GoLessonsBundle.message("go.delete.unused.parameters.lesson.name"), module) {


  private val sample = loadSample("DeleteUnusedParameters.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    fun unusedParametersIntentionName() = GoBundle.message("go.fix.delete.all.unused.parameters.name")

    text(GoLessonsBundle.message("go.delete.unused.parameters.intro", strong(unusedParametersIntentionName())))

    actionTask("ShowIntentionActions") {
      // The line and column are fixed positions in DeleteUnusedParameters.go.sample, so editing
      // that sample means updating these numbers.
      caret(15, 37)
      GoLessonsBundle.message("go.delete.unused.parameters.invoke.intentions", code("greet"), action(it))
    }

    task {
      text(GoLessonsBundle.message("go.apply.fix", strong(unusedParametersIntentionName()), LessonUtil.rawEnter()))
      stateCheck {
        // If the file, method, signature or parameter list is missing, the result is -1. Since -1
        // never equals 0, the task finishes only when `greet` exists with an empty parameter list.
        val numberOfParameters = goFile?.findMethod("greet")?.signature?.parameters?.parameterDeclarationList?.size ?: -1
        numberOfParameters == 0
      }
    }
  }
}
