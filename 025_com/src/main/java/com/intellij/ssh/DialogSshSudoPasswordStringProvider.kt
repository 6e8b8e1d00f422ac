/*
 * Supplies a sudo password for one SSH destination: provide returns a non-empty password stored in
 * PasswordSafe under a key derived from the destination, or else shows a modal dialog and stores
 * what was typed. previousPasswordWasWrong clears that entry, so the next provide call asks again.
 */
package com.intellij.ssh

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.RememberCheckBoxState
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Ref
import com.intellij.remote.RemoteCredentials
import com.intellij.ui.AppIcon
import com.intellij.ui.components.dialog
import com.intellij.ui.layout.panel
import javax.swing.JPasswordField

class DialogSshSudoPasswordStringProvider internal constructor(internal val sshPath: String) : PasswordStringProvider {

  /**
   * Credential key; provide and previousPasswordWasWrong must build the same one.
   */
  private val serviceName = "IDEA sudo for $sshPath"

  constructor(data: RemoteCredentials) :
    this("ssh://${data.userName}@${if (data.port == 22) data.host else "${data.host}:${data.port}"}")

  override fun provide(tellThatPreviousPasswordWasWrong: Boolean): String? {
    val credentials = PasswordSafe.instance.get(CredentialAttributes(serviceName, null, null, false))
    if (credentials != null) {
      val passwordAsString = credentials.passwordAsString
      // An empty stored password counts as missing and falls through to the dialog.
      if (passwordAsString != null && passwordAsString.isNotEmpty()) {
        return passwordAsString
      }
    }

    // show dialog

    val result = usePasswordDialog(tellThatPreviousPasswordWasWrong)
    if (result != null) {
      // unless "remember" is checked, the password is kept in memory only
      val credentials = Credentials(serviceName, result.password)
      PasswordSafe.instance.set(
        attributes = CredentialAttributes(serviceName, null, null, !result.remember),
        credentials = credentials)

      return credentials.password.toString()
    }
    return null
  }

  override fun previousPasswordWasWrong() {
    // Storing null for the key clears the entry, so the rejected password is not handed out again.
    PasswordSafe.instance.set(CredentialAttributes(serviceName), null)
  }

  private data class PasswordDialogResult(val password: CharArray, val remember: Boolean)

  private fun usePasswordDialog(tryAgainMessage: Boolean): PasswordDialogResult? {
    val result = Ref.create<PasswordDialogResult>()

    /**
     * The dialog is built on the UI thread; invokeAndWait blocks the caller until it closes, and
     * the Ref carries the result out of the lambda.
     */
    ApplicationManager.getApplication().invokeAndWait {
      val passwordField = JPasswordField()

      val rememberCheckBox = RememberCheckBoxState.createCheckBox(
        SshBundle.message("password.dialog.remember.tooltip"))

      val panel = panel {
        if (tryAgainMessage) {
          row {
            label(SshBundle.message("sudo.prompt.try_again"))
          }
        }
        row {
          label(SshBundle.message("sudo.prompt.password"))
        }
        row {
          passwordField()
        }
        row {
          rememberCheckBox()
        }
      }

      AppIcon.getInstance().requestAttention(null, true)

      val dialog = dialog(SshBundle.message("sudo.dialog.title.password_for", sshPath), panel, focusedComponent = passwordField,
                          okActionEnabled = false, project = null)
      // OK starts disabled and is enabled only while the field is non-empty, so a confirmed dialog
      // never yields an empty password.
      val validate = { dialog.setOKActionEnabled(passwordField.password.isNotEmpty()) }
      passwordField.document.addDocumentListener(SudoPasswordValidationListener(validate))

      // On cancel the Ref stays empty, so usePasswordDialog and then provide return null.
      if (dialog.showAndGet()) {
        RememberCheckBoxState.update(rememberCheckBox)
        result.set(PasswordDialogResult(passwordField.password, rememberCheckBox.isSelected))
      }
    }
    return result.get()
  }
}
