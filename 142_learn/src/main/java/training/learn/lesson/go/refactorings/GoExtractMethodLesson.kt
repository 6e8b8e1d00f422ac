/*
 * Teaches the ExtractMethod refactoring in one action task on the loaded sample, with caret(14,
 * 38) set first.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse.GoLearningModule
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoExtractMethodLesson(module:GoLearningModule) :
    GoLesson("GopherCon.ExtractFunction/Method", GoLessonsBundle.message("go.extract.method.lesson.name"), module) {
  private val sample = loadSample("ExtractMethod.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      actionTask("ExtractMethod") {
        caret(14, 38)
        // The action id arrives as it and feeds both LessonUtil.actionName and action().
        GoLessonsBundle.message("go.extract.method.task", LessonUtil.actionName(it), action(it))
      }
    }
}
