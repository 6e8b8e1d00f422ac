/*
 * Defines a two-step rename lesson on the sample loaded from Rename.go.sample. The learner first
 * invokes RenameElement at a fixed caret position, then confirms the new name, which finishes the
 * second task when NextTemplateVariable fires.
 */
package training.learn.lesson.go.refactorings

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoRenameLesson(module: GoLearningCourse.GoLearningModule) : GoLesson("GopherCon.Rename",
    GoLessonsBundle.message("go.rename.lesson.name"),
  module) {

  private val sample = loadSample("Rename.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      actionTask("RenameElement") {
        // The position is tied to the layout of the loaded sample, so editing that file changes
        // what the rename acts on.
        caret(13, 21)
        GoLessonsBundle.message("go.rename.invoke.intentions", LessonUtil.actionName(it), code("str"), action(it))
      }
      task {
        // The step passes only when this action fires, not on any text change.
        triggers("NextTemplateVariable")
        text(GoLessonsBundle.message("go.rename.apply.intention", code("name"), LessonUtil.rawEnter()))
      }
    }
}
