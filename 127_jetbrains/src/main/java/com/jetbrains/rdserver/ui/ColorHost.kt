/*
 * Serves color chooser requests by passing them to a remote client through the protocol model,
 * with no local dialog. The project overload builds a session from the caption, the preselected
 * color and the opacity flags. It subscribes to the session's color-changed and closed signals
 * under a lifetime nested in the project's, and then publishes the session. The calling thread
 * then blocks, flushing the protocol scheduler, until the closed handler completes a future.
 * Afterwards it withdraws the session, ends the subscriptions and returns the closed color.
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.ColorChooserService
import com.intellij.ui.ColorPickerListener
import com.intellij.util.concurrency.FutureResult
import com.jetbrains.ide.model.ColorChooserParam
import com.jetbrains.ide.model.ColorChooserSession
import com.jetbrains.ide.model.colorChooserModel
import com.jetbrains.rdserver.toColor
import com.jetbrains.rdserver.toLifetime
import com.jetbrains.rdserver.toRgbaColor
import com.jetbrains.rdserver.startup.solution

import java.awt.Color
import java.awt.Component

class ColorHost : ColorChooserService() {

  override fun showDialog(parent: Component?,
                          caption: String?,
                          preselectedColor: Color?,
                          enableOpacity: Boolean,
                          listeners: MutableList<ColorPickerListener>?,
                          opacityInPercent: Boolean): Color? {

    return Color.GREEN
  }

  override fun showDialog(project: Project?,
                          parent: Component?,
                          caption: String?,
                          preselectedColor: Color?,
                          enableOpacity: Boolean,
                          listeners: MutableList<ColorPickerListener>?,
                          opacityInPercent: Boolean): Color? {
    // Without a project there is no solution model to publish the session on, so the error is
    // logged and null is returned without contacting the client.
    if (project == null) {
      Logger.getInstance(ColorHost::class.java).error("Trying to choose color for null project")
      return null
    }

    val session = ColorChooserSession(
        ColorChooserParam(caption, preselectedColor.toRgbaColor(), enableOpacity, opacityInPercent)
    )

    // Each intermediate color from the client goes to every listener; subscriptions end when the
    // chooser closes or with the project's lifetime.
    val sessionLifetime = project.toLifetime().createNestedDef()
    session.colorChanged.advise(sessionLifetime) { rgbaColor ->
      val color = rgbaColor.toColor()
      listeners?.forEach { it.colorChanged(color) }
    }

    // Only the closed handler completes this future. The loop below polls it rather than blocking
    // on it, so protocol messages keep being processed on this thread.
    val result = FutureResult<Color>()
    session.closed.advise(sessionLifetime) { rgbaColor ->
      val color: Color? = rgbaColor.toColor()
      listeners?.forEach { it.closed(color) }
      result.set(color)
    }

    // The session is published only after both handlers are advised, so signals that arrive at
    // once already have subscribers.
    project.solution.colorChooserModel.colorChooserSessions.add(session)
    // Pump the protocol until the client closes the color chooser
    while (!result.isDone) {
      project.solution.protocol.scheduler.flush()
      // The loop has no timeout and ends only when the client closes the chooser.
      Thread.sleep(0)
    }
    project.solution.colorChooserModel.colorChooserSessions.remove(session)
    // Terminating the lifetime detaches both handlers, so later signals from this session reach no
    // listener.
    sessionLifetime.terminate()

    // The loop exits only once the future is done, so get() returns without waiting.
    return result.get()
  }
}
