/*
 * Runs mapping tasks one at a time inside a single cancellable background task. A call to run
 * pushes onto a deque under the lock, and it starts a background task only when no deque exists
 * yet. The background loop pops from the end and updates progress until the deque is empty or
 * gone. A call to cancel drops the deque and cancels the current indicator, so the loop stops at
 * its next lock or at checkCanceled.
 */
package com.intellij.profiler.lineProfiler.lineMapping

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.lineProfiler.LineProfilerBundle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Runs the "Calculate line mapping" tasks one by one in a single background task.
 * Tasks are taken from last to first, so it's a "stack" rather than a task queue.
 */
internal class MappingGroupedTask(private val project: Project) {
  private val lock = ReentrantLock()
  /**
   * A null queue means no background task is draining it, so the next run call starts a new one.
   */
  private var queue: ArrayDeque<MappingTask>? = null
  private var indicator: ProgressIndicator? = null

  fun run(task: MappingTask) {
    lock.withLock {
      val tasks = queue
      if (tasks != null) {
        tasks.add(task)
      } else {
        queue = ArrayDeque<MappingTask>().apply { add(task) }
        createBackgroundTask()
      }
    }
  }

  fun cancel() = lock.withLock {
    queue = null
    indicator?.cancel()
    indicator = null
  }

  private fun createBackgroundTask() = object : Task.Backgroundable(
      project,
      LineProfilerBundle.message("progress.title.calculate.line.mappings"),
      true) {
    override fun run(indicator: ProgressIndicator) {
      // Publishes the indicator so cancel can reach it, and keeps this run's own deque for the
      // cleanup in finally.
      val ownQueue = lock.withLock {
        this@MappingGroupedTask.indicator = indicator
        queue
      }
      indicator.isIndeterminate = false
      indicator.fraction = 0.0
      var count = 0
      try {
        while (true) {
          val (task, size) = lock.withLock {
            val tasks = queue ?: return@run
            if (tasks.isEmpty()) {
              queue = null
              return@run
            }
            // The size includes the popped task, so fraction = done/(done+remaining). For example,
            // after 2 finished tasks with 3 left including this one, the progress is 2/5 = 0.4.
            tasks.removeLast() to tasks.size + 1
          }
          indicator.checkCanceled()
          indicator.fraction = count.toDouble() / (count + size)
          indicator.text = LineProfilerBundle.message("progress.text.calculate.line.mappings.for", task.name)
          task.run()
          count++
        }
      }
      finally {
        // Also runs when a task throws or the run is canceled, so a later run call starts fresh.
        // It does not clear a newer deque.
        lock.withLock { if (queue === ownQueue) queue = null }
      }
    }

    override fun onFinished() {
      lock.withLock {
        this@MappingGroupedTask.indicator = null
      }
    }
  }.queue()
}
