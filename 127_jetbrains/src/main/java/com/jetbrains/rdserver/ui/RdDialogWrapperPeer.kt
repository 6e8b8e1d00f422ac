/*
 * Shows a DialogWrapper with no Swing window by converting its content into a BeDialog and
 * publishing it on the UI automation model. show splits the stored content into a main pane, an
 * optional error pane and buttons, sets the dialog as currentUIElement, then blocks by pumping the
 * IDE event queue until its ActionCallback completes. A result from the remote dialog closes the
 * DialogWrapper with a matching exit code, and clearing currentUIElement ends the conversion
 * lifetime and completes the callback. Disposing the wrapper also completes the callback and
 * clears the element, and title and content must be set before show because it reads them there.
 */
package com.jetbrains.rdserver.ui

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.DialogWrapperPeer
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.BeDialogSizeFitToContent
import com.jetbrains.rider.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.rider.model.uiautomation.DialogModality
import com.jetbrains.rider.model.uiautomation.DialogResult
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.adviseUntil
import com.jetbrains.rider.util.threading.SpinWait

import java.awt.Container
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.KeyListener
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

import javax.swing.JComponent
import javax.swing.JRootPane

class RdDialogWrapperPeer(private val uiInteractionModel: UIAutomationInteractionModel, private val dialogWrapper: DialogWrapper) : DialogWrapperPeer() {

  private var title: String? = null
  private var content: JComponent? = null

  /**
   * No native window or root pane exists, which matches isHeadless reporting true.
   */
  override fun getWindow(): Window? {
    return null
  }

  override fun getRootPane(): JRootPane? {
    return null
  }

  override fun isHeadless(): Boolean {
    return true
  }

  override fun getTitle(): String? {
    return title
  }

  override fun setTitle(title: String?) {
    this.title = title
  }

  override fun setContentPane(content: JComponent?) {
    this.content = content
  }

  override fun show(): ActionCallback {
    // Without content nothing is published and an already completed callback is returned at once.
    if (content == null) return ActionCallback.DONE

    // This nested lifetime owns the converters, the button conversion and the result subscription,
    // and is terminated once currentUIElement becomes null.
    val lifetime = Lifetime.Eternal.createNestedDef()

    val mainWindowHandler = SwingToBeConverter(lifetime.lifetime)
    val mainPane = mainWindowHandler.convert(content!!.extractCenterPane())
    val southPane = content!!.extractSouthPane()
    val buttons = mutableListOf<BeButton>()

    // The south pane is split further: its center part becomes the error pane and its own south
    // part is converted into buttons, filling the buttons list.
    val errorPaneComponent = southPane?.extractCenterPane()
    val errorPane = errorPaneComponent?.let { SwingToBeConverter(lifetime.lifetime).convert(it) }

    // With an error pane, the main pane and the error pane are stacked in a vertical grid with the
    // main pane first; otherwise the main pane is the whole content.
    val beContent = if (errorPane != null) verticalGridOf(mainPane to true, errorPane to false) else mainPane
    southPane?.let { it.extractSouthPane()?.let { s -> convertButtons(s, buttons, lifetime.lifetime) } }

    val device = ActionCallback()
    val beDialog = BeDialog(beContent, DialogModality.MODAL, title, buttons, BeDialogSizeFitToContent(), BeScrollbarPolicy(false, false))
    uiInteractionModel.currentUIElement.set(beDialog)
    // OK maps to OK_EXIT_CODE, while both CANCEL and CLOSE map to CANCEL_EXIT_CODE.
    beDialog.result.adviseNotNull(lifetime.lifetime) { res ->
      dialogWrapper.close(when (res) {
                            DialogResult.OK -> DialogWrapper.OK_EXIT_CODE
                            DialogResult.CANCEL -> DialogWrapper.CANCEL_EXIT_CODE
                            DialogResult.CLOSE -> DialogWrapper.CANCEL_EXIT_CODE
                          })
    }

    // Returning true stops this subscription, so it fires only until the first null value;
    // non-null values such as the dialog just set return false and keep it alive.
    uiInteractionModel.currentUIElement.adviseUntil(Lifetime.Eternal) { it ->
      if (it == null) {
        lifetime.terminate()
        device.setDone()
        true
      }
      else false
    }

    // Disposal completes the callback and clears currentUIElement, which in turn triggers the null
    // handler above and terminates the nested lifetime.
    Disposer.register(dialogWrapper.disposable, object : Disposable {
      override fun dispose() {
        device.setDone()
        uiInteractionModel.currentUIElement.set(null)
      }
    })

    // Keep pumping the event queue until the dialog has been closed
    val spin = SpinWait.spin
    // Each pass flushes pending IDE events so the dialog's result and disposal handlers can run on
    // this thread, then checks completion before spinning again.
    while (true) {
      IdeEventQueue.getInstance().flushQueue()
      if (device.isDone) return device
      spin.spinOnce()
    }
  }

  override fun setAppIcons() {
    TODO("not implemented")
  }

  override fun isModal(): Boolean {
    TODO("not implemented")
  }

  override fun getSize(): Dimension {
    // A fixed 100 by 100 size is reported because no real window is measured.
    return Dimension(100, 100)
  }

  override fun setLocation(p0: Point) {
    TODO("not implemented")
  }

  override fun setLocation(p0: Int, p1: Int) {
    TODO("not implemented")
  }

  override fun addKeyListener(p0: KeyListener?) {
    TODO("not implemented")
  }

  override fun pack() {
    TODO("not implemented")
  }

  override fun centerInParent() {
    TODO("not implemented")
  }

  override fun setResizable(p0: Boolean) {
    TODO("not implemented")
  }

  override fun isResizable(): Boolean {
    TODO("not implemented")
  }

  override fun repaint() {
    TODO("not implemented")
  }

  override fun setUndecorated(p0: Boolean) {
    TODO("not implemented")
  }

  override fun toFront() {
    TODO("not implemented")
  }

  override fun getOwner(): Window {
    TODO("not implemented")
  }

  override fun setModal(p0: Boolean) {
    TODO("not implemented")
  }

  override fun getLocation(): Point {
    TODO("not implemented")
  }

  override fun isShowing(): Boolean {
    TODO("not implemented")
  }

  override fun setSize(p0: Int, p1: Int) {
    TODO("not implemented")
  }

  override fun addMouseListener(p0: MouseListener?) {
    TODO("not implemented")
  }

  override fun addMouseListener(p0: MouseMotionListener?) {
    TODO("not implemented")
  }

  override fun getPreferredSize(): Dimension {
    TODO("not implemented")
  }

  override fun validate() {
    TODO("not implemented")
  }

  override fun toBack() {
    TODO("not implemented")
  }

  override fun isVisible(): Boolean {
    TODO("not implemented")
  }

  override fun dispose() {
    TODO("not implemented")
  }

  override fun getContentPane(): Container? {
    TODO("not implemented")
  }
}
