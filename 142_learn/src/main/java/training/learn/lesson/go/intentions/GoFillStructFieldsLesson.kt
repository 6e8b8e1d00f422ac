/*
 * Builds a lesson that loads a Go sample and puts the caret at a fixed position. It introduces the
 * fill-all-fields intention, links to the help page and asks the learner to open intention actions
 * on `Person`. The final task finishes only when the text of `main`'s body matches one expected
 * literal exactly.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findFunction
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoFillStructFieldsLesson(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Goland2019.2.FillStructFields", GoLessonsBundle.message("go.fill.struct.fields.lesson.name"), module) {

  /**
   * The sample is loaded once, when the lesson object is built, and reused by `prepareSample` each
   * time the lesson runs.
   */
  val sample = loadSample("FillStructFields.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    fun intention() = strong(GoBundle.message("go.intention.fill.all.fields.name"))

    caret(17, 17)
    text(GoLessonsBundle.message("go.fill.struct.fields.intro", intention(),
                                 "https://www.jetbrains.com/help/go/auto-completing-code.html#fill-struct-fields-code-completion"))

    actionTask("ShowIntentionActions") {
      GoLessonsBundle.message("go.fill.struct.fields.invoke.intentions", code("Person"), action("ShowIntentionActions"))
    }

    task {
      text(GoLessonsBundle.message("go.apply.fix", intention(), LessonUtil.rawEnter()))
      stateCheck {
        checkIntentionResult()
      }
    }
  }

  // The body of main is expected to contain the struct literal with all fields filled in
  private fun TaskRuntimeContext.checkIntentionResult(): Boolean {
    val text = goFile?.findFunction("main")?.block?.text
    // The comparison is exact, so tabs, the padding after each field name, field order and the
    // trailing comma must all match. If `main` or the file is missing, the text is null, which
    // never matches, so the check returns false.
    return text == "{\n\tp := Person{\n\t\tname:    \"\",\n\t\tage:     0,\n\t\taddress: Address{},\n\t}\n\tfmt.Println(p)\n}"
  }

}
