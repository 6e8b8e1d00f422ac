/*
 * Animates the ring thickness from its current value down to that value divided by 1.1,
 * interpolating each frame from the thickness read when the action starts.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.animation.Animation
import com.intellij.util.animation.Easing
import com.intellij.util.animation.JBAnimator
import javax.swing.Icon

/**
 * Zoom out: the rings shrink by the mouse wheel's step (a tenth), animated like the restore action.
 */
internal class ZoomOutSunburstAction(
  private val animator: JBAnimator,
  private val panel: SunburstPanel<*, *>,
  private val curve: Easing,
  text: String,
  icon: Icon
) : DumbAwareAction(text, null, icon) {
  override fun actionPerformed(e: AnActionEvent) {
    val thickness = panel.sunburst.thickness
    // Dividing by 1.1 undoes one completed zoom in: 20 becomes about 18.18, and 18.18 times 1.1
    // gives 20 again.
    val target = thickness / 1.1
    animator.animate(Animation {
      // At progress 0.5, going from 20 toward 18.18 sets about 19.09.
      panel.sunburst.thickness = thickness + it * (target - thickness)
    }.also {
      it.duration = 150
      it.easing = curve
    })
  }

  override fun getActionUpdateThread() = ActionUpdateThread.EDT
}
