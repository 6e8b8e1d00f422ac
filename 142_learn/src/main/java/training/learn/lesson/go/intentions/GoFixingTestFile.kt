/*
 * Defines an interactive lesson that opens a deliberately broken Go test file and walks the
 * learner through repairing it. The lesson runs its tasks in a fixed order: open and then close
 * the Problems tool window, replace an int-to-string conversion, add closing braces with multiple
 * carets, rename a test function, and negate a comparison. Each task shows a localized hint built
 * from the message bundles. Each repair task also checks the editor text through typeFix, so it
 * completes only once the corrected code is present in the document.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.CodeInsightBundle
import com.intellij.ide.IdeBundle
import com.intellij.openapi.actionSystem.IdeActions
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoFixingTestFile(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Fixing a test file", GoLessonsBundle.message("go.fixing.test.lesson.name"), module) {
  /**
   * The _test.go suffix is what makes Go tooling treat the opened file as a test file.
   */
  override val fileName: String = "main_test.go"
  @Language("go")
  private val sample: LessonSample = parseLessonSample("""
    package main

    import (
    	"fmt"
    	"testing"
    )

    func CalculateMultiplyByTwo(x int) (result int) {
    	result = x * 2
    	fmt.Println(string(result))
    	return result
    }

    func TestMultiplyTable(t *testing.T) {
    	tests := []struct {
    		input      int
    		wantResult int
    	}{
    		{2, 4
    		{6, 12
    		{-2, -4
    		{9999, 19998
    		{3, 6
    	}
    	for _, tt := range tests {
    		if gotResult := CalculateMultiplyByTwo(tt.input); gotResult != tt.wantResult {
    			t.Errorf("CalculateMultiplyByTwo(%v) = %v, want %v", tt.input, gotResult, tt.wantResult)
    		}
    	}
    }

    func Testmultiply(t *testing.T) {
    	if !(CalculateMultiplyByTwo(0) == 0) {
    		t.Error("Failed")
    	}
    }""".trimIndent())

  /**
   * Steps run in the listed order, so the Problems window is opened before the task that asks to
   * close it.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    openProblemsToolWindow()
    closeProblemsToolWindow()
    fixStringConversion()
    useMulticursor()
    fixCamelCaseName()
    fixEqualMark()
  }

  private fun LessonContext.closeProblemsToolWindow() {
    task {
      caret(0, 0)
      text(GoLessonsBundle.message("go.fixing.test.close.problems", strong("Problems"), strong("Problems"),
                                   action("ActivateProblemsViewToolWindow")))
      // Completes on another use of the same activation action that opened the Problems window in
      // the previous task.
      trigger("ActivateProblemsViewToolWindow")
    }
  }

  private fun LessonContext.fixStringConversion() {
    task {
      caret(10, 27)
      text(GoLessonsBundle.message("go.fixing.test.fix.string.conversion", code("string"), code("Itoa"), code("strconv"),
                                   action(IdeActions.ACTION_SHOW_INTENTION_ACTIONS),
                                   strong(GoBundle.message("go.fix.convert.int.to.string.using.conversion.call", "strconv.Itoa(result)"))))
      // The task ends when the intention-actions action fires and the document already contains
      // the converted call, so showing the popup alone is not enough.
      trigger(IdeActions.ACTION_SHOW_INTENTION_ACTIONS) { typeFix("fmt.Println(strconv.Itoa(result))") }
    }
  }

  private fun LessonContext.useMulticursor() {
    task {
      before {
        // Preselects the table rows so that adding a caret per selected line puts one caret on
        // each row needing "},".
        editor.selectionModel.setSelection(272, 321)
      }
      text(GoLessonsBundle.message("go.fixing.test.use.multicursors", action("EditorAddCaretPerSelectedLine"), code("},")))
      // stateCheck re-evaluates as the learner types, so the task passes once all five rows end
      // with "}," and keep the exact tab indentation of this string.
      stateCheck { typeFix("{2, 4},\n\t\t{6, 12},\n\t\t{-2, -4},\n\t\t{9999, 19998},\n\t\t{3, 6},") }
    }
  }

  private fun LessonContext.fixCamelCaseName() {
    task {
      caret(33, 12)
      // The testing package only runs functions named TestXxx, with an uppercase letter after
      // Test, so Testmultiply is skipped until it is renamed.
      text(GoLessonsBundle.message("go.fixing.test.fix.camelcase", "https://golang.org/pkg/testing/", code("testing"),
                                   code("func TestXxx(*testing.T)"), code("Testmultiply"),
                                   action(IdeActions.ACTION_SHOW_INTENTION_ACTIONS),
                                   strong(CodeInsightBundle.message("rename.named.element.text", "Testmultiply", "TestMultiply"))))
      trigger(IdeActions.ACTION_SHOW_INTENTION_ACTIONS) { typeFix("func TestMultiply(t *testing.T) {") }
    }
  }

  private fun LessonContext.fixEqualMark() {
    task {
      caret(34, 36)
      text(GoLessonsBundle.message("go.fixing.test.negate",
                                   code("TestMultiply"), action(IdeActions.ACTION_SHOW_INTENTION_ACTIONS), code("Negate '==' to '!='"),
                                   action(IdeActions.ACTION_QUICK_IMPLEMENTATIONS), code("Negate '==' to '!='"),
                                   action(IdeActions.ACTION_EDITOR_ENTER)))
      // Passes once the condition reads != 0 instead of the negated == comparison.
      trigger(IdeActions.ACTION_SHOW_INTENTION_ACTIONS) { typeFix("if CalculateMultiplyByTwo(0) != 0 {") }
    }
  }

  private fun LessonContext.openProblemsToolWindow() {
    task {
      caret(0, 0)
      text(
        GoLessonsBundle.message("go.fixing.test.open.problems.toolwindow", strong(IdeBundle.message("toolwindow.stripe.Problems_View")),
                                action("ActivateProblemsViewToolWindow")))
      trigger("ActivateProblemsViewToolWindow")
    }
  }

  /**
   * Serves as the completion check for every repair task. It is a plain substring search over the
   * whole document, so a match anywhere counts, and spacing must match exactly.
   */
  private fun TaskRuntimeContext.typeFix(please: String): Boolean {
    val text = editor.document.text
    return text.contains(please)
  }
}
