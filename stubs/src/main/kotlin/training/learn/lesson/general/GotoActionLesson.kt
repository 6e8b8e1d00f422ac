// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.general

import training.learn.LearningModuleBase
import training.learn.lesson.kimpl.KLesson
import training.learn.lesson.kimpl.LessonSample

/** The course's shared lesson on finding an action by name, over the language's sample. */
open class GotoActionLesson(module: LearningModuleBase, lang: String, val sample: LessonSample)
  : KLesson("Actions", "Actions", module, lang)
