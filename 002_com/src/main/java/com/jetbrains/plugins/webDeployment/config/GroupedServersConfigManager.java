/*
 * Project service interface that holds the deployment servers as a list of grouping wraps, each
 * either a single server or a named group of servers. The default methods search and rename over
 * that list: by id over the flattened servers, and by name over the groups and their members.
 * setUniqueName collects every taken name before choosing a free one.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GroupedServersConfigManager extends Disposable {
  @NotNull
  static GroupedServersConfigManager getInstance(@Nullable Project project) {
    // A null project resolves to the default project's instance of the service.
    return ServiceManager.getService(project == null ? ProjectManager.getInstance().getDefaultProject() : project,
                                GroupedServersConfigManager.class);
  }

  @NotNull
  List<WebServerGroupingWrap> getGroupedServers();

  @Deprecated
  @NotNull
  List<WebServerConfig> getFlattenedServers(boolean isTransferServersOnly);

  @NotNull
  List<WebServerConfig> getFlattenedServers();

  void setGroupedServers(@NotNull List<WebServerGroupingWrap> servers);

  void addServer(final WebServerConfig server);

  boolean removeServer(@Nullable String id);

  WebServerConfig moveServer(final WebServerConfig server);

  boolean hasServers(final boolean isTransferServersOnly);

  SftpAdvancedOptions getSftpAdvancedOptions();

  void setSftpAdvancedOptions(@NotNull SftpAdvancedOptions advancedOptions);

  @Nullable
  default WebServerConfig findServer(@Nullable String id) {
    return findServer(id, false);
  }

  @Nullable
  default WebServerConfig findServer(@Nullable String id, boolean transferServersOnly) {
    // A null or empty id returns null without scanning. Otherwise the first server with an equal
    // id wins.
    if (StringUtil.isEmpty(id)) return null;
    for (WebServerConfig server : getFlattenedServers()) {
      if (transferServersOnly && !server.needsTransfer()) continue;
      if (id.equals(server.getId())) return server;
    }
    return null;
  }

  @Nullable
  default Pair<WebServerGroupingWrap, WebServerConfig> findByName(@Nullable String name) {
    if (StringUtil.isEmpty(name)) return null;

    for (WebServerGroupingWrap groupingWrap : getGroupedServers()) {
      if (groupingWrap.isSingleServer()) {
        if (name.equals(groupingWrap.getName())) return Pair.create(null, groupingWrap.getAsSingleServer());
      }
      else {
        if (name.equals(groupingWrap.getName())) return Pair.create(groupingWrap, null);

        for (WebServerConfig server : groupingWrap.getServers()) {
          if (name.equals(server.getName())) return Pair.create(groupingWrap, server);
        }
      }
    }
    return null;
  }

  /**
   * For single-server wraps only the wrap name is collected. A null name is treated as "". Returns
   * true only when the config was renamed.
   */
  default boolean setUniqueName(@NotNull WebServerConfig config) {
    final Set<String> existingNames = new HashSet<>();

    for (WebServerGroupingWrap groupingWrap : getGroupedServers()) {
      existingNames.add(groupingWrap.getName());
      if (!groupingWrap.isSingleServer()) {
        for (WebServerConfig server : groupingWrap.getServers()) {
          existingNames.add(StringUtil.notNullize(server.getName()));
        }
      }
    }

    boolean result = false;
    final String name = StringUtil.notNullize(config.getName());
    if (existingNames.contains(name)) {
      int i = 1;
      String uniqueName = name;
      // The first candidate is the name itself, which is known to be taken, so the loop always
      // runs at least once. Example: with "Prod" and "Prod (1)" taken, the result is "Prod (2)".
      while (existingNames.contains(uniqueName)) {
        uniqueName = name + " (" + i + ")";
        i++;
      }
      result = true;
      config.setName(uniqueName);
    }
    return result;
  }
}
