/*
 * Action that animates the sunburst back to no shift and the default ring thickness over 150 ms
 * with the given easing. The action is enabled only while the diagram is shifted or its thickness
 * differs from the default.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.animation.Animation
import com.intellij.util.animation.Easing
import com.intellij.util.animation.JBAnimator
import java.awt.Point
import javax.swing.Icon
import kotlin.math.roundToInt

class RestoreSunburstAction(
  private val panel: SunburstPanel<*, *>,
  private val animator: JBAnimator,
  private val curve: Easing,
  text: String,
  icon: Icon
) : DumbAwareAction(text, null, icon) {
  private val zero = Point(0, 0)

  override fun actionPerformed(e: AnActionEvent) {
    // The start values are captured once, so each frame interpolates from them instead of from the
    // previous frame.
    val from = panel.sunburst.shift()
    val thickness = panel.sunburst.thickness
    animator
      .animate(Animation {
        // The animation value goes from 0 to 1: a start shift of (40, -20) is (20, -10) at 0.5,
        // and thickness moves linearly from its start to DEFAULT_SIZE.
        val x = from.x * (1 - it)
        val y = from.y * (1 - it)
        panel.sunburst.thickness = thickness + it * (SunburstPanel.DEFAULT_SIZE - thickness)
        panel.sunburst.shift(x.roundToInt(), y.roundToInt())
      }.also {
        it.duration = 150
        it.easing = curve
        it.runWhenExpired {
          //just make sure that we didn't rounded anything
          panel.sunburst.shift(0, 0)
        }
      })
  }

  override fun update(e: AnActionEvent) {
    // Point equality compares coordinates, so any nonzero shift enables the action.
    e.presentation.isEnabled = zero != panel.sunburst.shift() || panel.sunburst.thickness != SunburstPanel.DEFAULT_SIZE
  }

  override fun getActionUpdateThread() = ActionUpdateThread.EDT
}
