/*
 * Wraps a FrameRenderer for the b6 base type. It passes the renderer panel's width and height to z
 * when built and again after each updateUI, and it draws through x7 on a copy of the graphics
 * context.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import java.awt.Graphics2D
import z.c.b6
import z.c.bp
import z.c.x7

internal class FrameRealizer(
  val parentView: ParallelStacksView,
  session: XDebugSession,
  stacks: List<XExecutionStack>,
  val data: MultipleFramesNode) : b6() {
  val renderer: FrameRenderer = FrameRenderer(this, session, stacks, data)
  val painter: x7 = x7(renderer, x7.c)

  init {
    z(renderer.width, renderer.height)
  }

  fun updateUI() {
    renderer.updateUI()
    z(renderer.width, renderer.height)
  }

  override fun paint(graphics: Graphics2D) {
    (graphics.create() as? Graphics2D)?.let {
      try {
        painter.f(this, it)
      }
      finally {
        it.dispose()
      }
    }
  }

  override fun paintSloppy(graphics: Graphics2D) {
    paint(graphics)
  }

  override fun createCopy(realizer: bp?): bp? {
    return (realizer as? FrameRealizer)?.let {
      // The copy shares this view, session and stacks but takes a copy of the other realizer's
      // node data; an argument that is not a FrameRealizer yields null.
      return FrameRealizer(parentView, renderer.session, renderer.stacks, it.data.copy())
    }
  }

}
