// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore

import com.intellij.openapi.project.Project

/** The host's password dialog. The stand-in shows none: its user answers no (cancel), so there are no credentials. */
object CredentialPromptDialog {
  @JvmStatic
  fun askCredentials(project: Project?,
                     dialogTitle: String,
                     passwordFieldLabel: String,
                     attributes: CredentialAttributes,
                     isSaveOnOk: Boolean = true,
                     isCheckExistingBeforeDialog: Boolean = false,
                     isResetPassword: Boolean = false,
                     error: String? = null): CredentialRequestResult? = null
}
