/*
 * Loads an application server's framework libraries away from the UI thread and delivers the map
 * back on it. The method must be called on the event dispatch thread, and the assertion enforces
 * this. The provider query runs on a pooled thread. The callback is then queued with
 * ModalityState.any(), so it runs even while a modal dialog is open.
 */
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.framework.FrameworkType;
import com.intellij.javaee.appServerIntegrations.AppServerLibrariesProvider;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class AppServerFrameworkLibrariesFetcher {
  public static void fetchLibraries(@NotNull AppServerLibrariesProvider provider, @NotNull Consumer<? super Map<FrameworkType, List<File>>> callback) {
    Application application = ApplicationManager.getApplication();
    application.assertIsDispatchThread();
    application.executeOnPooledThread(() -> {
      Map<FrameworkType, List<File>> frameworkLibraries = provider.getFrameworkLibraries();
      application.invokeLater(() -> callback.accept(frameworkLibraries), ModalityState.any());
    });
  }
}
