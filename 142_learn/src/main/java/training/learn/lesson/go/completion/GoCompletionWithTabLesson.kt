/*
 * Supplies the Go sample for the shared tab-completion lesson, passing the Go language and the
 * name Println. The sample's caret sits right before the existing Printf call.
 */
package training.learn.lesson.go.completion

import org.intellij.lang.annotations.Language
import training.lang.GoLangSupport
import training.learn.course.GoLearningCourse
import training.learn.lesson.general.CompletionWithTabLesson
import training.learn.lesson.kimpl.parseLessonSample

class GoCompletionWithTabLesson(module: GoLearningCourse.GoLearningModule) : CompletionWithTabLesson(module, GoLangSupport.lang, "Println") {
  @Language("go")
  override val sample = parseLessonSample("""
    package main

    import (
    	"fmt"
    )

    func main() {
    	fmt.<caret>Printf("hello world")
    }

  """.trimIndent())
}
