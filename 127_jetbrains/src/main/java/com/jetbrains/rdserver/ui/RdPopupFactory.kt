/*
 * Implements the platform's popup factory on top of a PopupInteractionModel: list choosers and
 * action-group popups are built as RdPopupChooserBuilder and RdActionGroupPopup objects, and each
 * is given the model plus a fresh integer id. All those ids come from one counter held by the
 * factory, so they number popups in the order this instance created them. The location guesses
 * never work out a caret or screen position; they anchor at the top-left corner of the component
 * supplied by the editor, the caller or the data context.
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.openapi.ui.popup.ComponentPopupBuilder
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.ui.popup.TreePopup
import com.intellij.openapi.ui.popup.TreePopupStep
import com.intellij.openapi.util.Condition
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rider.model.popups.PopupInteractionModel
import java.awt.Color
import java.awt.Component
import java.awt.Point
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.event.HyperlinkListener

/**
 * The model is a private val fixed at construction, so every chooser and action-group popup this
 * instance makes is handed the same model and told apart only by its id.
 */
class RdPopupFactory(private val popupInteractionModel: PopupInteractionModel) : JBPopupFactory() {
    /**
     * Starts at zero and is read with incrementAndGet, so the first popup gets id 1, the next 2,
     * and so on; being atomic, two threads creating popups at once still get different ids until
     * the count passes Int.MAX_VALUE and wraps to negative values.
     */
    private val idCounter = AtomicInteger()

    override fun createPopupComponentAdapter(builder: PopupChooserBuilder<*>?, list: JList<*>?): PopupChooserBuilder.PopupComponentAdapter<*> {
        TODO("not implemented")
    }

    override fun createPopupComponentAdapter(builder: PopupChooserBuilder<*>?, tree: JTree?): PopupChooserBuilder.PopupComponentAdapter<*> {
        TODO("not implemented")
    }

    override fun createPopupComponentAdapter(builder: PopupChooserBuilder<*>?, table: JTable?): PopupChooserBuilder.PopupComponentAdapter<*> {
        TODO("not implemented")
    }

    /**
     * Each call draws a new id even if the same list is passed twice, so two choosers over equal
     * items are still distinct to the model.
     */
    override fun <T : Any?> createPopupChooserBuilder(list: List<T>): IPopupChooserBuilder<T> {
        return RdPopupChooserBuilder(popupInteractionModel, idCounter.incrementAndGet(), list);
    }

    override fun createActionGroupPopup(
        title: String?,
        actionGroup: ActionGroup,
        dataContext: DataContext,
        showNumbers: Boolean,
        showDisabledActions: Boolean,
        honorActionMnemonics: Boolean,
        disposeCallback: Runnable?,
        maxRowCount: Int,
        preselectActionCondition: Condition<AnAction>?
    ): ListPopup {
        // The popup receives the title, the action group, the data context and the
        // disabled-actions flag, together with the shared model and a newly drawn id.
        return RdActionGroupPopup(
            popupInteractionModel,
            idCounter.incrementAndGet(),
            title,
            actionGroup,
            dataContext,
            showDisabledActions);
    }

    override fun createActionGroupPopup(
        title: String?,
        actionGroup: ActionGroup,
        dataContext: DataContext,
        aid: ActionSelectionAid?,
        showDisabledActions: Boolean,
        disposeCallback: Runnable?,
        maxRowCount: Int,
        preselectActionCondition: Condition<AnAction>?,
        actionPlace: String?
    ): ListPopup {
        // This overload builds the popup from the same four arguments as the other one, so both
        // produce the same kind of popup for equal input and differ only in the id they draw.
        return RdActionGroupPopup(
            popupInteractionModel,
            idCounter.incrementAndGet(),
            title,
            actionGroup,
            dataContext,
            showDisabledActions);
    }

    override fun getCenterOf(container: JComponent?, content: JComponent?): Point {
        TODO("not implemented")
    }

    /**
     * Uses the editor's content component with offset (0, 0), so the popup anchors at that
     * component's top-left corner whatever the caret or selection.
     */
    override fun guessBestPopupLocation(editor: Editor): RelativePoint {
        return RelativePoint(editor.contentComponent, Point(0, 0))
    }

    override fun isBestPopupLocationVisible(editor: Editor): Boolean {
        TODO("not implemented")
    }

    override fun createHtmlTextBalloonBuilder(
        htmlContent: String,
        icon: Icon?,
        fillColor: Color?,
        listener: HyperlinkListener?
    ): BalloonBuilder {
        TODO("not implemented")
    }

    override fun createHtmlTextBalloonBuilder(
        htmlContent: String,
        messageType: MessageType?,
        listener: HyperlinkListener?
    ): BalloonBuilder {
        TODO("not implemented")
    }

    override fun createComponentPopupBuilder(content: JComponent, preferableFocusComponent: JComponent?): ComponentPopupBuilder {
        TODO("not implemented")
    }

    override fun createListPopup(step: ListPopupStep<*>): ListPopup {
        TODO("not implemented")
    }

    override fun createListPopup(step: ListPopupStep<*>, maxRowCount: Int): ListPopup {
        TODO("not implemented")
    }

    override fun createMessage(text: String?): JBPopup {
        TODO("not implemented")
    }

    override fun getParentBalloonFor(c: Component?): Balloon? {
        TODO("not implemented")
    }

    /**
     * Same rule as for an editor: the point is the component's own top-left corner, with no offset
     * added.
     */
    override fun guessBestPopupLocation(component: JComponent): RelativePoint {
        return RelativePoint(component, Point(0, 0))
    }

    override fun guessBestPopupLocation(dataContext: DataContext): RelativePoint {
        // Looks up the component the action was invoked on; it may be absent, for example when the
        // context carries no UI component.
        val component = PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext)
        if (component != null) {
            // With a component found, the result matches the component overload: offset (0, 0)
            // within it.
            return RelativePoint(component, Point(0, 0))
        }
        // Without a component, the point is built from coordinates alone and is not tied to any
        // component.
        return RelativePoint(Point(0, 0))
    }

    override fun createConfirmation(title: String?, onYes: Runnable?, defaultOptionIndex: Int): ListPopup {
        TODO("not implemented")
    }

    override fun createConfirmation(
        title: String?,
        yesText: String?,
        noText: String?,
        onYes: Runnable?,
        defaultOptionIndex: Int
    ): ListPopup {
        TODO("not implemented")
    }

    override fun createConfirmation(
        title: String?,
        yesText: String?,
        noText: String?,
        onYes: Runnable?,
        onNo: Runnable?,
        defaultOptionIndex: Int
    ): ListPopup {
        TODO("not implemented")
    }

    override fun getChildPopups(parent: Component): MutableList<JBPopup> {
        TODO("not implemented")
    }

    override fun createBalloonBuilder(content: JComponent): BalloonBuilder {
        TODO("not implemented")
    }

    override fun createDialogBalloonBuilder(content: JComponent, title: String?): BalloonBuilder {
        TODO("not implemented")
    }

    override fun createActionsStep(
        actionGroup: ActionGroup,
        dataContext: DataContext,
        actionPlace: String?,
        showNumbers: Boolean,
        showDisabledActions: Boolean,
        title: String?,
        component: Component?,
        honorActionMnemonics: Boolean,
        defaultOptionIndex: Int,
        autoSelectionEnabled: Boolean
    ): ListPopupStep<*> {
        TODO("not implemented")
    }

    override fun isPopupActive(): Boolean {
        TODO("not implemented")
    }

    override fun createTree(parent: JBPopup?, step: TreePopupStep<*>, parentValue: Any?): TreePopup {
        TODO("not implemented")
    }

    override fun createTree(step: TreePopupStep<*>): TreePopup {
        TODO("not implemented")
    }
}
