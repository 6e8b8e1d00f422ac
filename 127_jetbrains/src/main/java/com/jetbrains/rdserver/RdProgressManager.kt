/*
 * Mirrors each background task run by the platform progress manager into the notifications model
 * so the client can show it. createTaskRunnable registers an RdBackgroundTask under a fresh
 * integer id. It also wraps the indicator so that text, fraction and indeterminate changes reach
 * that task. finishTask later looks the id up through taskToId and removes the model entry.
 */
package com.jetbrains.rdserver

import com.intellij.ide.util.DelegatingProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.impl.CoreProgressManager.TaskRunnable
import com.intellij.openapi.progress.impl.ProgressManagerImpl
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.ide.model.notifications.RdBackgroundTask
import com.jetbrains.rdserver.ui.NotificationsHost
import java.util.concurrent.ConcurrentMap

class RdProgressManager(private val notificationsHost: NotificationsHost) : ProgressManagerImpl() {
    /**
     * Links a platform Task to its id in the notifications model; it is written at task creation
     * and cleared at finish.
     */
    private val taskToId: ConcurrentMap<Task, Int> = ContainerUtil.newConcurrentMap()
    private var id = 0

    override fun createTaskRunnable(task: Task, indicator: ProgressIndicator, continuation: Runnable?): TaskRunnable {
        val rdTask = RdBackgroundTask(task.title, task.isCancellable, 10)
        // The counter is read and bumped under a lock, so ids stay unique when tasks are created
        // from several threads.
        val id = synchronized(this) { this.id++ }
        taskToId.put(task, id)
        notificationsHost.notificationsModel.tasks[id] = rdTask
        return super.createTaskRunnable(task, RdProgressIndicator(indicator, rdTask), continuation)
    }

    /**
     * remove returns null for a task that was never registered, and in that case the model is left
     * untouched.
     */
    override fun finishTask(task: Task, canceled: Boolean, error: Throwable?) {
        super.finishTask(task, canceled, error)
        taskToId.remove(task)?.let { notificationsHost.notificationsModel.tasks.remove(it) }
    }

    /**
     * Every setter updates the wrapped indicator first and then copies the same value, null text
     * included, into the matching rd property.
     */
    class RdProgressIndicator(indicator: ProgressIndicator, private val rdTask: RdBackgroundTask) : DelegatingProgressIndicator(indicator) {
        override fun setText(text: String?) {
            super.setText(text)
            rdTask.header.set(text)
        }

        override fun setText2(text: String?) {
            super.setText2(text)
            rdTask.description.set(text)
        }

        override fun setFraction(fraction: Double) {
            super.setFraction(fraction)
            rdTask.progress.set(fraction)
        }

        override fun setIndeterminate(indeterminate: Boolean) {
            super.setIndeterminate(indeterminate)
            rdTask.isIndeterminate.set(indeterminate)
        }
    }
}
