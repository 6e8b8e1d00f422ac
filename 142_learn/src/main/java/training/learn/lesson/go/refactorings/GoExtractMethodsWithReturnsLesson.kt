/*
 * Walks through ExtractMethod in two ordered tasks on the loaded sample. An action task starts the
 * refactoring after caret(16, 9), then a text task completes on the NextTemplateVariable action.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse.GoLearningModule
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoExtractMethodsWithReturnsLesson(module: GoLearningModule) :
    GoLesson("Goland2019.2.ExtractMethodRefactoringWithReturns", GoLessonsBundle.message("go.extract.methods.with.returns.lesson.name"), module) {
  private val sample = loadSample("ExtractMethodRefactoringWithReturns.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      text(GoLessonsBundle.message("go.extract.methods.with.returns.intro", LessonUtil.actionName("ExtractMethod"), "https://www.jetbrains.com/help/go/extract-method.html"))

      actionTask("ExtractMethod") {
        caret(16, 9)
        GoLessonsBundle.message("go.extract.methods.with.returns.invoke.refactoring", code("if"), action(it))
      }

      task {
        // The task has no state check, so it ends only when NextTemplateVariable runs.
        triggers("NextTemplateVariable")
        text(GoLessonsBundle.message("go.extract.methods.with.returns.complete.refactoring", code("handler"), LessonUtil.rawEnter()))
      }
    }
}
