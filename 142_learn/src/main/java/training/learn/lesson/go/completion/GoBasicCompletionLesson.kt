package training.learn.lesson.go.completion

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson

/**
 * The course lists this lesson, but its steps are in none of the files: it stands with its id and
 * name only, and has no tasks.
 */
class GoBasicCompletionLesson(module: GoLearningCourse.GoLearningModule) : GoLesson("Basic completion", GoLessonsBundle.message("go.basic.completion.lesson.name"), module)
