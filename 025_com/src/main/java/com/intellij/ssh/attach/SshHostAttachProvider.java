/*
 * Collects the SSH attach hosts offered for a project by asking every registered
 * SshCredentialProvider extension for its credentials. Each entry is wrapped in a new
 * SshAttachHost, and all of them appear under the SshRemoteGroup presentation group.
 */
package com.intellij.ssh.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.SshCredentialProvider;
import com.intellij.xdebugger.attach.XAttachHostProvider;
import com.intellij.xdebugger.attach.XAttachPresentationGroup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SshHostAttachProvider implements XAttachHostProvider<SshAttachHost> {
  private static final Logger LOGGER = Logger.getInstance(SshHostAttachProvider.class);

  @Override
  public @NotNull XAttachPresentationGroup<SshAttachHost> getPresentationGroup() {
    return SshRemoteGroup.INSTANCE;
  }

  @Override
  public @NotNull List<SshAttachHost> getAvailableHosts(@Nullable Project project) {
    List<SshAttachHost> result = new ArrayList<>();
    for (SshCredentialProvider credentialProvider : SshCredentialProvider.EP_NAME.getExtensionList()) {
      try {
        List<RemoteCredentials> credentialsList = credentialProvider.getCredentialsList(project);
        // Hosts keep provider order, then list order within each provider, and duplicates across
        // providers are not removed.
        credentialsList.forEach(credentials -> result.add(new SshAttachHost(credentials)));
      }
      catch (ExecutionException e) {
        // A failing provider is logged and skipped, so the remaining providers still contribute
        // hosts.
        LOGGER.warn("Failed to obtain credentials list for " + credentialProvider.getClass().getName(), e);
      }
    }

    return result;
  }
}
