/*
 * Defines a lesson on combining and expanding parameter types in Go signatures, run against the
 * greet function of a loaded sample. Two rounds each open intention actions and apply a fix. The
 * first round waits until greet has one parameter declaration, and the second until it has two.
 * Both checks count greet's declarations through parameterSize.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findFunction
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoSpecificationForParametersLesson(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Goland2019.3.ReuseSignatureTypes", GoLessonsBundle.message("go.parameters.specification.lesson.name"), module) {

  val sample = loadSample("ReuseSignatureTypes.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      text(GoLessonsBundle.message("go.parameters.specification.intro", code("a, b, c int"), code("a int, b int, c int")))

      actionTask("ShowIntentionActions") {
        caret(9, 12)
        GoLessonsBundle.message("go.parameters.specification.invoke.intentions", code("greet"), action(it))
      }

      task {
        text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.intention.reuse.signature.types.name")), LessonUtil.rawEnter()) + " " +
             GoLessonsBundle.message("go.parameters.specification.notice.signature.combined"))
        // Passes only when greet has exactly one parameter declaration. When the file or function
        // cannot be resolved, the count is -1 and the check fails.
        stateCheck { parameterSize() == 1 }
      }

      actionTask("ShowIntentionActions") {
        // No caret is set here. The intention list opens wherever the caret is left after the
        // previous fix.
        GoLessonsBundle.message("go.parameters.specification.press.again", action(it))
      }

      task {
        text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.intention.expand.signature.types.name")), LessonUtil.rawEnter()) + " " +
             GoLessonsBundle.message("go.parameters.specification.notice.signature.expanded"))
        // The expected count of two depends on greet's signature in the sample. Any change to the
        // sample means checking this count and the earlier one.
        stateCheck { parameterSize() == 2 }
      }

    }

  // Number of parameter declarations of "greet", or -1 if it cannot be resolved
  private fun TaskRuntimeContext.parameterSize() = goFile?.findFunction("greet")?.signature?.parameters?.parameterDeclarationList?.size
                                                   ?: -1
}
