package com.intellij.ssh.ui

import com.intellij.openapi.application.ModalityState

/** Whether no modal dialog is open (the current modality is the non-modal one), so a login dialog may open at once. */
internal object IsCurrentModalityNonModal : () -> Boolean {
  override fun invoke(): Boolean = ModalityState.current() == ModalityState.NON_MODAL
}
