/*
 * Builds a Go lesson that installs a sample with two unfinished spots and then runs two smart type
 * completion tasks in order. Each task places the caret, shows a bundled message naming the
 * expected code, and finishes when a lookup item is chosen and the editor text contains that code.
 * The local checkStringExists helper is shared by both triggers.
 */
package training.learn.lesson.go.completion

import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.parseLessonSample

class GoCodeCompletionForPointers(module: GoLearningCourse.GoLearningModule) : GoLesson(
  id = "Smart type completion and pointers",
  name = GoLessonsBundle.message("go.smart.type.completion.and.pointers.lesson.name"),
  module = module
) {

  @Language("go")
  private val sample = parseLessonSample("""
    package main

    import (
    	"fmt"
    )

    func createUser(name string, role string) *User {
    	newUser := User{
    		name:   name,
    		access: role,
    	}
    	return 
    }

    func grantAdmin(a *User) {
    	a.access = "admin"
    }

    func main() {
    	user := createUser("John", "user")
    	createUserPointer := &user
    	grantAdmin()
    	fmt.Println(user.name, "is", user.access)
    }

    type User struct {
    	name   string
    	access string
    }
  """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    fun checkStringExists(taskContext: TaskRuntimeContext, string: String) =
      taskContext.editor.document.text.contains(string)

    task {
      // Puts the caret at the bare return in createUser, which is what the check below expects to
      // become return &newUser.
      caret(12, 12)
      text(GoLessonsBundle.message(
        "go.smart.type.completion.and.pointers.first.task",
        code("newUser"),
        code("createUser"),
        action("SmartTypeCompletion"),
        code("&newUser"),
      ))
      // The trigger fires on every lookup selection, and the lambda decides whether the task
      // counts as done.
      trigger("EditorChooseLookupItem") {
        // This searches the whole document for the text, so a match anywhere passes, and any other
        // spacing fails.
        checkStringExists(this, "return &newUser")
      }
    }

    task {
      // Puts the caret in the empty argument list of grantAdmin in main.
      caret(22, 16)
      text(GoLessonsBundle.message(
        "go.smart.type.completion.and.pointers.second.task",
        action("SmartTypeCompletion"),
        code("*createUserPointer")
      ))
      trigger("EditorChooseLookupItem") {
        // grantAdmin takes a *User, but the sample's user already holds a *User, so
        // createUserPointer is a **User and the argument has to be dereferenced once.
        checkStringExists(this, "grantAdmin(*createUserPointer)")
      }
    }
  }
}
