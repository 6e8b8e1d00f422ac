/*
 * compareServers holds the whole ordering, and the two sort methods only adapt their elements to
 * ComparisonWrapper through the private wrap overloads. They then sort the list in place. With no
 * PublishConfig, only the case-insensitive name order applies. A group counts as configured when
 * any one of its servers is.
 */
package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The order in which servers and groups are listed: the project's default server or group first, then those with path
 * mappings in the project, then by name.
 */
public final class GroupedServersComparer {
  private GroupedServersComparer() {
  }

  /** A server or a group as the order sees it. */
  public interface ComparisonWrapper {
    @Nullable String getName();

    boolean isGroup();

    boolean isConfigured(@NotNull PublishConfig config, boolean deploymentOnly);

    boolean isProjectLevel();
  }

  public static int compareServers(@NotNull ComparisonWrapper wrap1, @NotNull ComparisonWrapper wrap2, @Nullable PublishConfig config) {
    if (config != null) {
      String defaultName = config.getDefaultServerOrGroupName();
      // For example, with a default named "prod", the entry named "prod" gets -1 against any
      // other, so it leads the list.
      boolean default1 = defaultName != null && defaultName.equals(wrap1.getName());
      boolean default2 = defaultName != null && defaultName.equals(wrap2.getName());
      if (default1 != default2) return default1 ? -1 : 1;
      // Only deployment mappings count here, because deploymentOnly is passed as true.
      boolean configured1 = wrap1.isConfigured(config, true);
      boolean configured2 = wrap2.isConfigured(config, true);
      if (configured1 != configured2) return configured1 ? -1 : 1;
    }
    // A null name compares as "", so unnamed entries come first, and case is ignored: "alpha"
    // sorts before "Beta".
    return String.CASE_INSENSITIVE_ORDER.compare(Objects.toString(wrap1.getName(), ""), Objects.toString(wrap2.getName(), ""));
  }

  public static void sortWraps(@NotNull List<WebServerGroupingWrap> wraps, @Nullable PublishConfig config) {
    // Comparator.comparing calls wrap on both elements at every comparison, so a new wrapper is
    // made each time rather than once per element.
    wraps.sort(Comparator.comparing(GroupedServersComparer::wrap, (w1, w2) -> compareServers(w1, w2, config)));
  }

  public static void sortServers(@NotNull List<WebServerConfig> servers, @Nullable PublishConfig config) {
    servers.sort(Comparator.comparing(GroupedServersComparer::wrap, (w1, w2) -> compareServers(w1, w2, config)));
  }

  private static ComparisonWrapper wrap(@NotNull WebServerGroupingWrap wrap) {
    return new ComparisonWrapper() {
      @Override
      public String getName() {
        return wrap.getName();
      }

      @Override
      public boolean isGroup() {
        return !wrap.isSingleServer();
      }

      @Override
      public boolean isConfigured(@NotNull PublishConfig config, boolean deploymentOnly) {
        // The first server of the group that the config reports as configured ends the search.
        for (WebServerConfig server : wrap.getServers()) {
          if (config.isConfigured(server, deploymentOnly)) return true;
        }
        return false;
      }

      @Override
      public boolean isProjectLevel() {
        return wrap.isProjectLevel();
      }
    };
  }

  private static ComparisonWrapper wrap(@NotNull WebServerConfig server) {
    return new ComparisonWrapper() {
      @Override
      public String getName() {
        return server.getName();
      }

      @Override
      public boolean isGroup() {
        return false;
      }

      @Override
      public boolean isConfigured(@NotNull PublishConfig config, boolean deploymentOnly) {
        return config.isConfigured(server, deploymentOnly);
      }

      @Override
      public boolean isProjectLevel() {
        return server.isProjectLevel();
      }
    };
  }
}
