package training.learn.lesson.go.editing

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson

/**
 * The course lists this lesson, but its steps are in none of the files: it stands with its id and
 * name only, and has no tasks.
 */
class GoStructInspection(module: GoLearningCourse.GoLearningModule) : GoLesson("Struct inspection", GoLessonsBundle.message("go.struct.inspection.lesson.name"), module)
