package com.jetbrains.plugins.remotesdk;

import org.jetbrains.annotations.NotNull;

/** The transfer of the helpers to a remote SDK's machine. */
public final class RemoteTransfer {
  private RemoteTransfer() {
  }

  /** Where the helpers go, the server they go over, and whether their version was checked. */
  public interface HelpersTransferConfig {
    @NotNull String getHelpersPath();

    void createFileTransferConfig(@NotNull CredentialsDeployable deployable);

    boolean isHelpersVersionChecked();

    void setHelpersVersionChecked(boolean checked);
  }
}
