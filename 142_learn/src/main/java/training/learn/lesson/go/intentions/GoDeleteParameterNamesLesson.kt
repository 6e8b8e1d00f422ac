/*
 * Builds a lesson on the intention that deletes parameter names. After the sample and intro, the
 * learner opens intentions at a fixed caret and applies the fix. parameterHasBeenDeleted serves as
 * the state check and inspects the greet method's signature.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findMethod
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoDeleteParameterNamesLesson(module: GoLearningCourse.GoLearningModule) : GoLesson("Goland2019.3.DeleteParameterNames",
                                                                        GoLessonsBundle.message("go.delete.parameter.names.lesson.name"), module) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    text(GoLessonsBundle.message("go.delete.parameter.names.intro", code("_")))
    actionTask("ShowIntentionActions") {
      caret(19, 37)
      GoLessonsBundle.message("go.delete.parameter.names.invoke.intentions", action(it))
    }
    task {
      text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.delete.parameter.names.name")), LessonUtil.rawEnter()))
      stateCheck {
        parameterHasBeenDeleted(this)
      }
    }
  }

  /**
   * Walks the file, the greet method, its signature and its parameter list in turn, returning
   * false as soon as any link is null.
   */
  fun parameterHasBeenDeleted(context: TaskRuntimeContext): Boolean {
    val file = context.goFile
    if (file != null) {
      val method = file.findMethod("greet")
      if (method != null) {
        val signature = method.signature
        if (signature != null) {
          val parameters = signature.parameters
          if (parameters != null) {
            // Passes only when declarations remain but none has a definition, so a greet stripped
            // of all parameters does not count as done.
            return parameters.parameterDeclarationList.isNotEmpty() && parameters.definitionList.isEmpty()
          }
        }
      }
    }
    return false
  }

  /**
   * Loaded from the sample resource and accessed only when lessonContent executes.
   */
  private val sample = loadSample("DeleteParameterNames.go.sample")
}
