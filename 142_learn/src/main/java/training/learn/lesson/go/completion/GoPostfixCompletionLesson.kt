/*
 * Builds a one-task Go lesson on postfix completion. The caret sits right after message, a slice
 * of letters out of order. The task finishes when a lookup item is chosen, and it never checks the
 * resulting text.
 */
package training.learn.lesson.go.completion

import org.intellij.lang.annotations.Language
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.parseLessonSample

class GoPostfixCompletionLesson(module: GoLearningCourse.GoLearningModule) : GoLesson(
  id = "Postfix completion with sort",
  name = GoLessonsBundle.message("go.postfix.completion.lesson.name"),
  module = module
) {
  @Language("go")
  val sample = parseLessonSample("""
    package main

    import (
    	"fmt"
    	"strings"
    )

    func main() {
    	message := []string{"D", "E", "F", "X", "S", "Y", "Z", "G", "H", "I", "J", "K", "V", "W", "L", "M", "N", "O", "P", "B", "C", "Q", "R", "A", "T", "U"}
    	message<caret>
    	fmt.Printf(strings.Join(message, " "))
    }

  """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("EditorChooseLookupItem") {
      // The message gets its code and action fragments in this order, so the bundle placeholders
      // must follow the same order.
      GoLessonsBundle.message("go.postfix.completion.task", code("Strings"), code("sort"), code("."), code("message"), action("EditorEnter"))
    }
  }
}
