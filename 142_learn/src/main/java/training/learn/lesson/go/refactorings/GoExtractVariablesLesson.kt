/*
 * Teaches extracting a variable in a single task on the loaded sample, with caret(14, 23) set
 * first.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse.GoLearningModule
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoExtractVariablesLesson(module: GoLearningModule) :
    GoLesson("GopherCon.ExtractVariable", GoLessonsBundle.message("go.extract.variable.lesson.name"), module) {
  private val sample = loadSample("ExtractVariable.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      task {
        caret(14, 23)
        // Listing both action ids ties this one task to the IntroduceVariable invocation and to
        // the template step that follows it.
        triggers("IntroduceVariable", "NextTemplateVariable")
        text(GoLessonsBundle.message("go.extract.variable.task", action("IntroduceVariable"), LessonUtil.rawEnter()))
      }
    }
}
