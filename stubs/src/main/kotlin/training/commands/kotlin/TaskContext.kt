// Stand-in for the host platform: only what the parts call.
package training.commands.kotlin

import java.util.concurrent.CompletableFuture

/** One task of a lesson: its texts, the caret it puts, what it waits for and what it runs first. */
open class TaskContext {
  val texts: MutableList<String> = mutableListOf()
  val triggers: MutableList<String> = mutableListOf()
  val stateChecks: MutableList<TaskRuntimeContext.() -> Boolean> = mutableListOf()
  val preparations: MutableList<TaskRuntimeContext.() -> Unit> = mutableListOf()
  val steps: MutableList<CompletableFuture<Boolean>> = mutableListOf()
  var caret: Pair<Int, Int>? = null
  var selection: IntArray? = null

  fun text(text: String) {
    texts.add(text)
  }

  fun trigger(actionId: String) {
    triggers.add(actionId)
  }

  fun trigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    triggers.add(actionId)
    stateChecks.add(checkState)
  }

  fun triggers(vararg actionIds: String) {
    triggers.addAll(actionIds)
  }

  fun stateCheck(check: TaskRuntimeContext.() -> Boolean) {
    stateChecks.add(check)
  }

  fun before(preparation: TaskRuntimeContext.() -> Unit) {
    preparations.add(preparation)
  }

  fun addStep(step: CompletableFuture<Boolean>) {
    steps.add(step)
  }

  fun caret(line: Int, column: Int) {
    caret = line to column
  }

  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) {
    selection = intArrayOf(startLine, startColumn, endLine, endColumn)
  }

  fun code(sourceSample: String): String = sourceSample

  fun strong(text: String): String = text

  fun action(actionId: String): String = actionId
}
