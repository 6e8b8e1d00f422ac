// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.general

import training.learn.LearningModuleBase
import training.learn.lesson.kimpl.KLesson
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

/** The course's shared lesson on accepting a completion with Tab; each language gives its sample. */
open class CompletionWithTabLesson(module: LearningModuleBase, lang: String, val proposal: String)
  : KLesson("Completion with tab", "Completion with tab", module, lang) {
  open val sample: LessonSample = parseLessonSample("")
}
