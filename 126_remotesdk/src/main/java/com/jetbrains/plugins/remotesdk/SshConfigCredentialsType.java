package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshUiData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A remote SDK reached over one of the SSH configurations, named by its id (or, before it had one, its name). */
public final class SshConfigCredentialsType extends CredentialsType<SshConfigCredentialsHolder> {
  public static final SshConfigCredentialsType INSTANCE = new SshConfigCredentialsType();

  private SshConfigCredentialsType() {
    super(RemoteSdkBundle.message("credentials.type.ssh.config"), "sshConfig://");
  }

  public static SshConfigCredentialsType getInstance() {
    return INSTANCE;
  }

  /** The credentials of the SSH configuration that the holder names; an unknown one is an error. */
  public static @NotNull RemoteCredentials createRemoteCredentials(@Nullable Project project, @NotNull SshConfigCredentialsHolder holder) {
    PresentableId id = holder.getSshId();
    SshUiData data = id == null ? null
                     : id.hasId() ? SshConfigManager.getInstance(project).findCurrentDataById(id.getId())
                     : SshConfigManager.getInstance(project).findCurrentDataByName(id.getName());
    if (data == null) {
      throw new IllegalStateException(RemoteSdkBundle.message("no.ssh.configuration.named.0.found", id == null ? "" : id.getName()));
    }
    return data.copyToCredentials();
  }
}
