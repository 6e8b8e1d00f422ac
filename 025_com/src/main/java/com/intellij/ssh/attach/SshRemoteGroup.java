/*
 * Singleton presentation group for SSH attach hosts, titled with the localized "ssh" text. Every
 * host gets the remote run-configuration icon and is labelled with its host@port id.
 */
package com.intellij.ssh.attach;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.ssh.SshBundle;
import com.intellij.xdebugger.attach.XAttachHostPresentationGroup;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class SshRemoteGroup implements XAttachHostPresentationGroup<SshAttachHost> {
  public static final SshRemoteGroup INSTANCE = new SshRemoteGroup();

  private SshRemoteGroup() {
  }

  @Override
  public int getOrder() {
    return 0;
  }

  @Override
  public @NotNull String getGroupName() {
    return SshBundle.message("ssh");
  }

  @Override
  public @NotNull Icon getProcessIcon(@NotNull Project project, @NotNull SshAttachHost info, @NotNull UserDataHolder dataHolder) {
    return AllIcons.RunConfigurations.Remote;
  }

  @Override
  public @NotNull String getProcessDisplayText(@NotNull Project project, @NotNull SshAttachHost info, @NotNull UserDataHolder dataHolder) {
    return info.getFileSystemHostId();
  }

  @Override
  public int compare(@NotNull SshAttachHost a, @NotNull SshAttachHost b) {
    // Sorts by host name text first, then by port. For "a"@2222 against "a"@22 the result is 2222
    // - 22 = 2200, which is positive, so port 22 sorts first.
    if (!a.getHost().equals(b.getHost())) {
      return a.getHost().compareTo(b.getHost());
    }

    return a.getPort() - b.getPort();
  }
}
