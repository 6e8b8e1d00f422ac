/*
 * Defines a Go lesson that loads a benchmark test sample into main_test.go and runs two completion
 * steps in order. First the user completes a loop over b.N inside BenchmarkNew, then generates a
 * new benchmark function. Each step passes once a lookup item is chosen and the editor text
 * contains the expected line.
 */
package training.learn.lesson.go.release

import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.parseLessonSample

class GoCodeCompletionForBenchMarksBn(module: GoLearningCourse.GoLearningModule) : GoLesson("code_completion_for_benchmarks_bn", GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.name"), module) {
  @Language("go")
  private val sample = parseLessonSample("package main\n\nimport \"testing\"\n\nfunc BenchmarkNew(b *testing.B) {\n    \n}\n\n")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    actionTask("EditorChooseLookupItem") {
      caret(6, 5)
      trigger("EditorChooseLookupItem") { checkStringExists("for i := 0; i < b.N; i++ {") }

      GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.for.loop", code("for"), code("b.N"), code("for i := 0; i < b.N; i++ {...}"))
    }

    actionTask("EditorChooseLookupItem") {
      caret(11, 1)
      trigger("EditorChooseLookupItem") { checkStringExists("func BenchmarkName(b *testing.B) {") }

      GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.create.bench", code("bench"))
    }
  }

  /**
   * Searches the whole document text as a plain substring, so a match anywhere in the file passes,
   * including text typed by hand.
   */
  private fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    val stringText = editor.document.text
    return stringText.contains(string)
  }

  override val fileName: String = "main_test.go"
}
