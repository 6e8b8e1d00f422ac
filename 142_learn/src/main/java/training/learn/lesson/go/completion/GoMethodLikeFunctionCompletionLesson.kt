/*
 * Builds a Go lesson on completing functions after a string receiver. The first task finishes
 * after two CodeCompletion invocations, and the second checks the parsed file once a lookup item
 * is chosen.
 */
package training.learn.lesson.go.completion

import com.selradex.psi.GoFile
import com.intellij.psi.PsiDocumentManager
import org.intellij.lang.annotations.Language
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.parseLessonSample

class GoMethodLikeFunctionCompletionLesson(module: GoLearningCourse.GoLearningModule) : GoLesson(
  id = "Code completion for functions",
  name = GoLessonsBundle.message("go.completion.for.functions.lesson.name"),
  module = module
) {
  @Language("go")
  val sample = parseLessonSample("""
    package main

    func main() {
    	"/hello/world".<caret>
    }

  """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task {
      text(GoLessonsBundle.message("go.completion.for.functions.press.twice", action("CodeCompletion")))
      // Listing the action twice makes the task wait for it to be performed two times.
      triggers("CodeCompletion", "CodeCompletion")
    }
    task {
      text(GoLessonsBundle.message("go.completion.for.functions.choose.item", code("Split(path string)"), action("EditorEnter")))
      trigger("EditorChooseLookupItem") {
        // The as? cast gives null for a file that is not a GoFile, and the safe calls carry that
        // null to the elvis below, so the trigger returns false instead of throwing.
        val elementFromCaret = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) as? GoFile
        val mainFunction = elementFromCaret?.functions?.find({ a -> a.name == "main" })
        val body = mainFunction?.block ?: return@trigger false
        // This passes only when a statement in main has exactly this text, so other spacing fails.
        body.statementList.any({ a -> a.text == """path.Split("/hello/world")""" })
      }
    }
  }
}
