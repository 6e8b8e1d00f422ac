/*
 * Edits a server's excluded paths as lines of text and keeps them per server id in a map under one
 * key of the page's data holder. reset writes the current server's held list into the text area,
 * getPaths parses the text back, isModified compares the two, and apply or applyTo stores the
 * parsed list under a server's id. The Provider fills that map from the project's publish settings
 * when the page resets, removes the entries of deleted servers, and writes the map back for the
 * servers still listed when the page is applied.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The excluded paths of a server, one a line: "local:" before a local path, "remote:" before a path on the server. What
 * the form applies is kept in the page's data holder by server id until the page is applied.
 */
class ExcludedPathsConfigurableForm {
  /**
   * One map serves all servers, so each server's tab and the provider share it; it is null until
   * the first put, and again after the provider's reset.
   */
  private static final Key<Map<String, List<ExcludedPath>>> EXCLUDED_PATHS = Key.create("webDeployment.excludedPaths");
  private static final String LOCAL = "local:";
  private static final String REMOTE = "remote:";

  private final DeploymentConfigurableTabProvider.ServerStateProvider myServerStateProvider;
  private final UserDataHolder myDataHolder;
  private final JPanel myContentPane = new JPanel(new BorderLayout());
  private final JTextArea myPathsArea = new JTextArea(10, 40);

  ExcludedPathsConfigurableForm(Project project, DeploymentConfigurableTabProvider.ServerStateProvider serverStateProvider,
                                UserDataHolder dataHolder) {
    myServerStateProvider = serverStateProvider;
    myDataHolder = dataHolder;
    myContentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    myContentPane.add(new JLabel(WDBundle.message("excluded.paths.form.label")), BorderLayout.NORTH);
    myContentPane.add(new JScrollPane(myPathsArea), BorderLayout.CENTER);
  }

  JComponent getContentPane() {
    return myContentPane;
  }

  JComponent getPreferredFocusedComponent() {
    return myPathsArea;
  }

  private @NotNull List<ExcludedPath> getPaths() {
    List<ExcludedPath> result = new ArrayList<>();
    // Lines with neither prefix, blank ones included, are dropped, so empty text gives an empty
    // list; e.g. '  remote: /tmp/cache ' becomes a remote path '/tmp/cache', because both the line
    // and the rest after the prefix are trimmed.
    for (String line : myPathsArea.getText().split("\n")) {
      String text = line.trim();
      if (text.startsWith(LOCAL)) {
        result.add(new ExcludedPath(true, text.substring(LOCAL.length()).trim()));
      }
      else if (text.startsWith(REMOTE)) {
        result.add(new ExcludedPath(false, text.substring(REMOTE.length()).trim()));
      }
    }
    return result;
  }

  boolean isModified() {
    // Text that parses to the held list counts as unchanged, so adding a line with no prefix does
    // not mark the tab modified.
    return !Objects.equals(getPaths(), getExcludedPaths(myDataHolder, myServerStateProvider.getServerId()));
  }

  void apply() {
    // Takes the id from the page's current server, which applyTo then uses as the key.
    applyTo(myServerStateProvider.compute());
  }

  void applyTo(@NotNull SettingsDeployable server) {
    putExcludedPaths(myDataHolder, server.getId(), getPaths());
  }

  void reset() {
    StringBuilder text = new StringBuilder();
    for (ExcludedPath path : getExcludedPaths(myDataHolder, myServerStateProvider.getServerId())) {
      // Each path gets its prefix and a newline, so the text parses back to the same kinds and
      // paths.
      text.append(path.isLocal() ? LOCAL : REMOTE).append(path.getPath()).append('\n');
    }
    myPathsArea.setText(text.toString());
  }

  static @NotNull List<ExcludedPath> getExcludedPaths(@NotNull UserDataHolder dataHolder, String serverId) {
    Map<String, List<ExcludedPath>> all = dataHolder.getUserData(EXCLUDED_PATHS);
    List<ExcludedPath> paths = all == null ? null : all.get(serverId);
    // A missing entry gives a fresh empty list that the holder does not keep; a present entry is
    // returned as the held list itself.
    return paths == null ? new ArrayList<>() : paths;
  }

  static void putExcludedPaths(@NotNull UserDataHolder dataHolder, String serverId, @NotNull List<ExcludedPath> paths) {
    Map<String, List<ExcludedPath>> all = dataHolder.getUserData(EXCLUDED_PATHS);
    if (all == null) {
      all = new HashMap<>();
      dataHolder.putUserData(EXCLUDED_PATHS, all);
    }
    // Stores what PublishConfig.cloneExcludedPaths returns for the list, replacing any entry for
    // that id.
    all.put(serverId, PublishConfig.cloneExcludedPaths(paths));
  }

  /** Gives each server its excluded paths tab, with the paths of the publish settings. */
  static class Provider implements DeploymentConfigurableTabProvider {
    @Override
    public DeploymentConfigurableTab createTab(@NotNull Project project, @NotNull ServerStateProvider serverStateProvider,
                                               @NotNull UserDataHolder dataHolder) {
      return new ExcludedPathsConfigurableTab(project, serverStateProvider, dataHolder);
    }

    @Override
    public void reset(@NotNull Project project, @NotNull UserDataHolder dataHolder) {
      // Clears the map first so that entries of servers dropped since the last reset do not
      // survive.
      dataHolder.putUserData(EXCLUDED_PATHS, null);
      for (Map.Entry<String, List<ExcludedPath>> entry : PublishConfig.getInstance(project).getAllExcludedPaths().entrySet()) {
        putExcludedPaths(dataHolder, entry.getKey(), entry.getValue());
      }
    }

    @Override
    public void apply(@NotNull Project project, @NotNull List<SettingsGroupedDeployable> items, @NotNull UserDataHolder dataHolder) {
      Map<String, List<ExcludedPath>> result = new HashMap<>();
      for (SettingsGroupedDeployable item : items) {
        for (SettingsDeployable server : item.getDeployables()) {
          List<ExcludedPath> paths = getExcludedPaths(dataHolder, server.getId());
          // Only servers still in the page's items that have at least one path are written; the
          // stored map is replaced as a whole, so every other server loses its paths.
          if (!paths.isEmpty()) result.put(server.getId(), PublishConfig.cloneExcludedPaths(paths));
        }
      }
      PublishConfig.getInstance(project).setExcludedPaths(result);
    }

    @Override
    public void onItemDeleted(@NotNull Project project, @NotNull SettingsDeployable item, @NotNull UserDataHolder dataHolder) {
      Map<String, List<ExcludedPath>> all = dataHolder.getUserData(EXCLUDED_PATHS);
      if (all != null) all.remove(item.getId());
    }

    @Override
    public boolean dataIsEqual(@NotNull Project project, @NotNull SettingsDeployable o1, @NotNull SettingsDeployable o2,
                               @NotNull UserDataHolder dataHolder) {
      // Compares by server id, so two servers with no entry count as equal.
      return Objects.equals(getExcludedPaths(dataHolder, o1.getId()), getExcludedPaths(dataHolder, o2.getId()));
    }
  }
}
