/*
 * Runs a Go lesson over a small sample program that has two defects: `root` is assigned without
 * being declared, and `Println` is given a format string. Each task places the caret or selection,
 * shows a bundle message, and completes when the named action fires and its check on the editor
 * passes. Checks either search the raw document text or compare one function's body through the
 * PSI tree. Tasks build on each other's edits, so later checks expect the text produced by earlier
 * tasks.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.intellij.codeInspection.CommonQuickFixBundle
import com.intellij.psi.PsiDocumentManager
import com.intellij.refactoring.RefactoringBundle
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoQuickFixesRefactoringsDocumentation(module: GoLearningCourse.GoLearningModule)
:GoLesson("Quick-fixes, refactorings, and external documentation",
    GoLessonsBundle.message("go.quick.fix.refactorings.lesson.name"),
    module) {

    @Language("go")
    private val sample: LessonSample = parseLessonSample("""
        package main

        import (
        	"fmt"
        	"math"
        )
        func squareroot(number float64) (float64, error) {
        	if number < 0 {
        		return 0, fmt.Errorf("Enter a positive number")
        	}
        	return math.Sqrt(number), nil
        }

        func main() {
        	var err error
        	root, err = squareroot(4)
        	if err != nil {
        		fmt.Println(err)
        	} else {
        		fmt.Println("%0.3f", root)
        	}
        }
    """.trimIndent())

    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)
        task ("ShowIntentionActions"){
            caret (20, 22)
            text(GoLessonsBundle.message("go.quick.fix.refactorings.change.to.formatting",
                code("Println"), code("Printf"), code("%0.3f"), action(it), strong(GoBundle.message("go.fix.convert.to.format.function.text", "fmt.Println"))))
            // The expected text has `\n` added to the format and two tabs of indentation, because
            // the call sits inside the else branch.
            trigger (it) { checkStringExists("\t\tfmt.Printf(\"%0.3f\\n\", root)")}
        }
        task {
            caret (16, 7)
            var createFix = CommonQuickFixBundle.message("fix.create.title.x", GoBundle.message("go.terms.variable"),"root")
            text(GoLessonsBundle.message("go.quick.fix.refactorings.create.variable", code("="), code("err"), code("root"),
                action("ShowIntentionActions"),strong(createFix), strong(GoBundle.message("go.init.with.zero.value"))))
            // Completes when a lookup item is chosen and a one-tab, function-level `var root
            // float64` declaration exists in the document.
            trigger("EditorChooseLookupItem") { checkStringExists("\tvar root float64")}
        }
        task("ShowIntentionActions") {
            caret (7, 6)
            var renameFix = RefactoringBundle.message("suggested.refactoring.rename.intention.text", "squareroot", "getsquareroot")
            text(GoLessonsBundle.message("go.quick.fix.refactorings.rename", code("get"), code("squareroot"), code("getsquareroot"), action(it), strong(renameFix)))
            // Compares the whole `main` body, so it also expects the `Printf` and `var root` edits
            // from the first two tasks; if either was skipped, this never passes.
            trigger(it) {checkState("{\n\tvar err error" +
                                            "\n\tvar root float64" +
                                            "\n\troot, err = getsquareroot(4)" +
                                            "\n\tif err != nil {" +
                                            "\n\t\tfmt.Println(err)" +
                                            "\n\t} else {" +
                                            "\n\t\tfmt.Printf(\"%0.3f\\n\", root)" +
                                            "\n\t}" +
                                            "\n}", "main")}
            }
        task("ExtractMethod"){
            // select the if/else block in main before extracting it
            before {editor.selectionModel.setSelection(275, 353)}
            text(GoLessonsBundle.message("go.quick.fix.refactorings.extract.method", action(it)))
            // Expects the extracted function to be named `funcName`, with only the if/else block
            // as its body; any other name leaves the check false.
            trigger(it) {checkState("{\n\tif err != nil {" +
                                            "\n\t\tfmt.Println(err)" +
                                            "\n\t} else {" +
                                            "\n\t\tfmt.Printf(\"%0.3f\\n\", root)" +
                                            "\n\t}" +
                                            "\n}", "funcName")}
        }
        task("ExternalJavaDoc") {
            text(GoLessonsBundle.message("go.quick.fix.refactorings.documentation", action(it)))
            // With no check, the task completes as soon as the action is invoked.
            trigger(it)
        }
    }

    /**
     * A plain substring search over the whole document, so tabs and escapes in the argument must
     * match exactly.
     */
    private fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
        val text = editor.document.text
        return text.contains(string)
    }

    // true when the body of the named function has exactly the given text
    private fun TaskRuntimeContext.checkState(state: String, functionName: String): Boolean {
        val manager = PsiDocumentManager.getInstance(project)
        // A document without a `GoFile` PSI file yields false, not an exception.
        val file = manager.getPsiFile(editor.document) as? GoFile ?: return false
        // Takes the first function with that name; if none exists or it has no block, the null
        // comparison gives false.
        return file.functions.find { it.name == functionName }?.block?.text == state
    }
}
