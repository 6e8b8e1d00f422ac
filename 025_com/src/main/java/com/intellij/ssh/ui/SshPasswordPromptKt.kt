/*
 * Declares a file-private logger tied to the SshPasswordPrompt class.
 */
@file:JvmName("SshPasswordPromptKt")

package com.intellij.ssh.ui

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<SshPasswordPrompt>()
