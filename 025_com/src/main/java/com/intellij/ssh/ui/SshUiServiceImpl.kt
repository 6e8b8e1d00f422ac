/*
 * Implements SshUiService with two independent methods that share no state and need no call order.
 * Credential prompts go straight to CredentialPromptDialog with every argument unchanged. Reset
 * requests become a reset event published on the application message bus.
 */
package com.intellij.ssh.ui

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.CredentialPromptDialog
import com.intellij.credentialStore.CredentialRequestResult
import com.intellij.execution.services.ServiceEventListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.ssh.services.SshServiceViewContributor

class SshUiServiceImpl : SshUiService {
  override fun askCredentials(
    project: Project?,
    dialogTitle: String,
    passwordFieldLabel: String,
    attributes: CredentialAttributes,
    isSaveOnOk: Boolean,
    isCheckExistingBeforeDialog: Boolean,
    isResetPassword: Boolean,
    error: String?
  ): CredentialRequestResult? {
    // isSaveOnOk is passed on, so the dialog saves only when the caller asks for it.
    return CredentialPromptDialog.askCredentials(
      project, dialogTitle, passwordFieldLabel, attributes, isSaveOnOk = isSaveOnOk,
      isCheckExistingBeforeDialog = isCheckExistingBeforeDialog, isResetPassword = isResetPassword, error = error
    )
  }

  override fun sshServiceViewResetEvent() {
    // When the contributor is disabled, nothing is published and the call does nothing.
    if (SshServiceViewContributor.isEnabled) {
      val messagebus = ApplicationManager.getApplication().messageBus;
      // syncPublisher hands the event to each subscribed ServiceEventListener on the calling
      // thread before returning, and the reset event is tied to the SshServiceViewContributor
      // class.
      messagebus.syncPublisher(ServiceEventListener.TOPIC)
        .handle(ServiceEventListener.ServiceEvent.createResetEvent(SshServiceViewContributor::class.java));
    }
  }
}
