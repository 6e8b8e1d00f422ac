// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.kimpl

import training.learn.LearningModuleBase
import training.learn.interfaces.Lesson

/** A lesson written in the lesson language: the host runs its content on a [LessonContext]. */
open class KLesson(override val id: String, override val name: String, val module: LearningModuleBase, val languageId: String) : Lesson {
  open val lessonContent: LessonContext.() -> Unit = {}
  open val fileName: String = "Test"
}
