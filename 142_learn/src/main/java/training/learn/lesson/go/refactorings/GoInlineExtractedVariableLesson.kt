/*
 * Teaches the Inline action in a single action task on the loaded sample, with caret(14, 5) set
 * first.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse.GoLearningModule
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoInlineExtractedVariableLesson(module: GoLearningModule) :
    GoLesson("GopherCon.Inline", GoLessonsBundle.message("go.inline.variable.lesson.name"), module) {
  private val sample = loadSample("Inline.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      actionTask("Inline") {
        caret(14, 5)
        // Besides the Inline id passed as it, the text names IntroduceVariable by its display name
        // and quotes greeting as code.
        GoLessonsBundle.message("go.inline.variable.task", LessonUtil.actionName("IntroduceVariable"), LessonUtil.actionName(it), action(it), code("greeting"))
      }
    }
}
