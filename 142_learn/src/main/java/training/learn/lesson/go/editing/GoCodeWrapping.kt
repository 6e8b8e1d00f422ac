/*
 * Defines an interactive lesson that loads a Go sample with an overlong call and runs three tasks
 * in order. First the learner splits the call's arguments onto separate lines with the intention
 * popup. Then they turn on editor soft wraps. Finally they join the function's parameters back
 * onto one line. Each task moves on only once its check against the editor passes.
 */
package training.learn.lesson.go.editing

import com.selradex.i18n.GoBundle
import com.intellij.ide.IdeBundle
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.application.ApplicationBundle
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoCodeWrapping(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Wrapping long lines",
             GoLessonsBundle.message("go.wrapping.lesson.name"),
             module) {

  @Language("go")
  private val sample: LessonSample = parseLessonSample("""
    package main
    
    import "fmt"
    
    func main() {
    	printAll("GoLand is a cross-platform integrated development environment (IDE) for Go developers. GoLand includes such features as context-dependent code completion and refactoring, debugging, profiling, type and declaration navigation, and error analysis. In addition to tools for core Go development, supports JavaScript, TypeScript, Node.js, SQL, Databases, Docker, Kubernetes, and Terraform. You can always extend current functionality by installing additional plugins from the plugin repository.", 2147483647, false, 1<<64-1, 4, '${'\u2661'}', 3.14, 1+2i)
    }
    
    func printAll(s string,
    	i int,
    	b bool,
    	u uint,
    	by byte,
    	r rune,
    	f float64,
    	c complex64) {
    	fmt.Println(s, i, b, u, by, string(r), f, c)
    }
    """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
      // Searches the whole document, so a match anywhere passes, not just at the caret.
      return editor.document.text.contains(string)
    }

    fun TaskRuntimeContext.checkSoftWraps(): Boolean {
      // Reads this editor's own soft-wrap state, so it is already true if wraps were on before the
      // task started.
      return editor.softWrapModel.isSoftWrappingEnabled
    }

    prepareSample(sample)
    task {
      caret(6, 14)
      text(GoLessonsBundle.message("go.wrapping.put.arguments.on.separate.lines", code("printAll"), action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.intention.chop.arguments"))))
      // The task completes only when the intention action has run and the check below holds
      // afterwards.
      trigger("ShowIntentionActions") {
        // Expects each argument on its own line, indented by two tabs and followed by a comma;
        // space indentation would not match.
        checkStringExists("\t\t2147483647,\n" +
                          "\t\tfalse,\n" +
                          "\t\t1<<64-1,\n" +
                          "\t\t4,\n" +
                          "\t\t'\u2661',\n" +
                          "\t\t3.14,\n" +
                          "\t\t1+2i")
      }
    }
    task {
      // These localized labels are joined into the menu path shown to the learner.
      val toggleCategory = ActionsBundle.message("group.EditorToggleActions.text")
      val toggleSoftWrapsActionName = ActionsBundle.message("action.EditorToggleUseSoftWraps.text")
      val viewCategory = IdeBundle.message("appearance.view.option.group")
      text(GoLessonsBundle.message("go.wrapping.enable.soft.wrap",
                                   action("GotoAction"),
                                   code(ApplicationBundle.message("group.soft.wraps").toLowerCase()),
                                   strong("$viewCategory | $toggleCategory: $toggleSoftWrapsActionName"),
                                   action("EditorEscape")))
      // Passes as soon as soft wrapping is on, however it was turned on.
      stateCheck {
        checkSoftWraps()
      }
    }
    task {
      caret(18, 15)
      text(GoLessonsBundle.message("go.wrapping.put.parameters.on.same.lines", code("printAll"), action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.intention.join.arguments"))))
      trigger("ShowIntentionActions") {
        // Expects all eight parameters joined with a comma and a space on one line.
        checkStringExists("s string, i int, b bool, u uint, by byte, r rune, f float64, c complex64")
      }
    }
  }
}
