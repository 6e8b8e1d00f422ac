/*
 * Base for Go lessons: binds a lesson to its Go module and loads sample files from that module's
 * resource folder.
 */
package training.learn.lesson.go

import training.lang.GoLangSupport
import training.learn.course.GoLearningCourse
import training.learn.lesson.kimpl.KLesson
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample
import training.util.DataLoader

abstract class GoLesson(
  id: String,
  name: String,
  module: GoLearningCourse.GoLearningModule
) : KLesson(id, name, module, GoLangSupport.lang) {
  private val goModule = module

  fun loadSample(sampleName: String): LessonSample {
    val path = goModule.lessonsPath + '/' + sampleName
    // Reads the whole stream, closed by use, as UTF-8 text before parsing.
    val content = DataLoader.getResourceAsStream(path, this::class.java.classLoader).use { it.readBytes() }.toString(Charsets.UTF_8)
    return parseLessonSample(content)
  }
}
