/*
 * Declares an application-level service that asks for SSH credentials and signals a reset of the
 * SSH services view; callers reach it through getInstance.
 */
package com.intellij.ssh.ui

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.CredentialRequestResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts

interface SshUiService {
  /**
   * The default body returns null, so an implementation that does not override it yields no
   * credentials. By default the result is saved on OK, stored credentials are not checked first,
   * and the password is not reset.
   */
  fun askCredentials(
    project: Project?,
    @NlsContexts.DialogTitle dialogTitle: String,
    @NlsContexts.Label passwordFieldLabel: String,
    attributes: CredentialAttributes,
    isSaveOnOk: Boolean = true,
    isCheckExistingBeforeDialog: Boolean = false,
    isResetPassword: Boolean = false,
    @NlsContexts.DialogMessage error: String? = null
  ): CredentialRequestResult? = null

  fun sshServiceViewResetEvent()

  companion object {
    fun getInstance(): SshUiService = ApplicationManager.getApplication().getService(SshUiService::class.java)
  }
}
