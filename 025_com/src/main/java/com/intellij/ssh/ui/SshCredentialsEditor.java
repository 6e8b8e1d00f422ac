/*
 * Credentials editor for plain mutable remote credentials, set up through fixed constructor flags,
 * no host-port producer, and the given parent disposable.
 */
package com.intellij.ssh.ui;

import com.intellij.openapi.Disposable;
import com.intellij.remote.MutableRemoteCredentials;

import org.jetbrains.annotations.NotNull;

public class SshCredentialsEditor extends SshCredentialsEditorBase<MutableRemoteCredentials> {

  public SshCredentialsEditor(@NotNull Disposable parent) {
    super(false, false, true, null, parent);
  }
}
