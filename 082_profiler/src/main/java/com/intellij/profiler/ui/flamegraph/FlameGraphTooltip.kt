package com.intellij.profiler.ui.flamegraph

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.ComponentUtil
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.Alarm
import com.intellij.util.ui.JBUI
import java.awt.Point
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * [FlameGraphTooltip] shows itself once the mouse cursor stays on a node for a delay taken from the registry.
 * To implement this behavior the component remembers the time a new node was encountered and the content
 * of that node. While the delay hasn't passed yet, showing the actual popup is postponed.
 */
abstract class FlameGraphTooltip<T : Any>(val panel: FlameGraphPanel<T>) {
  private val tooltipComponent = NonOpaquePanel().apply { border = JBUI.Borders.empty(8, 12) }
  private var popup: JBPopup? = null
  /**
   * Integer math: for row height 15 this gives 22, not 22.5.
   */
  private val verticalMargin = 3 * panel.rowHeight / 2
  private val bottomLine = 5 * panel.rowHeight
  private var lastComponent: Pair<T, JComponent>? = null
  private var newNodeEncounteredTime: Long = 0
  private var delayMillis: Int
  private val delayMillisRegistryValue = RegistryManager.getInstance().get("idea.profiler.flamegraph.tooltip.delay.millis")
  private val showTooltipWhenIdle = object : Alarm(panel) {
    // Only the latest request stays pending
    override fun addRequest(request: Runnable, delayMillis: Int) {
      cancelAllRequests()
      super.addRequest(request, delayMillis)
    }
  }
  private var showTooltipWhenIdleRequest: ShowTooltipWhenIdleRequest<T>? = null
  private val fastMovementRegistryValue = RegistryManager.getInstance().get("idea.profiler.flamegraph.tooltip.fast.movement.millis")
  private var isIdleState = true

  init {
    delayMillis = delayMillisRegistryValue.asInteger()
    delayMillisRegistryValue.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        delayMillis = value.asInteger()
      }
    }, panel)
    panel.addFocusListener(object : FocusAdapter() {
      override fun focusLost(e: FocusEvent) {
        hide()
      }
    })
  }

  /**
   * Returns the tooltip content for the node, or null if it can't be created; no tooltip is shown then.
   */
  abstract fun createComponent(content: T): JComponent?

  private class ShowTooltipWhenIdleRequest<T : Any>(val tooltip: FlameGraphTooltip<T>, val node: FlameGraphNode<T>, var mouseCursor: Point) : () -> Unit {
    override fun invoke() {
      // Cleared before show so the call takes the immediate path instead of scheduling another
      // delayed request.
      tooltip.isIdleState = false
      tooltip.show(mouseCursor, node)
    }
  }

  fun show(mouseCursor: Point, node: FlameGraphNode<T>) {
    val window = ComponentUtil.getWindow(panel)
    if (window == null || !window.isFocused) return

    // With no delay the clock is never read, so every time comparison below sees zero.
    val now = if (delayMillis > 0) {
      System.currentTimeMillis()
    }
    else 0L

    var updatePopup = true
    val content = node.content
    // Identity comparison: an equal but distinct content object counts as a new node and rebuilds
    // the component.
    if (lastComponent?.first === content) {
      if (isIdleState) {
        if (now - newNodeEncounteredTime < delayMillis) {
          // Same node while still waiting: only update the cursor of the pending request
          showTooltipWhenIdleRequest?.mouseCursor = mouseCursor
          updatePopup = false
        }
      }
    }
    else {
      // A null component leaves the previous node's state and any pending request untouched.
      val component = createComponent(content) ?: return
      // check if we need to delay "show" operation until proper time
      if (delayMillis > 0) {
        if (isIdleState) {
          // Delay showing the tooltip until the mouse stays on the node long enough
          updatePopup = false
          val request = ShowTooltipWhenIdleRequest<T>(this, node, mouseCursor)
          showTooltipWhenIdle.addRequest({ request.invoke() }, delayMillis)
          showTooltipWhenIdleRequest = request
        }
        else {
          // Once a tooltip is already up, reaching a new node within the fast-movement window
          // hides it instead of jumping along.
          if (now - newNodeEncounteredTime <= fastMovementRegistryValue.asInteger()) {
            // Fast movement: mouse moves fast and then we need to hide tooltip as soon as possible
            hide()
            updatePopup = false
          }
        }
      }
      // Recorded for every new node, including ones skipped above, so the next delay and
      // fast-movement checks measure from here.
      newNodeEncounteredTime = now
      tooltipComponent.removeAll()
      tooltipComponent.add(component)
      tooltipComponent.revalidate()
      lastComponent = node.content to component
    }
    // Idle state is left only when a popup is really shown, either here or from the delayed
    // request.
    if (!updatePopup) return

    isIdleState = false
    updatePosition(mouseCursor)

    // The popup is built once and reused; its cancel callback clears the field so the next show
    // builds a fresh one.
    val popup = popup ?: createPopup().also { popup = it }
    popup.setSize(tooltipComponent.preferredSize)
    if (!popup.isVisible) {
      popup.show(RelativePoint.fromScreen(mouseCursor))
    }
    else {
      popup.setLocation(mouseCursor)
    }
  }

  private fun updatePosition(point: Point) {
    val tooltipWidth = tooltipComponent.preferredSize.width
    point.x += HORIZONTAL_SPACING

    // Shift the tooltip left so that it ends at the right boundary of the visible area
    val visibleRightBound = panel.visibleRect.x + panel.visibleRect.width
    if (point.x + tooltipWidth > visibleRightBound) {
      val parentWidth = ComponentUtil.getParentOfType(MainCallTreeDataComponent::class.java, panel)?.width ?: panel.width
      if (tooltipWidth <= parentWidth) {
        // Only shift when the tooltip fits into the parent Main CallTree component
        point.x = visibleRightBound - tooltipWidth
      }
    }

    // When the cursor sits within five rows of the visible bottom, the tooltip goes above the
    // cursor; otherwise 1.5 rows below it. For example, with row height 20 it moves up 30 plus its
    // height, or down 30.
    if (point.y - panel.visibleRect.y + bottomLine > panel.visibleRect.height) {
      point.y -= verticalMargin + tooltipComponent.preferredSize.height
    }
    else {
      point.y += verticalMargin
    }

    // Converted to screen coordinates last because the popup is placed by screen position.
    SwingUtilities.convertPointToScreen(point, panel)
  }

  private fun createPopup(): JBPopup {
    return JBPopupFactory.getInstance()
      .createComponentPopupBuilder(tooltipComponent, null)
      .setCancelOnClickOutside(false)
      .setCancelOnWindowDeactivation(true)
      .setCancelOnOtherWindowOpen(true)
      .setCancelCallback {
        // Returning true lets the cancel go ahead after the stale reference is dropped.
        popup = null
        true
      }
      .setShowShadow(true)
      .createPopup()
  }

  /**
   * Resets to idle so the next node waits for the delay again before showing.
   */
  fun hide() {
    popup?.cancel()
    popup = null
    isIdleState = true
    lastComponent = null
    showTooltipWhenIdleRequest = null
    showTooltipWhenIdle.cancelAllRequests()
  }

  companion object {
    /** Horizontal offset of the tooltip from the mouse cursor */
    private const val HORIZONTAL_SPACING = 11
  }
}
