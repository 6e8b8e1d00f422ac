/*
 * Shows a dialog that asks for an SSH password, a key passphrase or a keyboard-interactive answer,
 * one request at a time, with a loading panel shown between requests. Callers on the dispatch
 * thread pass each request to repaintOnRequest, which stores it and swaps the center content
 * through showState. OK writes the input field's text into the request's result and counts down
 * its latch. Cancel writes null instead, or cancels the last progress indicator when no request is
 * pending. The State object holds the shown panel, its input field and whether OK is enabled, and
 * only showState replaces it.
 */
package com.intellij.ssh.ui

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ssh.SshBundle
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.layout.Cell
import com.intellij.ui.layout.LayoutBuilder
import com.intellij.ui.layout.Row
import com.intellij.ui.layout.panel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import org.jetbrains.annotations.Nls
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JTextField

class SshLoginDialog(project: Project?,
                     internal val userHostPort: SshPasswordPrompt.UserHostPort,
                     private val onIgnoreConnection: () -> Unit)
  :
  DialogWrapper(project) {
  private val panel: DialogPanel
  private val southPanel: JPanel

  /**
   * Assigned only in showState, so reading it before the first showState call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var state: State
  private var currentRequest: SshPasswordPrompt.Request? = null
  /**
   * Kept after currentRequest is cleared, so a cancel between two requests can still stop the
   * running work.
   */
  private var latestProgressIndicator: ProgressIndicator? = null

  private class State(val panel: JComponent, val textField: JTextField?, val okButtonEnabled: Boolean = true)

  init {
    panel = DialogPanel(VerticalLayout(0))
    isResizable = false

    /**
     * The link appears only when the SshUiExtensions service allows it; clicking it runs the
     * callback and then closes the dialog as a cancel.
     */
    southPanel = JPanel().also { pane ->
      if (service<SshUiExtensions>().allowIgnoreLoginUntilRestart()) {
        pane.add(ActionLink(SshBundle.message("ssh.connection.ignore.until.restart")) {
          onIgnoreConnection()
          doCancelAction()
        })
      }
    }

    title = SshBundle.message("ssh.connection.dialog.login.title",
                              userHostPort.user,
                              userHostPort.host,
                              userHostPort.port.toString())
    setOKButtonText(SshBundle.message("ssh.connection.dialog.button.next"))
    init()
  }

  override fun createCenterPanel(): JComponent {
    return panel
  }

  override fun createSouthAdditionalPanel(): JPanel {
    return southPanel
  }

  /**
   * A pending request gets a null result and its latch is released; with no pending request, only
   * the latest progress indicator is cancelled. Either way the dialog switches to the loading
   * state before closing.
   */
  override fun doCancelAction() {
    currentRequest?.let {
      it.result.set(null)
      it.latch.countDown()
    } ?: run {
      latestProgressIndicator?.cancel()
    }
    showState { createLoadingPanel() }
    super.doCancelAction()
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    return state.textField
  }

  /**
   * Removing the old content first keeps exactly one state panel in the container. pack() is
   * needed because the dialog is not resizable, and the OK button's enabled flag is copied from
   * the new state.
   */
  private fun showState(createNewPanel: () -> State) {
    panel.removeAll()
    state = createNewPanel()
    state.panel.putClientProperty(DialogWrapper.DIALOG_CONTENT_PANEL_PROPERTY, true)
    panel.add(state.panel)
    pack()
    okAction.isEnabled = state.okButtonEnabled
    panel.revalidate()
    panel.repaint()
    state.textField?.requestFocusInWindow()
  }

  private fun createPasswordPanel(): State {
    // The same field object is placed in the row and returned in State, so doOKAction reads the
    // text the user typed into it.
    var field: JTextField = JPasswordField()

    val layout = panel {
      row {
        cell {
          label(SshBundle.message("ssh.connection.dialog.label.user.host",
                                  userHostPort.user,
                                  userHostPort.host + ":" + userHostPort.port))
            .constraints(pushX)
        }
        cell {
          link(SshBundle.message("ssh.connection.dialog.link.manage.ssh.connection"),
               action = ManageSshConnectionLinkAction)
        }
      }

      row {
        label(SshBundle.message("ssh.connection.dialog.login.password"))
      }

      row {
        field(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip"))
      }

      addHorizontalSpace()
    }

    return State(layout, field)
  }

  private fun createPassphrasePanel(keyFilePath: Path): State {
    var field: JTextField = JPasswordField()

    val layout = panel {
      row(init = PassphraseHeaderRow(this@SshLoginDialog, field, this@SshLoginDialog, keyFilePath))
      row(init = PassphraseKeyFileRow(this@SshLoginDialog, field, this@SshLoginDialog, keyFilePath))
      row(init = PassphraseInputRow(this@SshLoginDialog, field, this@SshLoginDialog, keyFilePath))
      addHorizontalSpace()
    }

    return State(layout, field)
  }

  private fun createOtpPanel(@Nls prompt: String, visible: Boolean): State {
    // A visible prompt gets a plain text field; otherwise the typed answer is masked.
    var field: JTextField = if (visible) JTextField() else JPasswordField()

    val layout = panel {
      row(init = OtpHeaderRow(this@SshLoginDialog, field, this@SshLoginDialog, prompt))
      row(init = OtpPromptRow(this@SshLoginDialog, field, this@SshLoginDialog, prompt))
      row(init = OtpInputRow(this@SshLoginDialog, field, this@SshLoginDialog, prompt))
      addHorizontalSpace()
    }

    return State(layout, field)
  }

  /**
   * Builds the same user/host header and input row as the password panel, but the caller supplies
   * both the field and the prompt row.
   */
  private fun createTextInputPanel(inputField: JTextField, promptBuilder: Row.() -> Unit): State {
    val layout = panel {
      row {
        cell {
          label(SshBundle.message("ssh.connection.dialog.label.user.host",
                                  userHostPort.user,
                                  userHostPort.host + ":" + userHostPort.port))
            .constraints(pushX)
        }
        cell {
          link(SshBundle.message("ssh.connection.dialog.link.manage.ssh.connection"),
               action = ManageSshConnectionLinkAction)
        }
      }

      row {
        promptBuilder()
      }

      row {
        inputField(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip"))
      }

      addHorizontalSpace()
    }

    return State(layout, inputField)
  }

  /**
   * Adds a non-editable, line-wrapped text area styled like a label, with its caret hidden at
   * position 0. Its scroll pane is capped at preferredWidth by preferredHeight.
   */
  internal fun Cell.readOnlyTextArea(message: String) {
    component(JBScrollPane(JBTextArea().also { textArea ->
      textArea.background = panel.background
      textArea.caret.also {
        it.dot = 0
        it.isVisible = false
      }
      textArea.font = StartupUiUtil.getLabelFont()
      textArea.isEditable = false
      textArea.lineWrap = true
      textArea.text = message
    }).also {
      it.border = JBUI.Borders.empty(0)
      it.maximumSize = Dimension(
        preferredWidth,
        preferredHeight,
      )
    })
  }

  // Sizes scale with the default UI font size
  private val preferredWidth: Int get() = (UISettings.defFontSize * 30f + 0.5).toInt()
  /**
   * For example, a default font size of 13 gives a width of 13*30+0.5 = 390.5, truncated to 390,
   * and a height of 13*8+0.5 = 104.5, truncated to 104.
   */
  private val preferredHeight: Int get() = (UISettings.defFontSize * 8f + 0.5).toInt()

  /**
   * Adds a zero-height spacer whose preferred width keeps each packed panel at least
   * preferredWidth wide.
   */
  private fun LayoutBuilder.addHorizontalSpace() {
    row {
      component(JPanel().apply {
        preferredSize = Dimension(preferredWidth, 0)
      })
    }
  }

  private fun createLoadingPanel(): State {
    val layout = panel {
      addHorizontalSpace()

      row(init = LoadingRow)
    }

    // The loading state has no field to focus and disables OK, so the dialog cannot send an answer
    // while it waits.
    return State(layout, null, false)
  }

  /**
   * A null request clears currentRequest but keeps the previous indicator, and it leaves the shown
   * panel unchanged. Request types not matched below also leave the panel as it is.
   */
  internal fun repaintOnRequest(request: SshPasswordPrompt.Request?) {
    ApplicationManager.getApplication().assertIsDispatchThread()

    currentRequest = request
    request?.let {
      latestProgressIndicator = it.progressIndicator
    }

    if (request is SshPasswordPrompt.Request.Password) {
      showState(::createPasswordPanel)
    }
    else if (request is SshPasswordPrompt.Request.Key) {
      showState { createPassphrasePanel(request.keyFilePath) }
    }
    else if (request is SshPasswordPrompt.Request.KeyboardInteractive) {
      showState { createOtpPanel(request.prompt, request.visible) }
    }
  }

  override fun doOKAction() {
    // Returns while the loading state has OK disabled.
    if (!okAction.isEnabled) {
      return
    }

    val request = currentRequest ?: return
    // Clearing the request before answering it means a second OK, or a later cancel, cannot answer
    // the same request twice; cancel then only cancels the progress indicator.
    currentRequest = null

    // The result is set before the latch is counted down, so a waiter released by the latch
    // already sees the text; a state with no field answers with an empty string.
    request.result.set(state.textField?.text ?: "")
    request.latch.countDown()

    showState(::createLoadingPanel)
  }
}
