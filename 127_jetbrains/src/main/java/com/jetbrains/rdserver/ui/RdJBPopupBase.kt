/*
 * Shows IntelliJ popups by publishing a RdPopupMenuModel into a PopupInteractionModel rather than
 * opening a Swing window. Subclasses supply the menu items and react to the index of an executed
 * item. The show() method builds the model, wires item execution back to the subclass, and
 * registers the model in the popups map under popupId. Every JBPopup show overload ignores its
 * location or owner arguments and ends in that same show().
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.rider.model.popups.RdPopupMenuModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import com.jetbrains.rider.model.popups.RdPopupMenuModelItems
import com.jetbrains.rider.model.uiautomation.BeLabel
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.JComponent

/**
 * popupId is the key in popupInteractionModel.popups, and title, when not null, becomes the
 * toolbar caption.
 */
abstract class RdJBPopupBase(val popupInteractionModel: PopupInteractionModel, val popupId: Int, val title: String?) : JBPopup {

    fun show() {
        // A new model is built on every call, so showing twice produces a second model rather than
        // updating the first.
        val popup = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), true, false)
        // With a null title, the toolbar caption keeps whatever value the new model starts with.
        if (title != null) {
            popup.toolbar.caption.set(BeLabel(false).apply { text.set(title) })
        }
        // The items are computed now, so later changes to subclass state do not reach the model
        // until show() is called again.
        popup.items.set(RdPopupMenuModelItems(createPopupModelItems(), 0, 0))
        // Every executed item is forwarded with its index to the subclass, and the handler then
        // reports true back to the model.
        popup.executeItem.set {
            handleExecuteItem(it)
            true
        }
        // Registration happens last, so the model is fully populated when it appears in the map.
        // Reusing an id replaces the earlier popup stored under it.
        popupInteractionModel.popups[popupId] = popup
    }

    /**
     * Called once per show(), and the returned list becomes the popup's items.
     */
    protected abstract fun createPopupModelItems(): List<RdPopupMenuModelItem>
    /**
     * Receives the index that the model's executeItem reports for the chosen item.
     */
    protected abstract fun handleExecuteItem(index: Int)

    override fun isDisposed(): Boolean {
        TODO("not implemented")
    }

    override fun addListener(listener: JBPopupListener) {
        TODO("not implemented")
    }

    override fun canClose(): Boolean {
        TODO("not implemented")
    }

    override fun setUiVisible(visible: Boolean) {
        TODO("not implemented")
    }

    override fun getSize(): Dimension {
        TODO("not implemented")
    }

    override fun setCaption(title: String?) {
        TODO("not implemented")
    }

    override fun setLocation(screenPoint: Point) {
        TODO("not implemented")
    }

    override fun cancel() {
        TODO("not implemented")
    }

    override fun cancel(e: InputEvent?) {
        TODO("not implemented")
    }

    override fun removeListener(listener: JBPopupListener) {
        TODO("not implemented")
    }

    override fun pack(width: Boolean, height: Boolean) {
        TODO("not implemented")
    }

    /**
     * Returns null because the popup has no Swing component behind it; its content lives only in
     * the protocol model.
     */
    override fun getContent(): JComponent? {
        return null
    }

    override fun getLocationOnScreen(): Point {
        TODO("not implemented")
    }

    override fun isModalContext(): Boolean {
        TODO("not implemented")
    }

    override fun moveToFitScreen() {
        TODO("not implemented")
    }

    override fun isCancelKeyEnabled(): Boolean {
        TODO("not implemented")
    }

    override fun setMinimumSize(size: Dimension?) {
        TODO("not implemented")
    }

    override fun setDataProvider(dataProvider: DataProvider) {
        TODO("not implemented")
    }

    override fun getBestPositionFor(dataContext: DataContext): Point {
        TODO("not implemented")
    }

    /**
     * Like the other show overloads below, this discards the component and positioning hints,
     * since placement is left to whatever renders the model.
     */
    override fun showUnderneathOf(componentUnder: Component) {
        show()
    }

    override fun showInBestPositionFor(dataContext: DataContext) {
        show()
    }

    override fun showInBestPositionFor(editor: Editor) {
        show()
    }

    override fun showInCenterOf(component: Component) {
        show()
    }

    override fun show(point: RelativePoint) {
        show()
    }

    override fun show(owner: Component?) {
        show()
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        show()
    }

    override fun dispatchKeyEvent(e: KeyEvent): Boolean {
        TODO("not implemented")
    }

    override fun setAdText(s: String?, alignment: Int) {
        TODO("not implemented")
    }

    override fun getOwner(): Component {
        TODO("not implemented")
    }

    override fun isPersistent(): Boolean {
        TODO("not implemented")
    }

    override fun isFocused(): Boolean {
        TODO("not implemented")
    }

    override fun setSize(size: Dimension) {
        TODO("not implemented")
    }

    override fun closeOk(e: InputEvent?) {
        TODO("not implemented")
    }

    override fun <T> getUserData(userDataClass: Class<T>?): T? {
        TODO("not implemented")
    }

    override fun setFinalRunnable(runnable: Runnable?) {
        TODO("not implemented")
    }

    override fun showInFocusCenter() {
        TODO("not implemented")
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        TODO("not implemented")
    }

    override fun setRequestFocus(b: Boolean) {
        TODO("not implemented")
    }

    override fun isVisible(): Boolean {
        TODO("not implemented")
    }

    override fun isNativePopup(): Boolean {
        TODO("not implemented")
    }

    override fun dispose() {
        TODO("not implemented")
    }
}
