package com.intellij.ssh.ui

/**
 * What the SSH login UI of this product offers: whether a login may be ignored until the IDE restarts, and whether its
 * prompts may come as balloons before the dialog. An application service.
 */
open class SshUiExtensions {
  open fun allowIgnoreLoginUntilRestart(): Boolean = true

  open fun doesSupportShowingBalloons(): Boolean = true
}
