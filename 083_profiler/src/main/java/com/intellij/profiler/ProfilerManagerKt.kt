/*
 * Turns a failed profiler start or attach into a sticky notification whose form depends on the
 * exception type.
 */
@file:JvmName("ProfilerManagerKt")
package com.intellij.profiler

import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachCanceledException
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.ProfilerAlreadyStartedException
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerTargetProcess
import org.jetbrains.concurrency.Promise

/**
 * Returns the promise from onError so calls can be chained. A MisConfiguredException also gets a
 * button that runs its fix action. A ProfilerAlreadyStartedException is shown as info rather than
 * as an error, and a cancelled attach shows nothing.
 */
fun <P: ProfilerProcess<out ProfilerTargetProcess>> Promise<P>.installErrorHandlers(project: Project) = onError {
  with (it) {
    when (this) {
      is MisConfiguredException -> {
        ProfilerManager.showStickyError(userFriendlyMessage, project,
            DumbAwareAction.create(fixActionName){ fixAction(project) })
      }
      is AttachFailedException -> ProfilerManager.showStickyError(userFriendlyMessage, project)
      is ProfilerAlreadyStartedException -> ProfilerManager.showStickyInfo(userFriendlyMessage, project)
      is AttachCanceledException -> {
      }
      else -> {
        // Any other error shows its own message, or the generic attach-failed text when that
        // message is null.
        ProfilerManager.showStickyError(message ?: profilerMessage("profiler.exceptions.attach.failed"), project)
      }
    }
  }
}
