/*
 * Defines a Go lesson that loads a sample with a DBConnection interface and an empty
 * NormalConnection struct. It asks the user to run the implement-methods action on the struct, and
 * it finishes once the generated Exec method appears in the editor.
 */
package training.learn.lesson.go.generating

import com.selradex.i18n.GoBundle
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil
import training.learn.lesson.kimpl.parseLessonSample

class GoImplementMethodsSpecifyParameters(module: GoLearningCourse.GoLearningModule)
    : GoLesson("Generate missing methods", GoLessonsBundle.message("go.generate.missing.methods.lesson.name"), module) {

    @Language("go")
    private val sample = parseLessonSample("""
    package main

    import (
    	"database/sql"
    )

    type DBConnection interface {
    	Exec(string, ...interface{}) (sql.Result, error)
    }

    type NormalConnection struct {
    	DB sql.DB
    }
    """.trimIndent())

    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)

        task("ImplementMethods") {
            // Puts the caret at a fixed position in the sample so the action starts from a known
            // spot.
            caret(11, 11)
            text(GoLessonsBundle.message("go.generate.missing.methods.task", LessonUtil.actionName(it),
                                         action(it), code("NormalConnection"),
                                         strong(GoBundle.message("go.refactoring.implement.methods.prompt")),
                                         code("DBConnection"), action("EditorEnter")))
            // The task completes only when action it fires and the exact signature string is
            // found. Any different receiver name, parameter name or spacing leaves it incomplete.
            trigger(it) {
                checkStringExists(
                        "func (n NormalConnection) Exec(s string, i ...interface{}) (sql.Result, error)")
            }
        }
    }

    /**
     * Searches the whole document text for the substring, so a match anywhere, even inside a
     * comment, counts.
     */
    private fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
        return editor.document.text.contains(string)
    }
}
