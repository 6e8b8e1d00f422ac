package training.learn.lesson.go.completion

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson

/**
 * The course lists this lesson, but its steps are in none of the files: it stands with its id and
 * name only, and has no tasks.
 */
class GoTypeAssertionsAndSwitchCases(module: GoLearningCourse.GoLearningModule) : GoLesson("Type assertions and switch cases", GoLessonsBundle.message("go.type.assertions.lesson.name"), module)
