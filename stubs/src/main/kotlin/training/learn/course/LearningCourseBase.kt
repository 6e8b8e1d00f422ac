// Stand-in for the host platform: only what the parts call.
package training.learn.course

import host.Registry
import training.lang.LangSupport
import training.learn.LearningModuleBase
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample
import training.util.DataLoader

/** A course of one language: its modules, and the language support registered for that language. */
open class LearningCourseBase(val lang: String) {
  val langSupport: LangSupport?
    get() = Registry.extensions<Any>(LangSupport::class.java.name).filterIsInstance<LangSupport>().find { it.primaryLanguage == lang }

  open fun modules(): Collection<LearningModuleBase> = emptyList()

  fun loadSample(path: String): LessonSample =
    parseLessonSample(DataLoader.getResourceAsStream(path, this::class.java.classLoader).use { it.readBytes() }.toString(Charsets.UTF_8))
}
