// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.kimpl

import training.commands.kotlin.TaskContext

/** What a lesson's content builds: the sample it starts from and its tasks, in order. */
open class LessonContext {
  var preparedSample: LessonSample? = null
  val texts: MutableList<String> = mutableListOf()
  val tasks: MutableList<TaskContext> = mutableListOf()
  val highlightedButtons: MutableList<String> = mutableListOf()

  fun prepareSample(sample: LessonSample) {
    preparedSample = sample
  }

  /** A text shown between the tasks. */
  fun text(text: String) {
    texts.add(text)
  }

  fun task(taskContent: TaskContext.() -> Unit) {
    tasks.add(TaskContext().apply(taskContent))
  }

  fun task(action: String, taskContent: TaskContext.(action: String) -> Unit) {
    tasks.add(TaskContext().apply { taskContent(action) })
  }

  var caret: Pair<Int, Int>? = null
  var selection: IntArray? = null

  fun caret(line: Int, column: Int) {
    caret = line to column
  }

  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) {
    selection = intArrayOf(startLine, startColumn, endLine, endColumn)
  }

  fun code(sourceSample: String): String = sourceSample

  fun strong(text: String): String = text

  fun action(actionId: String): String = actionId

  /** A task that shows the text it gets for the action and ends when the action runs. */
  fun actionTask(action: String, getText: TaskContext.(action: String) -> String) {
    task {
      text(getText(action))
      trigger(action)
    }
  }
}
