/*
 * Runs grouping work one job at a time, in the order it was sent. `execute`, its undo and redo,
 * and after-grouping tasks each become a lazy coroutine queued on a channel, and the collector
 * started in `init` joins them in turn. `execute` also registers the command with the undo
 * manager, so undo and redo go through the same queue. Folding changes reach, under a background
 * progress indicator, only the listeners whose current root is the changed group's tree root.
 */
package com.intellij.profiler.ui.grouping

import com.intellij.openapi.Disposable
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.undo.GlobalUndoableAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.model.rootNodeOfThisTree
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class GroupingController(
  private val project: Project,
  private val scope: CoroutineScope
) : Disposable {
  private val groupingListeners = mutableListOf<GroupingListener>()
  /**
   * Unlimited capacity means `trySend` never has to wait for room, so `send` never suspends.
   */
  private val actionsQueue = Channel<Job>(capacity = Channel.UNLIMITED)

  init {
    // Queued actions are lazy jobs; joining them here runs them one after another.
    scope.launch {
      for (action in actionsQueue) {
        action.join()
      }
    }
  }

  internal fun execute(command: GroupingCommand, onCompletion: () -> Unit = {}) {
    // Only the first redo happens here; undo and redo are queued later through the registered
    // action.
    WriteCommandAction.writeCommandAction(project).run {
      send {
        command.redo()
        command.notify(this@GroupingController)
      }.invokeOnCompletion {
        onCompletion()
      }
      UndoManager.getInstance(project).undoableActionPerformed(
        object : GlobalUndoableAction() {
          override fun undo() {
            send {
              command.undo()
              command.notify(this@GroupingController)
            }
          }

          override fun redo() {
            send {
              command.redo()
              command.notify(this@GroupingController)
            }
          }
        })
    }
  }

  fun invokeAfterGroupingFinished(block: suspend () -> Unit) {
    send(AfterGroupingFinishedTask(block))
  }

  internal fun send(block: suspend CoroutineScope.() -> Unit): Job {
    // A lazy job does not start until the collector joins it, so queue order is run order.
    val action = scope.launch(start = CoroutineStart.LAZY, block = block)
    actionsQueue.trySend(action)
    return action
  }

  internal fun addGroupingListener(listener: GroupingListener) {
    groupingListeners.add(listener)
  }

  suspend fun groupFoldingStateChanged(group: FoldingNodesGroup<*>) {
    withUpdateIndicator {
      for (groupingListener in groupingListeners) {
        checkCanceled()
        // Identity check: listeners showing another tree are skipped.
        if (group.rootNodeOfThisTree() === groupingListener.currentRoot()) {
          launch(block = NotifyGroupFoldingStateChanged(groupingListener, group))
        }
      }
    }
  }

  suspend fun groupsFoldingStateChanged(groups: List<FoldingNodesGroup<*>>) {
    // An empty list notifies nobody; only the first group's root decides which listeners match.
    val group = groups.firstOrNull() ?: return
    withUpdateIndicator {
      for (groupingListener in groupingListeners) {
        checkCanceled()
        if (group.rootNodeOfThisTree() === groupingListener.currentRoot()) {
          launch(block = NotifyGroupsFoldingStateChanged(groupingListener, groups))
        }
      }
    }
  }

  private suspend fun <T> withUpdateIndicator(action: suspend CoroutineScope.() -> T): T {
    return withBackgroundProgress(project, commonProfilerMessage("profiler.update.views"), false, action)
  }

  override fun dispose() {
    scope.launch {
      actionsQueue.cancel()
      groupingListeners.clear()
    }
  }
}
