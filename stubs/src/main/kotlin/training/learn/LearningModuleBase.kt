// Stand-in for the host platform: only what the parts call.
package training.learn

import training.lang.LangSupport
import training.learn.interfaces.Lesson
import training.learn.interfaces.LessonType

/** A module of the course: a named list of lessons. */
open class LearningModuleBase(val name: String, val description: String, val primaryLanguage: LangSupport?, val moduleType: LessonType) {
  open val lessons: List<Lesson> = emptyList()
  open val sanitizedName: String get() = name
}
