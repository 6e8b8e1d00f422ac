// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.framework.FrameworkType;
import com.intellij.javaee.appServerIntegrations.AppServerLibrariesProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Asks a server's libraries provider for its framework libraries and hands them on (the stand-in asks at once). */
public final class AppServerFrameworkLibrariesFetcher {
  private AppServerFrameworkLibrariesFetcher() {
  }

  public static void fetchLibraries(AppServerLibrariesProvider provider, Consumer<Map<FrameworkType, List<File>>> consumer) {
    consumer.accept(provider.getLibraries());
  }
}
