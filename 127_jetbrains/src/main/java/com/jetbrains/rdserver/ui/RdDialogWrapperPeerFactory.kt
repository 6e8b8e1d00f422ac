/*
 * Exposes IntelliJ dialogs through a UI automation protocol model instead of native windows, and
 * provides helpers for reading Swing dialog panels. The factory creates one
 * UIAutomationInteractionModel from the protocol when it is constructed and passes it to every
 * RdDialogWrapperPeer it builds, so all of those peers share it. The extension functions pick the
 * center or south pane out of a BorderLayout panel, and convertButtons walks the panels to turn
 * Swing buttons into BeButton models.
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.DialogWrapperPeer
import com.intellij.openapi.ui.DialogWrapperPeerFactory
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class RdDialogWrapperPeerFactory(protocol: IProtocol) : DialogWrapperPeerFactory() {
    /**
     * It is bound to Lifetime.eternal, so nothing in this factory ever ends the model's lifetime.
     */
    private val uiInteractionModel = UIAutomationInteractionModel.create(Lifetime.eternal, protocol)

    override fun createPeer(wrapper: DialogWrapper, canBeParent: Boolean): DialogWrapperPeer {
        TODO("not implemented")
    }

    override fun createPeer(wrapper: DialogWrapper, project: Project?, canBeParent: Boolean): DialogWrapperPeer {
        TODO("not implemented")
    }

    override fun createPeer(wrapper: DialogWrapper, parentComponent: Component, canBeParent: Boolean): DialogWrapperPeer {
        TODO("not implemented")
    }

    override fun createPeer(wrapper: DialogWrapper, project: Project?, canBeParent: Boolean, modalityType: DialogWrapper.IdeModalityType?): DialogWrapperPeer {
        // Each call returns a new peer around the shared model; the project, canBeParent and
        // modality arguments are not passed on.
        return RdDialogWrapperPeer(uiInteractionModel, wrapper)
    }

    override fun createPeer(wrapper: DialogWrapper, canBeParent: Boolean, modalityType: DialogWrapper.IdeModalityType?): DialogWrapperPeer {
        TODO("not implemented")
    }

    override fun createPeer(wraper: DialogWrapper, owner: Window?, canBeParent: Boolean, modalityType: DialogWrapper.IdeModalityType?): DialogWrapperPeer {
        TODO("not implemented")
    }
}

/**
 * Falls back to the receiver itself, so the result is never null. For example, a FlowLayout panel,
 * or a BorderLayout panel with an empty center, returns the panel unchanged.
 */
internal fun JComponent.extractCenterPane(): JComponent = (layout as? BorderLayout)?.getLayoutComponent(this, BorderLayout.CENTER) as? JComponent ?: this

/**
 * Unlike the center variant, this returns null when there is no BorderLayout or no JComponent in
 * SOUTH.
 */
internal fun JComponent.extractSouthPane(): JComponent? = (layout as? BorderLayout)?.getLayoutComponent(this, BorderLayout.SOUTH) as? JComponent

// Collects the buttons of the panel, descending into nested panels
internal fun convertButtons(panel: JComponent, result: MutableList<BeButton>, lifetime: Lifetime) {
    // Depth-first and in child order, so buttons are appended in the order they appear in the
    // component tree.
    for (component in panel.components) {
        if (component is JPanel) {
            // Only JPanel children are searched, so buttons inside other containers such as a
            // JScrollPane are not collected.
            convertButtons(component, result, lifetime)
        } else if (component is JButton) {
            // A fresh converter is made for each button, all tied to the caller's lifetime;
            // entries are appended, so anything already in the result is kept.
            result.add(SwingToBeConverter(lifetime).convertButton(component))
        }
    }
}
