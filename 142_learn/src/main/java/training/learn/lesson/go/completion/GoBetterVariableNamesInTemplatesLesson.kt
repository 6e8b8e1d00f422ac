/*
 * Lesson that opens a Go sample, explains how forr picks better loop variable names than for,
 * waits until the user accepts a completion item, then ends on Escape.
 */
package training.learn.lesson.go.completion

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoBetterVariableNamesInTemplatesLesson(module: GoLearningCourse.GoLearningModule) : GoLesson(
  "Goland2019.3.ForrLiveTemplate",
  GoLessonsBundle.message("go.better.variable.names.in.templates.lesson.name"),
  module) {
  private val sample: LessonSample = loadSample("ForrAndForTemplates.go.sample")
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    text(GoLessonsBundle.message("go.better.variable.names.in.templates.description", code("for"), code("forr"),
                                 code("i"), code("index"), code("s"), code("string"), code("line")))
    task {
      caret(8, 11)
      // Completes the task when a lookup item is chosen, such as accepting the forr template.
      triggers("EditorChooseLookupItem")
      text(GoLessonsBundle.message("go.better.variable.names.in.templates.use.forr", code("forr"), code("forr")))
    }

    actionTask("EditorEscape") {
      // action(it) puts the shortcut of the EditorEscape action into the closing text.
      GoLessonsBundle.message("go.better.variable.names.in.templates.finish", code("i"), code("line"), action(it))
    }
  }
}
