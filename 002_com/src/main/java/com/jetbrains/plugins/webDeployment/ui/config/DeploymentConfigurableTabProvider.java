package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Gives each server's page one tab, and keeps what its tabs edit for all servers in the page's data holder until the page
 * is applied.
 */
public interface DeploymentConfigurableTabProvider {
  /** The server as its page shows it, with the edits not yet applied. */
  interface ServerStateProvider {
    @NotNull SettingsDeployable compute();

    String getServerId();

    @NlsSafe String getServerName();

    /** The server's credentials changed (asked for by a tab): the page shows them. */
    void updateAuth(@NotNull SettingsDeployable server);
  }

  @Nullable DeploymentConfigurableTab createTab(@NotNull Project project, @NotNull ServerStateProvider serverStateProvider,
                                                @NotNull UserDataHolder dataHolder);

  /** Loads the tabs' data of all servers into the data holder. */
  default void reset(@NotNull Project project, @NotNull UserDataHolder dataHolder) {
  }

  /** Stores the tabs' data of the servers. */
  default void apply(@NotNull Project project, @NotNull List<SettingsGroupedDeployable> items, @NotNull UserDataHolder dataHolder) {
  }

  default void onItemCreated(@NotNull Project project, @NotNull SettingsDeployable item, @NotNull UserDataHolder dataHolder) {
  }

  default void onItemDeleted(@NotNull Project project, @NotNull SettingsDeployable item, @NotNull UserDataHolder dataHolder) {
  }

  /** Whether the two servers' data of this provider are the same. */
  boolean dataIsEqual(@NotNull Project project, @NotNull SettingsDeployable o1, @NotNull SettingsDeployable o2,
                      @NotNull UserDataHolder dataHolder);
}
