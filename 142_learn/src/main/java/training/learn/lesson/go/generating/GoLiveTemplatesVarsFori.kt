/*
 * A lesson on Go live and postfix templates that loads a Go sample into the editor and then runs
 * four tasks in order. Each task places the caret or a selection, shows bundle text, and completes
 * once the document holds an expected snippet. The first and last tasks complete on a lookup-item
 * choice that passes the check; the middle two complete on a document state check. All checks
 * share the local checkStringExists helper.
 */
package training.learn.lesson.go.generating

import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoLiveTemplatesVarsFori(module: GoLearningCourse.GoLearningModule) :
  GoLesson("Live and postfix templates: else, fori, and vars",
           GoLessonsBundle.message("go.general.templates.lesson.name"), module) {
  @Language("go")
  private val sample: LessonSample = parseLessonSample(
    """package main

import (
	"fmt"
)

func sum() {
	var n, sum int
	fmt.Print("Enter a positive number: ")
	fmt.Scan(&n)

	//create the `for` loop that starts with `0` till `n`
	//and each iteration makes `sum += i`
		
	fmt.Print("Sum : ", sum, "\n")
}

func main() {
	newUsers := []User{{"John", false}, {"Mike", true}, {"Sarah", true}}
	for _, user := range newUsers {
		// run `sum()` for users that have no admin rights
		user.admin.
	}
}

type User struct {
	name  string
	admin bool
}"""
  )

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
      // This is a plain substring test on the whole document, so every tab and newline in an
      // expected snippet must match the editor text exactly.
      val document = editor.document
      val text = document.text
      return text.contains(string)
    }

    task {
      caret(22, 20)
      text(GoLessonsBundle.message("go.general.templates.else",
                                   strong("else"),
                                   code("false"),
                                   code("else"),
                                   code("admin"),
                                   code("sum()")))
      // The two leading tabs match the body of the range loop in main, so the snippet matches only
      // where the sample's postfix line sits.
      trigger("EditorChooseLookupItem") { checkStringExists("\t\tif !user.admin {\n\t\t\tsum()\n\t\t}") }
    }

    task {
      caret(14, 5)
      text(GoLessonsBundle.message("go.general.templates.fori", code("fori"), code("i := 0; i < n; i++")))
      stateCheck { checkStringExists("for i := 0; i < n; i++ {") }
    }

    task {
      text(GoLessonsBundle.message("go.general.templates.type.iteration", code("for"), code("sum += i")))
      // The trailing tab before the final newline comes from the whitespace-only line in the
      // sample, which stays after the loop is inserted.
      stateCheck { checkStringExists("\tfor i := 0; i < n; i++ {\n\t\tsum += i\n\t}\t\n") }
    }

    task {
      caret(8, 1)
      // These are character offsets into the document and set the selection before the task
      // starts, so they stay correct only while the sample text before them is unchanged.
      before { editor.selectionModel.setSelection(46, 116) }
      text(GoLessonsBundle.message("go.general.templates.vars", code("for"),
                                   strong("consts"),
                                   strong("vars"),
                                   strong("types"),
                                   strong("imports"),
                                   code("n"),
                                   code("sum"),
                                   code("vars")))
      // The sample declares "var n, sum int" with no parenthesis, so "var (" appears only after
      // the completion rewrites that declaration.
      trigger("EditorChooseLookupItem") { checkStringExists("var (") }
    }
  }
}
