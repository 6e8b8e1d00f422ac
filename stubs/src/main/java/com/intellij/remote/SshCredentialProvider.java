// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives the SSH logins that a plug-in knows (point `com.intellij.remote.sshCredentialProvider`). */
public interface SshCredentialProvider {
  ExtensionPointName<SshCredentialProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.remote.sshCredentialProvider", SshCredentialProvider.class);

  default List<RemoteCredentials> getCredentialsList(Project project) throws ExecutionException {
    return List.of();
  }
}
