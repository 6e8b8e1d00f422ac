/*
 * Defines a lesson that loads a Go sample and explains redundant type conversions. It first asks
 * the learner to open intention actions on the conversion inside main, then to apply the
 * delete-conversion fix. The last task passes once main's body matches the expected text exactly.
 */
package training.learn.lesson.go.intentions

import com.selradex.i18n.GoBundle
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.go.findFunction
import training.learn.lesson.go.goFile
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonUtil

class GoRedundantTypeConversionsLesson(module: GoLearningCourse.GoLearningModule)
  : GoLesson("Goland2019.2.RedundantTypeConversions", GoLessonsBundle.message("go.delete.conversion.lesson.name"), module) {

  private val sample = loadSample("RedundantTypeConversions.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      text(GoLessonsBundle.message("go.delete.conversion.intro", "https://www.jetbrains.com/help/go/code-inspection.html#redundant-type-conversions"))

      actionTask("ShowIntentionActions") {
        // These coordinates depend on the sample's layout, so editing the sample file means
        // revisiting them.
        caret(6, 42)
        GoLessonsBundle.message("go.delete.conversion.invoke.intentions", code("main"), code("[]byte"), code("[]byte(getData())"), action(it))
      }

      task {
        text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.delete.conversion.name")), LessonUtil.rawEnter()))
        stateCheck {
          val file = goFile
          val mainBlock = file?.findFunction("main")?.block

          // Exact string comparison, including tab indentation and line breaks. A missing file or
          // main yields null, which never equals the string, so the check stays false.
          mainBlock?.text == """{
	_ = ioutil.WriteFile("./out.txt", getData(), 0644)
}"""
        }
      }
    }
}
