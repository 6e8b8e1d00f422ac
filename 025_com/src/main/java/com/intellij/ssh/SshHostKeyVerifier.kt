/*
 * Asks the user, in a modal OK/Cancel dialog, whether to accept a changed or unknown server host
 * key. Both entry points run the dialog on the UI thread and block the caller until it is
 * answered. The file also maps StrictHostKeyChecking values to their OpenSSH option spelling.
 */
package com.intellij.ssh

import com.intellij.CommonBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.util.ui.UIUtil
import java.util.Locale

internal fun acceptChangedHostKey(hostName: String, keyType: String, fingerprint: String, path: String): Boolean {
  // The check is true when there is no application (null) or in unit test mode, and then the call
  // fails with IllegalStateException.
  if (ApplicationManager.getApplication()?.isUnitTestMode != false) error("Should not be called. hostName = $hostName, keyType = $keyType, fingerprint = $fingerprint, path = $path")
  // ModalityState.any() lets the dialog appear even while another modal dialog is open.
  return invokeAndWaitIfNeeded(ModalityState.any()) {
    showHostKeyDialog(SshBundle.message("ssh.host.key.verifier.host.key.changed.dialog.message", keyType, fingerprint.trim(), path))
  }
}

internal fun acceptUnknownHostKey(hostName: String, keyType: String, fingerprint: String, path: String): Boolean {
  if (ApplicationManager.getApplication()?.isUnitTestMode != false) error("Should not be called. hostName = $hostName, keyType = $keyType, fingerprint = $fingerprint, path = $path")
  return invokeAndWaitIfNeeded(ModalityState.any()) {
    return@invokeAndWaitIfNeeded showHostKeyDialog(
      SshBundle.message("ssh.host.key.verifier.host.key.unknown.dialog.message", hostName, keyType, fingerprint.trim())
    )
  }
}

private fun showHostKeyDialog(message: String): Boolean {
  // OK is index 0 and the default, so only OK yields true. Cancel or any other result is false.
  return MessagesService.getInstance().showMessageDialog(
    null,
    null,
    message,
    SshBundle.message("ssh.connection.dialog.title"),
    arrayOf(CommonBundle.getOkButtonText(), CommonBundle.getCancelButtonText()),
    0,
    -1,
    UIUtil.getQuestionIcon(),
    null,
    false,
    null
  ) == 0
}

/**
 * The enum constant's name is lowercased with the default locale, so a constant ABC gives "abc".
 */
val StrictHostKeyChecking.openSshConfigOption: String
  get() = name.lowercase(Locale.getDefault())

/**
 * How a connection checks the server's host key: against known_hosts files ([OpenSshLikeHostKeyVerifier]) or not at
 * all ([PromiscuousSshHostKeyVerifier]).
 */
sealed class SshHostKeyVerifier
