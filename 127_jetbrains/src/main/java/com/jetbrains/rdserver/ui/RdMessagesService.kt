/*
 * Answers IDE message-dialog requests by sending a message box to a remote client through the
 * notifications model and turning the client's response into a Messages return code. Only
 * showMessageDialog builds a request. It maps the option labels to one of three fixed button sets,
 * then waits for the client's reply through sync.
 */
package com.jetbrains.rdserver.ui

import com.intellij.CommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.InputValidator
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.TextRange
import com.intellij.util.Function
import com.intellij.util.PairFunction
import com.jetbrains.ide.model.notifications.RdMessageBoxModel
import com.jetbrains.ide.model.notifications.RdMessageBoxResponse
import com.jetbrains.ide.model.notifications.RdMessageBoxType
import java.awt.Component
import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JTextField

/**
 * notificationsHost supplies the notificationsModel whose messageBox call carries each request to
 * the client.
 */
class RdMessagesService(private val notificationsHost: NotificationsHost) : MessagesService {
    override fun showMessageDialog(
        project: Project?,
        parentComponent: Component?,
        message: String?,
        title: String?,
        options: Array<out String>,
        defaultOptionIndex: Int,
        focusedOptionIndex: Int,
        icon: Icon?,
        doNotAskOption: DialogWrapper.DoNotAskOption?,
        alwaysUseIdeaUI: Boolean,
    ): Int {

        // A null message or title becomes an empty string. The project, parentComponent, both
        // option indexes, icon, doNotAskOption and alwaysUseIdeaUI never reach the model.
        val model = RdMessageBoxModel(message ?: "", title ?: "",
            when (options.asList()) {
                listOf(CommonBundle.getOkButtonText()) -> RdMessageBoxType.OK
                listOf(
                    CommonBundle.getOkButtonText(),
                    CommonBundle.getCancelButtonText()
                ) -> RdMessageBoxType.OKCANCEL

                listOf(
                    CommonBundle.getYesButtonText(),
                    CommonBundle.getNoButtonText()
                ) -> RdMessageBoxType.YESNO

                else -> throw IllegalArgumentException("Unsupported button combination")
            }
        )
        // This when is used as an expression and has no else branch, so it must cover every
        // RdMessageBoxResponse value; a new response value will not compile until it is mapped
        // here.
        return when (notificationsHost.notificationsModel.messageBox.sync(model)) {
            // OK is reported with the same code as YES, so a caller that shows an OK or OKCANCEL
            // box checks for Messages.YES.
            RdMessageBoxResponse.OK -> Messages.YES
            // Cancel returns -1, which equals neither Messages.YES nor Messages.NO.
            RdMessageBoxResponse.CANCEL -> -1
            RdMessageBoxResponse.YES -> Messages.YES
            RdMessageBoxResponse.NO -> Messages.NO
        }
    }

    override fun showMoreInfoMessageDialog(
        project: Project?,
        message: String?,
        title: String?,
        moreInfo: String?,
        options: Array<String?>?,
        defaultOptionIndex: Int,
        focusedOptionIndex: Int,
        icon: Icon?,
    ): Int {
        TODO("not implemented")
    }

    override fun showTwoStepConfirmationDialog(
        message: String?,
        title: String?,
        options: Array<String?>?,
        checkboxText: String?,
        checked: Boolean,
        defaultOptionIndex: Int,
        focusedOptionIndex: Int,
        icon: Icon?,
        exitFunc: PairFunction<in Int, in JCheckBox, Int>,
    ): Int {
        TODO("not implemented")
    }

    override fun showPasswordDialog(
        project: Project?,
        message: String?,
        title: String?,
        icon: Icon?,
        validator: InputValidator?,
    ): String {
        TODO("not implemented")
    }

    override fun showPasswordDialog(
        parentComponent: Component,
        message: String?,
        title: String?,
        icon: Icon?,
        validator: InputValidator?,
    ): CharArray? {
        TODO("not implemented")
    }

    override fun showInputDialog(
        project: Project?,
        parentComponent: Component?,
        message: String?,
        title: String?,
        icon: Icon?,
        initialValue: String?,
        validator: InputValidator?,
        selection: TextRange?,
        comment: String?,
    ): String {
        TODO("not implemented")
    }

    override fun showMultilineInputDialog(
        project: Project?,
        message: String?,
        title: String?,
        initialValue: String?,
        icon: Icon?,
        validator: InputValidator?,
    ): String {
        TODO("not implemented")
    }

    override fun showInputDialogWithCheckBox(
        message: String?,
        title: String?,
        checkboxText: String?,
        checked: Boolean,
        checkboxEnabled: Boolean,
        icon: Icon?,
        initialValue: String?,
        validator: InputValidator?,
    ): Pair<String, Boolean> {
        TODO("not implemented")
    }

    override fun showEditableChooseDialog(
        message: String?,
        title: String?,
        icon: Icon?,
        values: Array<String?>?,
        initialValue: String?,
        validator: InputValidator?,
    ): String {
        TODO("not implemented")
    }

    override fun showChooseDialog(
        project: Project?,
        parentComponent: Component?,
        message: String?,
        title: String?,
        values: Array<String?>?,
        initialValue: String?,
        icon: Icon?,
    ): Int {
        TODO("not implemented")
    }

    override fun showTextAreaDialog(
        textField: JTextField?,
        title: String?,
        dimensionServiceKey: String?,
        parser: Function<in String, out List<String>>,
        lineJoiner: Function<in List<String>, String>,
    ) {
        TODO("not implemented")
    }
}
