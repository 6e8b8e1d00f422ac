/*
 * Shows a hyperlink placeholder until a content component is built by the loader, which runs in a
 * background task started by clicking the link or, with autoload, once the panel has a parent.
 * While a load runs, the panel is disabled and the link shows an animated icon. Running indicators
 * are tracked so that clear, dispose or replacing the component can cancel them. The finished
 * component replaces the link on the event thread, and when registration is on, a Disposable
 * result is registered under the panel; clear puts the link back.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.OpaquePanel
import com.intellij.util.ui.EDT
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.GridBagLayout
import java.util.concurrent.CopyOnWriteArrayList

import javax.swing.JComponent
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Nls

open class LazyPanel<T : JComponent>(
  val project: Project?,
  @Nls val text: String,
  val isCancellable: Boolean = true,
  val isAutoloadEnable: Boolean = false,
  val isRegisterDisposable: Boolean = true,
  val loader: ProgressIndicator.() -> T
) : BorderLayoutPanel(), Disposable {
  /**
   * Set in the finally block, so it becomes true after any load attempt, including a canceled one.
   */
  internal var loaded = false
  /**
   * Defers loading until the panel joins a hierarchy, then removes itself so it fires only once;
   * such a load never requests focus.
   */
  private val ancestorListener = object : AncestorListenerAdapter() {
    override fun ancestorAdded(event: AncestorEvent?) {
      runLoader(false)
      removeAncestorListener(this)
    }
  }
  /**
   * Indicators are added and removed on background task threads while clear and the component
   * setter iterate over them to cancel.
   */
  private val running = CopyOnWriteArrayList<ProgressIndicator>()
  private val link = createHyperLink()
  // Replacing a registered disposable component cancels pending loads and disposes the old one
  internal var component: T? = null
    set(value) {
      try {
        val old = component
        if (isRegisterDisposable && old !== value && old is Disposable) {
          running.forEach { it.cancel() }
          Disposer.dispose(old)
        }
      } finally {
        field = value
      }
    }

  init {
    background = JBColor.lazy { UIUtil.getTreeBackground() }
    addToCenter(wrapLink(link))
    if (isAutoloadEnable) loadLaterIfNeeded()
  }

  private fun loadLaterIfNeeded() {
    EDT.assertIsEdt()
    if (parent != null) runLoader(false) else {
      // The identity check keeps repeated calls from adding the listener twice.
      if (!ancestorListeners.any { it === ancestorListener }) addAncestorListener(ancestorListener)
    }
  }

  fun loadLater(focusAfter: Boolean = true) =
    if (parent != null) runLoader(focusAfter) else {
      loadLaterIfNeeded()
      true
    }

  private fun createHyperLink(): HyperlinkLabel =
    HyperlinkLabel(text).apply {
      icon = EmptyIcon.ICON_16
      isFocusable = true
      addFocusListener(LinkRepaintFocusListener(this))
      addKeyListener(LinkKeyboardClickListener(this))
      addHyperlinkListener { runLoader() }
    }

  private fun runLoader(focusAfter: Boolean = true) =
    isEnabled.run {
      // Returns false without queuing while the panel is disabled, which is how a click during a
      // running load is ignored; the panel is disabled before queue so a second call sees that at
      // once.
      if (!this) false else
        object : Task.Backgroundable(project, text, isCancellable) {
          override fun run(indicator: ProgressIndicator) {
            val wasEnabled = true
            isEnabled = false
            link.icon = AnimatedIcon.Default()
            val component = try {
              running.add(indicator)
              // The loader runs with the indicator as its receiver, so it can check cancellation
              // itself.
              indicator.run(loader).also {
                // A result that arrives after the panel was disposed is treated as a cancel, so it
                // is never registered under a disposed parent.
                if (Disposer.isDisposed(this@LazyPanel)) throw ProcessCanceledException()
                if (isRegisterDisposable && it is Disposable) Disposer.register(this@LazyPanel, it)
              }
            }
            catch (e: ProcessCanceledException) {
              // On cancel the link stays in place and the panel is enabled again for another try.
              isEnabled = wasEnabled
              return
            }
            finally {
              running.remove(indicator)
              loaded = true
              link.icon = EmptyIcon.ICON_16
            }
            // Swapping children must happen on the event thread, since this method runs in the
            // background.
            UIUtil.invokeLaterIfNeeded {
              assert(componentCount == 1)
              isEnabled = true
              removeAll()
              addToCenter(component)
              if (focusAfter) {
                parent?.let { IdeFocusManager.findInstance().requestFocus(it, true) }
              }
              // Assigning through the setter last means the previous component is disposed only
              // after the new one is shown.
              this@LazyPanel.component = component
            }
          }
        }.also { isEnabled = false }.queue()
        .let { true }
    }

  private fun wrapLink(link: HyperlinkLabel): OpaquePanel =
    OpaquePanel(GridBagLayout()).apply {
      add(link)
    }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    link.isEnabled = enabled
    // Enabling resets the link icon, which clears the loading spinner.
    if (enabled) link.icon = EmptyIcon.ICON_16
  }

  fun clear() {
    running.forEach { it.cancel() }
    removeAll()
    addToCenter(wrapLink(link))
    revalidate()
    repaint()
    // Going through the setter disposes the old component when it is a registered Disposable.
    component = null
  }

  override fun dispose() {
    clear()
  }
}
