/*
 * Keeps every server's path mappings in one map under a key of the page's data holder, and gives
 * each server a tab whose calls go to a MappingsConfigurableForm sharing that holder. reset
 * refills the map from the project's publish settings, onItemDeleted drops a removed server's
 * entry, and apply writes the non-empty lists of the servers still on the page back as the whole
 * mapping set. getMappings and putMappings are public and read and write that same map.
 */
package com.jetbrains.plugins.webDeployment.ui.config.mappings;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.ui.config.DeploymentConfigurableTab;
import com.jetbrains.plugins.webDeployment.ui.config.DeploymentConfigurableTabProvider;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsDeployable;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsGroupedDeployable;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Gives each server its mappings tab; the mappings of all servers are kept in the page's data holder by server id until
 * the page is applied to the publish settings.
 */
public class MappingsConfigurableTabProvider implements DeploymentConfigurableTabProvider {
  /**
   * Null until the first putMappings, and again after reset clears it.
   */
  private static final Key<Map<String, List<DeploymentPathMapping>>> MAPPINGS = Key.create("webDeployment.mappings");
  static final int WEIGHT = 1;

  public static @NotNull List<DeploymentPathMapping> getMappings(@NotNull UserDataHolder dataHolder, String serverId) {
    Map<String, List<DeploymentPathMapping>> all = dataHolder.getUserData(MAPPINGS);
    List<DeploymentPathMapping> mappings = all == null ? null : all.get(serverId);
    // A server with no entry gets a fresh empty list that is not stored, so editing that list
    // changes nothing held.
    return mappings == null ? new ArrayList<>() : mappings;
  }

  public static void putMappings(String serverId, @NotNull List<DeploymentPathMapping> mappings, @NotNull UserDataHolder dataHolder) {
    Map<String, List<DeploymentPathMapping>> all = dataHolder.getUserData(MAPPINGS);
    if (all == null) {
      all = new HashMap<>();
      dataHolder.putUserData(MAPPINGS, all);
    }
    // Keeps the list as given, not a copy, replacing any earlier entry for the id.
    all.put(serverId, mappings);
  }

  @Override
  public DeploymentConfigurableTab createTab(@NotNull Project project, @NotNull ServerStateProvider serverStateProvider,
                                             @NotNull UserDataHolder dataHolder) {
    MappingsConfigurableForm form = new MappingsConfigurableForm(project, serverStateProvider, dataHolder);
    return new DeploymentConfigurableTab() {
      @Override
      public String getTitle() {
        return WDBundle.message("mappings.tab.title");
      }

      @Override
      public int getWeight() {
        return WEIGHT;
      }

      @Override
      public void applyTo(SettingsDeployable server, boolean internal) {
        // The internal flag plays no part here; the form applies to the given server either way.
        form.applyTo(server);
      }

      @Override
      public JComponent getPreferredFocusedComponent() {
        return form.getPreferredFocusedComponent();
      }

      @Override
      public @NotNull JComponent createComponent() {
        return form.getContentPane();
      }

      @Override
      public boolean isModified() {
        return form.isModified();
      }

      @Override
      public void apply() {
        form.apply();
      }

      @Override
      public void reset() {
        form.reset();
      }

      @Override
      public boolean isEnabled(AccessType accessType) {
        // Shown for every access type.
        return true;
      }
    };
  }

  @Override
  public void reset(@NotNull Project project, @NotNull UserDataHolder dataHolder) {
    // Clearing first means that servers gone from the settings since the last reset keep no entry.
    dataHolder.putUserData(MAPPINGS, null);
    for (Map.Entry<String, List<DeploymentPathMapping>> entry : PublishConfig.getInstance(project).getAllPathMappings().entrySet()) {
      putMappings(entry.getKey(), PublishConfig.cloneMappings(entry.getValue(), false), dataHolder);
    }
  }

  @Override
  public void apply(@NotNull Project project, @NotNull List<SettingsGroupedDeployable> items, @NotNull UserDataHolder dataHolder) {
    Map<String, List<DeploymentPathMapping>> result = new HashMap<>();
    for (SettingsGroupedDeployable item : items) {
      for (SettingsDeployable server : item.getDeployables()) {
        List<DeploymentPathMapping> mappings = getMappings(dataHolder, server.getId());
        // Servers with no mappings, and servers no longer in the items, get no entry, and
        // setPathMappings receives the whole new map; e.g. items with server a (two mappings) and
        // server b (none) give a map that holds only a.
        if (!mappings.isEmpty()) result.put(server.getId(), PublishConfig.cloneMappings(mappings, false));
      }
    }
    PublishConfig.getInstance(project).setPathMappings(result);
  }

  @Override
  public void onItemDeleted(@NotNull Project project, @NotNull SettingsDeployable item, @NotNull UserDataHolder dataHolder) {
    Map<String, List<DeploymentPathMapping>> all = dataHolder.getUserData(MAPPINGS);
    // Without this the entry would stay in the holder, though apply skips servers that are not in
    // the items anyway.
    if (all != null) all.remove(item.getId());
  }

  @Override
  public boolean dataIsEqual(@NotNull Project project, @NotNull SettingsDeployable o1, @NotNull SettingsDeployable o2,
                             @NotNull UserDataHolder dataHolder) {
    // Lists are looked up by id, so two servers with no entry are equal; otherwise the result
    // depends on the lists' equals.
    return Objects.equals(getMappings(dataHolder, o1.getId()), getMappings(dataHolder, o2.getId()));
  }
}
