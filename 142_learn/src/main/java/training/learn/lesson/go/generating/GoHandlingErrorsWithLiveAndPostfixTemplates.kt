/*
 * Runs a Go lesson in which the learner adds error checks to a sample ReadFromFile function using
 * the if live template and the rr postfix template. The sample is loaded first, then four tasks
 * run in order. Each task shows a bundle message and completes when a lookup item is chosen and
 * its check on the editor text passes. Three of the checks compare the function body, read through
 * the PSI tree, with a full expected text.
 */
package training.learn.lesson.go.generating

import com.selradex.psi.GoFile
import com.intellij.psi.PsiDocumentManager
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil
import training.learn.lesson.kimpl.parseLessonSample

class GoHandlingErrorsWithLiveAndPostfixTemplates(
  module: GoLearningCourse.GoLearningModule,
) : GoLesson("Handling errors with live and postfix templates: if and rr",
              GoLessonsBundle.message("go.handling.errors.with.templates.lesson.name"),
              module) {

  @Language("go")
  private val sample = parseLessonSample("""
  package main

  import (
  	"bufio"
  	"fmt"
  	"os"
  )

  func ReadFromFile(filename string) ([]string, error) {
  	var lines []string
  	file, err := os.Open(filename)
  	
  	scanner := bufio.NewScanner(file)
  	for scanner.Scan() {
  		line := scanner.Text()
  		lines = append(lines, line)
  	}
  	err = file.Close()
  	if err != nil {
  		return nil, err
  	}
  	scanner.Err().
  	
  	return lines, nil
  }

  func main() {
  	fmt.Println(ReadFromFile("filename.txt"))
  }
  """.trimIndent())

  /**
   * Each check runs when EditorChooseLookupItem fires, so typing the right code by hand, without
   * choosing a lookup item, does not complete a task.
   */
  override val lessonContent: LessonContext.() -> Unit = {

    prepareSample(sample)

    // Compares the body of the named function with the expected text.
    fun TaskRuntimeContext.checkState(state: String, functionName: String): Boolean {
      // Returns false when the file is not a GoFile or no function has that name, because null is
      // never equal to the state string. The comparison is exact, so tabs, blank lines and
      // trailing whitespace must all match.
      return (PsiDocumentManager.getInstance(project).getPsiFile(editor.document) as? GoFile)?.functions?.
        find { it.name == functionName}?.block?.text == state
    }

    fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
      // Searches the whole document rather than one function.
      val text = editor.document.text
      return text.contains(string)
    }

    task {
      caret(12, 5)
      text(GoLessonsBundle.message("go.handling.errors.with.templates.if.not.null",
                                   code("os.Open"),
                                   code("os.File"),
                                   code("nil"),
                                   code("nil"),
                                   code("if"),
                                   code("if value != nil {...}")))
      // The two spaces after if mark the still-empty value placeholder, so this passes right after
      // expansion and before err is chosen.
      trigger("EditorChooseLookupItem") {checkStringExists("\tif  != nil {\n\t\t\n\t}")}
    }

    task {
      text(GoLessonsBundle.message("go.handling.errors.with.templates.select.err", code("err")))
      trigger("EditorChooseLookupItem") {
        // The blank line under os.Open has been replaced by the three-line if block with an empty
        // body.
        checkState("""{
	var lines []string
	file, err := os.Open(filename)
	if err != nil {
		
	}
	scanner := bufio.NewScanner(file)
	for scanner.Scan() {
		line := scanner.Text()
		lines = append(lines, line)
	}
	err = file.Close()
	if err != nil {
		return nil, err
	}
	scanner.Err().
	
	return lines, nil
}""", "ReadFromFile")
      }
    }

    task {
      text(GoLessonsBundle.message("go.handling.errors.with.templates.return.nil.err",
                                   code("nil"),
                                   code("err"),
                                   code("return"),
                                   code("return nil, err")))
      trigger("EditorChooseLookupItem") {
        checkState("""{
	var lines []string
	file, err := os.Open(filename)
	if err != nil {
		return nil, err
	}
	scanner := bufio.NewScanner(file)
	for scanner.Scan() {
		line := scanner.Text()
		lines = append(lines, line)
	}
	err = file.Close()
	if err != nil {
		return nil, err
	}
	scanner.Err().
	
	return lines, nil
}""", "ReadFromFile")
      }
    }

    task {
      caret(24, 19)
      text(GoLessonsBundle.message("go.handling.errors.with.templates.error.case",
                                   strong("Code completion"),
                                   code("bufio.NewScanner"),
                                   code("Err"),
                                   code("rr"),
                                   LessonUtil.rawEnter()
                                   ))
      trigger("EditorChooseLookupItem") {
        // The line ending in a dot becomes an if statement with an initializer, and the following
        // line is now empty with no tab.
        checkState("""{
	var lines []string
	file, err := os.Open(filename)
	if err != nil {
		return nil, err
	}
	scanner := bufio.NewScanner(file)
	for scanner.Scan() {
		line := scanner.Text()
		lines = append(lines, line)
	}
	err = file.Close()
	if err != nil {
		return nil, err
	}
	if err := scanner.Err(); err != nil {
		return nil, err
	}

	return lines, nil
}""", "ReadFromFile")
      }
    }
  }
}
