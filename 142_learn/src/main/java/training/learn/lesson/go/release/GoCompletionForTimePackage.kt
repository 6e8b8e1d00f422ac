/*
 * Defines a Go lesson that teaches completion of a `time` layout string in four steps: year,
 * month, hour and minute. Each step puts the caret in the sample, waits for a lookup item to be
 * chosen, and passes only when the document holds the layout built so far. Steps depend on order,
 * since each check expects the earlier pieces already inserted.
 */
package training.learn.lesson.go.release

import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample

class GoCompletionForTimePackage(module: GoLearningCourse.GoLearningModule) : GoLesson(
  "code_completion_for_time_package",
  GoLessonsBundle.message("go.code.completion.for.time.package.name"),
  module
) {
  private val sample: LessonSample = loadSample("Code.completion.for.time.package.sample")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    fun TaskRuntimeContext.checkStringExists(string: String) =
      editor.document.text.contains(string)

    actionTask("EditorChooseLookupItem") {
      // Caret columns advance 27, 32, 35, 38 on one line as each inserted piece lengthens the
      // layout.
      caret(9, 27)
      trigger("EditorChooseLookupItem") {
        // Passes only on an exact text match that includes the second argument.
        checkStringExists("(\"2006- :\", \"2020-12 12:30\")")
      }
      // The block's final expression, this message, becomes the step's instruction text.
      GoLessonsBundle.message("go.code.completion.for.time.package.year",
                              code("time"), code("Mon Jan 2 15:04:05 MST 2006"),
                              action("CodeCompletion"), code("YYYY"))
    }

    actionTask("EditorChooseLookupItem") {
      caret(9, 32)
      trigger("EditorChooseLookupItem") {
        checkStringExists("(\"2006-01 :\", \"2020-12 12:30\")")
      }
      GoLessonsBundle.message("go.code.completion.for.time.package.month", action("CodeCompletion"), code("MM"))
    }

    actionTask("EditorChooseLookupItem") {
      caret(9, 35)
      trigger("EditorChooseLookupItem") {
        checkStringExists("(\"2006-01 15:\", \"2020-12 12:30\")")
      }
      GoLessonsBundle.message("go.code.completion.for.time.package.hour", code("hh"))
    }

    actionTask("EditorChooseLookupItem") {
      caret(9, 38)
      trigger("EditorChooseLookupItem") {
        // The final check needs the full layout "2006-01 15:04".
        checkStringExists("(\"2006-01 15:04\", \"2020-12 12:30\")")
      }
      GoLessonsBundle.message("go.code.completion.for.time.package.minute", code("mm"))
    }
  }
}
