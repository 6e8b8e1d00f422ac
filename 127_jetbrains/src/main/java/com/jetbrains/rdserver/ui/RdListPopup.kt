/*
 * Turns a list of arbitrary items into protocol popup menu items for a remote client and routes
 * the client's choice back to a callback. Each item is drawn by its Swing renderer into a dummy
 * JList, and text and icons are read out of the component it returns. Components from PSI-element
 * renderers are instead unpacked by the west and east parts of their BorderLayout. Both conversion
 * paths take ids from one shared counter, and handleExecuteItem maps a chosen index back to items.
 */
package com.jetbrains.rdserver.ui

import com.intellij.ide.util.PsiElementListCellRenderer
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.popups.RdPopupMenuModelItem
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.DefaultListCellRenderer
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

/**
 * With no renderer, every item is labelled by its toString. With no itemChosenCallback, a choice
 * does nothing.
 */
class RdListPopup<T>(
    popupInteractionModel: PopupInteractionModel,
    popupId: Int,
    title: String?,
    val items: List<T>,
    val renderer: ListCellRenderer<T>?,
    val itemChosenCallback: ((List<T>) -> Unit)?,
) : RdJBPopupBase(popupInteractionModel, popupId, title) {

    companion object {
        val LOG = Logger.getInstance(RdListPopup::class.java)
    }

    // Id handed to the next converted popup item
    private var idCounter = 0

    // A dummy list component for our renderers
    private val jlist = JList<T>()

    override fun createPopupModelItems(): List<RdPopupMenuModelItem> {
        // Items whose conversion returns null are dropped, and only PSI-renderer failures return
        // null; if the second of three items fails, two model items with ids 0 and 1 result.
        return items.mapIndexedNotNull { index, item -> convertPopupItem(item, index) }
    }

    override fun handleExecuteItem(index: Int) {
        // The index is used as a position in items, so an index outside that range throws.
        itemChosenCallback?.invoke(listOf(items[index]))
    }

    private fun convertPopupItem(item: T, index: Int): RdPopupMenuModelItem? {
        // Null when there is no renderer, or when the component is neither a
        // SimpleColoredComponent nor a DefaultListCellRenderer; the item then falls back to its
        // toString text and no icon.
        val renderResult = renderer?.let {
            val renderComponent = it.getListCellRendererComponent(jlist, item, index, false, false)

            // This return leaves convertPopupItem itself, so a PSI-rendered item is built, or
            // dropped, solely by convertPsiElementListCell.
            if (it is PsiElementListCellRenderer<*>) return convertPsiElementListCell(renderComponent)
            toRenderResult(renderComponent)
        }

        val id = idCounter++
        return RdPopupMenuModelItem(
            id,
            renderResult?.icon,
            null,
            renderResult?.text ?: "$item".toRichText(),
            null, null, null, false, true, false, false
        )
    }

    private fun convertPsiElementListCell(component: Component): RdPopupMenuModelItem? {
        // Expected layout of a PsiElementListCellRenderer component:
        // The root component is a JPanel
        // - Has a BorderLayout
        // - Comprises:
        //   - "West" border: A SimpleColoredComponent holding the item text and icon
        //   - "East" border: An optional component, converted into the secondary icon and text

        return if (component is JPanel) {
            val root = component
            val layout = root.layout as? BorderLayout
            layout?.let {
                val text = it.getLayoutComponent(root, BorderLayout.WEST) as? SimpleColoredComponent
                text?.let {
                    val patch = layout.getLayoutComponent(root, BorderLayout.EAST)
                    // Only a SimpleColoredComponent or a DefaultListCellRenderer in the east slot
                    // yields secondary text or a secondary icon.
                    val renderPatch = patch?.let { toRenderResult(it) }
                    RdPopupMenuModelItem(
                        idCounter++,
                        text.icon?.toProtocolModel(),
                        renderPatch?.icon,
                        text.toRichText(),
                        renderPatch?.text,
                        null,
                        null,
                        false,
                        true,
                        false,
                        false
                    )
                } ?: run { // No west component
                    LOG.info("Failed to convert element from PsiElementListCellRenderer: $component, layout ${component.layout}, no west panel")
                    null
                }
            } ?: run { // No layout manager, or not BorderLayout
                LOG.info("Failed to convert element from PsiElementListCellRenderer: $component, layout ${component.layout}")
                null
            }
        } else {
            // Not a JPanel
            LOG.info("Failed to convert element from PsiElementListCellRenderer: $component")
            null
        }
    }

    private fun toRenderResult(component: Component): RenderResult? {
        // A DefaultListCellRenderer contributes plain text only, and its icon is dropped.
        return when (component) {
            is SimpleColoredComponent -> RenderResult(component.toRichText(), component.icon?.toProtocolModel())
            is DefaultListCellRenderer -> RenderResult(component.text.toRichText(), null)
            else -> null
        }
    }
}
