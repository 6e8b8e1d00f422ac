/*
 * Keeps at most one Flow server per Flow config directory in a project and hands out the one whose
 * config is nearest to a given file. A lookup first checks that the Flow executable exists on
 * disk, then finds the nearest config and races a lazy holder into a concurrent map keyed by that
 * config's directory, so even concurrent callers build one server per directory. Each server is
 * registered as a disposable child of this manager, picks LSP or CLI mode from a registry flag
 * plus an availability check, and gets a short display name from a shared name builder.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfigService;
import com.intellij.lang.javascript.flow.lsp.FlowJSLspService;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.UniqueNameBuilder;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSServerManager implements Disposable {
  @NotNull
  private final Project myProject;
  @NotNull
  private final ConcurrentMap<VirtualFile, AtomicNotNullLazyValue<FlowJSServerService>> myConfigDirToServer;
  @NotNull
  private final UniqueNameBuilder<VirtualFile> myUniqueNameBuilder;

  public FlowJSServerManager(@NotNull Project project) {
    myProject = project;
    myConfigDirToServer = new ConcurrentHashMap<>();
    myUniqueNameBuilder = new UniqueNameBuilder<>(project.getBasePath(), "/", 30);
  }

  public static FlowJSServerManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, FlowJSServerManager.class);
  }

  @Nullable
  public static FlowJSServerService getService(@NotNull PsiFile file) {
    return getService(file, true);
  }

  /**
   * With onlyStarted true a server that exists but has not started yields null; with false it is
   * returned anyway.
   */
  public static FlowJSServerService getService(@NotNull PsiFile file, boolean onlyStarted) {
    return getInstance(file.getProject()).getServiceImpl(file, onlyStarted);
  }

  @Nullable
  private FlowJSServerService getServiceImpl(@NotNull PsiFile file, boolean onlyStarted) {
    Project project = file.getProject();
    // Passing true makes a missing executable show an error in the tool window, not just return
    // null.
    if (!isFlowAvailable(file, true)) return null;

    FlowJSConfigService configService = FlowJSConfigService.getService(project);
    FlowJSConfig config = configService.getNearestConfig(file.getVirtualFile());
    if (config == null) return null;

    // A fresh holder is made on every call, but compute only runs if this holder wins the map
    // insertion.
    AtomicNotNullLazyValue<FlowJSServerService> newServerServiceLazy = new AtomicNotNullLazyValue<FlowJSServerService>() {
      @Override
      @NotNull
      protected FlowJSServerService compute() {
        String shortPath;
        synchronized (myUniqueNameBuilder) {
          VirtualFile configDirectory = config.getConfigDirectory();
          String path = configDirectory.getPath();
          // The project root's own config is labelled "Console" instead of its full path.
          if (path.equals(project.getBasePath())) {
            path = "Console";
          }
          myUniqueNameBuilder.addPath(configDirectory, path);
          shortPath = myUniqueNameBuilder.getShortPath(configDirectory);
        }
        boolean useLsp = preferLsp();
        if (useLsp) {
          try {
            // Any exception from the availability check silently falls back to the CLI service.
            useLsp = FlowJSServerService.isLspAvailable(project);
          }
          catch (Exception e) {
            useLsp = false;
          }
        }
        FlowJSServerService service = useLsp ?
                                      new FlowJSLspService(config, project, shortPath) :
                                      new FlowJSCliService(config, project, shortPath);
        // Ties the server's lifetime to this manager so it is disposed when the manager is.
        Disposer.register(FlowJSServerManager.this, service);
        return service;
      }
    };


    // putIfAbsent returns the holder already present, or null when ours was stored.
    AtomicNotNullLazyValue<FlowJSServerService> serverServiceLazy =
      myConfigDirToServer.putIfAbsent(config.getConfigDirectory(), newServerServiceLazy);

    if (serverServiceLazy == null) {
      serverServiceLazy = newServerServiceLazy;
    }

    // Concurrent callers on the same holder get the single instance built by one compute call.
    FlowJSServerService serverService = serverServiceLazy.getValue();

    if (onlyStarted && !serverService.isServiceStarted()) return null;
    return serverService;
  }

  public static boolean preferLsp() {
    return Registry.is("javascript.flow.use.lsp");
  }

  public boolean isFlowAvailable() {
    return isFlowAvailable(null, false);
  }

  private boolean isFlowAvailable(@Nullable PsiFile file, boolean reportToToolWindowIfNotAvailable) {
    // A disposed or closed project never reports Flow as available.
    if (myProject.isDisposed() || !myProject.isOpen()) return false;
    FlowJSSettings.FlowJSExecutable flowExecutable = FlowJSSettingsManager.getFlowExecutable(file, myProject);
    if (flowExecutable == null) return false;
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(flowExecutable.getPackageOrExePath());
    if (virtualFile == null) {
      if (reportToToolWindowIfNotAvailable) {
        //Postpone showing the error until the project is initialized
        JSLanguageServiceToolWindowManager flowJSToolWindowProvider = FlowJSToolWindowProvider.getToolWindow(myProject);
        // The tool window error is deferred until startup, and disposal is checked again because
        // the project may close before the callback runs.
        StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> {
          if (myProject.isDisposed()) return;
          if (flowJSToolWindowProvider != null) {
            final ImmutableList<JSAnnotationError> results =
              JSLanguageServiceAnnotationResult.buildError(JavaScriptBundle.message("javascript.validation.message.flowjs.path"));
            flowJSToolWindowProvider.logProjectErrors(results, true);
          }
        });
      }
      return false;
    }
    return true;
  }

  @NotNull
  public List<FlowJSServerService> getAllServers() {
    // Calling getValue forces creation of any server whose holder is in the map but not yet
    // computed.
    return ContainerUtil.map(myConfigDirToServer.values(), AtomicNotNullLazyValue::getValue);
  }

  @Override
  public void dispose() {
    // Only drops references; the servers themselves are disposed as Disposer children registered
    // in compute.
    myConfigDirToServer.clear();
  }
}
