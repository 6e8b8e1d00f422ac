/*
 * Teaches three edits on an inline Go sample in which a slice is passed to a variadic function
 * without being unpacked. After each task's trigger action, that task reads the whole editor text
 * and passes only when an exact expected string appears. Each check depends on the text left by
 * the step before it, so the tasks must run in order: unpack the slice with dots, inline the slice
 * variable into the call, then extract it back into a variable.
 */
package training.learn.lesson.go.refactorings

import com.selradex.i18n.GoBundle
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil
import training.learn.lesson.kimpl.parseLessonSample

class GoWorkingWithVariadicFunctions(module: GoLearningCourse.GoLearningModule) : GoLesson(
  "Working with variadic functions",
  GoLessonsBundle.message("go.variadic.functions.lesson.name"), module) {

  /**
   * The caret positions in the tasks below index into this text, so its layout must stay in step
   * with them.
   */
  @Language("go")
  private val sample = parseLessonSample("""package main

import "fmt"

// Calculates the sum of all the numbers in a slice and passes to the printSum function
func sumNumbers(numbers ...int) int {
	sum := 0
	for _, number := range numbers {
		sum += number
	}
	return sum
}

func main() {
	numbers := []int{5, 3, 4, 2, 5, 2, 62}
	sum := sumNumbers(numbers) 
	fmt.Println(sum)
}""")

  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      fun TaskRuntimeContext.checkStringExists(string: String) = editor.document.text.contains(string)

      task {
        // With lines counted from 1, this is the sumNumbers call line of the sample.
        caret(16, 27)
        // The arguments are positional, so their order must match the placeholders of the bundle
        // entry.
        text(GoLessonsBundle.message("go.variadic.functions.unpack.slice",
                                     code("fmt.Println"),
                                     code("sumNumbers"),
                                     code("numbers"),
                                     code("sumNumbers"),
                                     code("..."),
                                     action("ShowIntentionActions"),
                                     strong(GoBundle.message("go.fix.unpack.slice.name"))
                                       )
        )
        // The check searches the whole document, so the unpacked call matches anywhere in the
        // text, not only at the caret.
        trigger("ShowIntentionActions") { checkStringExists("sumNumbers(numbers...)") }
      }
      task("Inline") {
        // The unpack step adds its dots after numbers, so this position still falls within the
        // call.
        caret(16, 27)
        text(GoLessonsBundle.message("go.variadic.functions.inline", action(it), LessonUtil.actionName(it)))
        // Inlining the variable must leave the slice literal in the call, followed by the dots, with
        // values separated by comma and space exactly as written here.
        trigger(it) { checkStringExists("sumNumbers([]int{5, 3, 4, 2, 5, 2, 62}...)") }
      }
      task("IntroduceVariable") {
        caret(15, 23)
        text(GoLessonsBundle.message("go.variadic.functions.introduce.variable", LessonUtil.actionName("Inline"),
                                     LessonUtil.actionName(it), action(it), code("[]int{5, 3, 4, 2, 5, 2, 62}")))
        // The task passes only if the extracted variable is named numbers and declared with :=.
        trigger(it) { checkStringExists("numbers := []int{5, 3, 4, 2, 5, 2, 62}") }
      }
    }
}
