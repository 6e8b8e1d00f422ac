package training.learn.lesson.go.debugging

import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson

/**
 * The course lists this lesson, but its steps are in none of the files: it stands with its id and
 * name only, and has no tasks.
 */
class GoDebugFunctionCallsLesson(module: GoLearningCourse.GoLearningModule) : GoLesson("debug_function_calls", GoLessonsBundle.message("go.debug.function.calls.lesson.name"), module)
