/*
 * Presents either a single web server config or a named group of configs through one interface, so
 * callers can handle both alike after checking isSingleServer. wrap adapts one config: its name
 * comes from the config, and the group-only operations removeServer and setName throw. create
 * builds a group over its own list copy, which can be renamed and have servers removed; there
 * getAsSingleServer throws. copy deep-copies in both cases by cloning each config.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebServerGroupingWrap {
  @NotNull
  @NlsSafe
  String getName();

  boolean isSingleServer();

  @NotNull
  WebServerConfig getAsSingleServer();

  @NotNull List<WebServerConfig> getServers();

  boolean removeServer(@NotNull WebServerConfig config);

  boolean isProjectLevel();

  void setName(@NotNull String name);

  @NotNull WebServerGroupingWrap copy();

  @Nullable @Nls(capitalization = Nls.Capitalization.Sentence) String validateFileTransferFast();

  default String getPresentableName() {
    // The label depends only on the kind of wrap: the "web.server" message for one server and the
    // "group" message otherwise.
    return isSingleServer() ? WDBundle.message("web.server") : WDBundle.message("group");
  }

  static @NotNull WebServerGroupingWrap wrap(WebServerConfig config) {
    return new WebServerGroupingWrap() {
      @NotNull
      @Override
      public @NlsSafe String getName() {
        // A null config name is returned as an empty string, keeping the @NotNull contract.
        return StringUtil.notNullize(config.getName());
      }

      @Override
      public boolean isSingleServer() {
        return true;
      }

      @Override
      public @NotNull WebServerConfig getAsSingleServer() {
        return config;
      }

      @Override
      public @NotNull List<WebServerConfig> getServers() {
        // The singleton list cannot be modified, so callers cannot add or remove servers through
        // it.
        return Collections.singletonList(config);
      }

      @Override
      public boolean removeServer(@NotNull WebServerConfig config) {
        // Removing servers is a group-only operation; callers must check isSingleServer before
        // calling it.
        throw new IllegalStateException("This is wrap with a server, check isSingleServer()");
      }

      @Override
      public boolean isProjectLevel() {
        return config.isProjectLevel();
      }

      @Override
      public void setName(@NotNull String name) {
        throw new IllegalStateException("This is wrap with a server, check isSingleServer()");
      }

      @Override
      public @NotNull WebServerGroupingWrap copy() {
        // The copy wraps a clone of the config, so editing the copy leaves the original config
        // unchanged.
        return wrap(config.clone());
      }

      @Override
      public @Nullable String validateFileTransferFast() {
        // Validation is delegated to the file transfer config; null means no problem was found.
        return config.getFileTransferConfig().validateFast();
      }

      @Override
      public @NonNls String toString() {
        return "WebServerGroupingWrap{" +
               "server=\"" + config.getName() +
               "\"}";
      }
    };
  }

  /**
   * Each server's project level must equal isProjectLevel; a mismatch is only reported by the
   * assertion and the group is still built. The list is copied, so later changes to the caller's
   * list do not affect the group, but the config objects themselves are shared.
   */
  static @NotNull WebServerGroupingWrap create(@NotNull String groupName, List<WebServerConfig> servers, boolean isProjectLevel) {
    for (WebServerConfig server : servers) {
      GroupedServersConfigManagerImpl.LOG.assertTrue(isProjectLevel == server.isProjectLevel());
    }
    ArrayList<WebServerConfig> configs = new ArrayList<>(servers);
    return new WebServerGroupingWrap() {
      private @NotNull String myName = groupName;

      @NotNull
      @Override
      public @NlsSafe String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        myName = name;
      }

      @Override
      public @NotNull WebServerGroupingWrap copy() {
        List<WebServerConfig> newConfigs = new ArrayList<>(configs.size());
        for (WebServerConfig config : configs) {
          newConfigs.add(config.clone());
        }
        // Going back through create runs the project-level assertion again and gives the new group
        // its own list of cloned configs.
        return WebServerGroupingWrap.create(myName, newConfigs, isProjectLevel);
      }

      @Override
      public @Nullable String validateFileTransferFast() {
        // Returns the first non-null message in list order, so servers later in the list are not
        // checked; returns null when all pass or the group is empty.
        for (WebServerConfig config : configs) {
          String validateFast = config.getFileTransferConfig().validateFast();
          if (validateFast != null) {
            return validateFast;
          }
        }
        return null;
      }

      @Override
      public boolean isSingleServer() {
        return false;
      }

      @Override
      public @NotNull WebServerConfig getAsSingleServer() {
        throw new IllegalStateException("This is a group, check isSingleServer()");
      }

      @Override
      public @NotNull List<WebServerConfig> getServers() {
        // The live internal list is returned, so changes a caller makes to it change the group.
        return configs;
      }

      @Override
      public boolean removeServer(@NotNull WebServerConfig config) {
        // Uses WebServerConfig.equals, removes only the first match, and returns false when no
        // server matches.
        return configs.remove(config);
      }

      @Override
      public boolean isProjectLevel() {
        return isProjectLevel;
      }

      @Override
      public @NonNls String toString() {
        return "WebServerGroupingWrap{" +
               "groupName='" + myName + '\'' +
               '}';
      }
    };
  }
}
