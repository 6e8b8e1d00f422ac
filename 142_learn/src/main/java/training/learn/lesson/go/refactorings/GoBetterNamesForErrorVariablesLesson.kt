/*
 * Runs a two-step Go lesson on the loaded sample. An IntroduceVariable action task comes first,
 * then a task that waits until main holds a statement beginning with err :=.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse.GoLearningModule
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findFunction
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoBetterNamesForErrorVariablesLesson(module: GoLearningModule) :
    GoLesson("Goland2019.3.ExtractVariableWithError", GoLessonsBundle.message("go.improve.names.lesson.name"), module) {
  private val sample = loadSample("ExtractVariableWithError.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      text(GoLessonsBundle.message("go.improve.names.intro", code("err"), code("ctx")))
      actionTask("IntroduceVariable") {
        caret(8, 5)
        // The block's last expression, this message, becomes the task text.
        GoLessonsBundle.message("go.improve.names.introduce.variable", code("greet"), action(it))
      }

      task {
        text(GoLessonsBundle.message("go.improve.names.apply.fix", LessonUtil.rawEnter(), code("err")))
        stateCheck {
          val main = (goFile ?: return@stateCheck false).findFunction("main") ?: return@stateCheck false
          // A missing Go file or main function returns false early. A null block or statement list
          // makes the chain null, and == true turns that into false as well.
          main.block?.statementList?.any { it.text.startsWith("err := ")} == true
        }
      }
    }
}
