// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.general

import training.learn.LearningModuleBase
import training.learn.lesson.kimpl.KLesson
import training.learn.lesson.kimpl.LessonSample

/** The course's shared lesson on selecting code, over the language's sample. */
open class SelectLesson(module: LearningModuleBase, lang: String, val sample: LessonSample)
  : KLesson("Select", "Select", module, lang)
