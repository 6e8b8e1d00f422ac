/*
 * Runs in the background when a project opens and wires up Go support. It queues vendor directory
 * recalculation for smart mode and subscribes to Go-support changes, which bump the SDK
 * modification count, refresh libraries and clear the resolve cache. Outside unit tests, it
 * migrates import settings. After project initialization, it installs listeners for new Go files,
 * vendor directories and SDK version file changes, shows one-time GOPATH and vendoring
 * notifications, and runs external tool integrators. In parallel, a pooled thread reloads the SDK
 * list and initializes the statistics whitelists. Shown-once flags live in PropertiesComponent and
 * are checked and set under a lock on that component.
 */
package com.selradex.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.GoNotifications;
import com.selradex.GoPluginDisposable;
import com.selradex.codeInsight.imports.GoImportsSettingsStorage;
import com.selradex.configuration.GoLibrariesConfigurableProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.combobox.GoSdkList;
import com.selradex.statistics.errors.GoStatisticsWhiteListsService;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.progress.util.ReadTask;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PlatformUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.concurrency.NonUrgentExecutor;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoModuleInitializerStartupActivity implements StartupActivity.Background {
  /**
   * Shown-once key for the vendoring notification, stored in the project's PropertiesComponent.
   */
  private static final String GO_VENDORING_NOTIFICATION_HAD_BEEN_SHOWN = "go.vendoring.notification.had.been.shown";
  /**
   * Shown-once key for the GOPATH notification, written at application level but also read from
   * the project component.
   */
  private static final String GO_LIBRARIES_NOTIFICATION_HAD_BEEN_SHOWN = "go.libraries.notification.had.been.shown";

  @Override
  public void runActivity(@NotNull Project project) {
    if (project.isDisposed()) {
      return;
    }
    DumbService.getInstance(project).runWhenSmart(() -> GoVendorDirectoriesCollector.getInstance(project).requestVendorDirectoriesRecalculation());
    // Batch updates are ignored. The modification count and resolve cache are always handled for
    // non-batch changes, but libraries are updated only while the first callback argument is not
    // disposed.
    project.getMessageBus().connect().subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, ((m, batchUpdate) -> {
      if (!batchUpdate && !project.isDisposed()) {
        GoSdkService.getInstance(project).incModificationCount();
        if (!m.isDisposed()) GoLibrariesUtil.updateLibraries(project, EmptyRunnable.getInstance(), null);
        GoUtil.cleanResolveCache(project);
      }
    }));
    // In unit test mode only the vendor recalculation and the Go-support subscription above are
    // set up.
    if (ApplicationManager.getApplication().isUnitTestMode()) return;
    migrateGoImportsSettings(project);

    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
      // automatic SDK configuration
      PsiManager.getInstance(project).addPsiTreeChangeListener(new GoFileAddingListener(), GoPluginDisposable.getInstance(project));
      addSdkVersionListener(project);
      // The GOPATH notification is considered once if any Go module has GOPATH roots; the loop
      // stops at the first such module.
      for (Module module : GoSdkUtil.getGoModules(project)) {
        if (!GoSdkUtil.getGoPathRoots(project, module).isEmpty()) {
          showGopathNotification(project);
          break;
        }
      }
      scheduleVendorNotification(project);
      GoExternalToolIntegratorsRunner.run(project);
    });

    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // SDK auto-initialization waits for the reload callback and for project initialization, then
      // is posted to the event thread. It is skipped if the platform check fails or the project
      // was disposed meanwhile; afterReload is not used.
      GoSdkList.getInstance().reloadSdks((afterReload) -> {
        if (PlatformUtils.isSelraDex() && !project.isDisposed()) {
          StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
            ApplicationManager.getApplication().invokeLater(() -> GoSdkUtil.automaticallyInitializeSdk(project, null));
          });
        }
      });
      GoStatisticsWhiteListsService.getInstance().init();
    });
  }

  private static void migrateGoImportsSettings(@NotNull Project project) {
    // When the project is not yet marked migrated, this only fetches the storage service and
    // discards the result.
    if (!GoImportsSettingsStorage.isImportSettingsMigrated(project)) {
      GoImportsSettingsStorage.getInstance(project);
    }
  }

  private static void scheduleVendorNotification(@NotNull Project project) {
    GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);
    // Runs with write-action priority, so a pending write cancels the read; onCanceled reschedules
    // the whole task. The search therefore repeats until it completes or the project is disposed.
    ProgressIndicatorUtils.scheduleWithWriteActionPriority(new ReadTask() {
      @Override
      public Continuation runBackgroundProcess(@NotNull ProgressIndicator indicator) throws ProcessCanceledException {
        // Returning null for a disposed project ends the task without rescheduling; otherwise the
        // search waits for smart mode, since FilenameIndex needs the indexes.
        return project.isDisposed() ? null : DumbService.getInstance(project).runReadActionInSmartMode(() -> performInReadAction(indicator));
      }

      @NotNull
      @Override
      public Continuation performInReadAction(@NotNull ProgressIndicator indicator) throws ProcessCanceledException {
        FilenameIndex
          .processFilesByName("vendor", true, item -> {
            indicator.checkCanceled();
            if (item.isDirectory()) {
              showVendoringNotification(project, GoUtil.module(item));
              return false;
            }
            return true;
          }, projectScope, project, null);
        // The continuation is empty, so nothing further runs after the read action.
        return new Continuation(() -> {});
      }

      @Override
      public void onCanceled(@NotNull ProgressIndicator indicator) {
        scheduleVendorNotification(project);
      }
    });
  }

  private static void addSdkVersionListener(@NotNull Project project) {
    MessageBusConnection connection = project.getMessageBus().connect();
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        if (project.isDisposed()) return;
        for (VFileEvent event : events) {
          VirtualFile file = event.getFile();
          // Only a file named zversion.go strictly inside a module SDK's src directory counts.
          // Libraries are refreshed only when the version read from the SDK home differs from the
          // SDK's current version. The break stops the module loop after the first mismatch for
          // that event.
          if (file != null && "zversion.go".equals(file.getName())) {
            GoSdkService sdkService = GoSdkService.getInstance(project);
            for (Module module : GoSdkUtil.getGoModules(project)) {
              GoSdk sdk = sdkService.getSdk(module);
              VirtualFile srcDir = sdk.getSrcDir();
              if (srcDir != null && VfsUtilCore.isAncestor(srcDir, file, true)) {
                if (!Objects.equals(sdk.getVersion(), GoSdkUtil.retrieveGoVersion(sdk.getHomeUrl()))) {
                  sdkService.incModificationCount();
                  GoLibrariesUtil.updateLibraries(project, EmptyRunnable.getInstance(), null);
                  break;
                }
              }
            }
          }
        }
      }
    });
  }

  private static void showVendoringNotification(@NotNull Project project, @Nullable Module module) {
    if (module == null) {
      return;
    }
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(project);
    boolean notificationHadBeenShown;
    // The check and the set share one lock, so concurrent callers from the background scan and the
    // directory listener mark the flag once and only one goes on. The flag is set before the SDK
    // and module checks, so it counts as shown even when those checks suppress the notification.
    synchronized (propertiesComponent) {
      notificationHadBeenShown = propertiesComponent.getBoolean(GO_VENDORING_NOTIFICATION_HAD_BEEN_SHOWN, false);
      if (!notificationHadBeenShown) {
        propertiesComponent.setValue(GO_VENDORING_NOTIFICATION_HAD_BEEN_SHOWN, String.valueOf(true));
      }
    }
    if (notificationHadBeenShown) {
      return;
    }
    GoSdkService sdkService = GoSdkService.getInstance(project);
    GoSdk sdk = sdkService.getSdk(module);
    // The notification appears only when the SDK supports vendoring but not by default, and the
    // module's vendoring setting is still UNSURE.
    if (!sdk.supportsVendoring() || sdk.supportsVendoringByDefault()) {
      return;
    }
    if (GoModuleSettings.getInstance(module).getVendoringEnabled() != ThreeState.UNSURE) {
      return;
    }
    Notification notification =
      GoNotifications.getGeneralGroup()
                     .createNotification(GoBundle.message("go.notification.vendoring.detected.title"),
                                         GoBundle.message("go.notification.vendoring.detected.text"),
                                         NotificationType.INFORMATION, null);
    notification.addAction(new NotificationAction(GoBundle.message("go.notification.vendoring.detected.configure.go.vendor.experiment.action.text")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        GoModuleSettings.showModulesConfigurable(project);
      }
    });
    Notifications.Bus.notify(notification, project);
  }

  private static void showGopathNotification(@NotNull Project project) {
    PropertiesComponent globalComponent = PropertiesComponent.getInstance();
    PropertiesComponent projectComponent = PropertiesComponent.getInstance(project);
    boolean notificationHadBeenShown;
    synchronized (globalComponent) {
      // Shown only if neither the global nor the project flag is set. Only the global flag is
      // written, so once shown it stays suppressed for every project.
      notificationHadBeenShown = globalComponent.getBoolean(GO_LIBRARIES_NOTIFICATION_HAD_BEEN_SHOWN, false) ||
                                 projectComponent.getBoolean(GO_LIBRARIES_NOTIFICATION_HAD_BEEN_SHOWN, false);
      if (!notificationHadBeenShown) {
        globalComponent.setValue(GO_LIBRARIES_NOTIFICATION_HAD_BEEN_SHOWN, String.valueOf(true));
      }
    }
    if (!notificationHadBeenShown) {
      Notification notification =
        GoNotifications.getGeneralGroup()
                       .createNotification(GoBundle.message("go.notification.gopath.detected.title"),
                                           GoBundle.message("go.notification.gopath.detected.text"),
                                           NotificationType.INFORMATION, null);
      notification.addAction(new NotificationAction(GoBundle.message("go.notification.gopath.detected.configure.gopath.action.text")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          GoLibrariesConfigurableProvider.showModulesConfigurable(project);
        }
      });
      Notifications.Bus.notify(notification, project);
    }
  }

  private static class GoFileAddingListener extends PsiTreeChangeAdapter {
    @Override
    public void childAdded(@NotNull PsiTreeChangeEvent event) {
      PsiElement element = event.getChild();
      // An added Go file posts SDK auto-initialization for its module to the event thread. A new
      // directory named vendor instead checks the vendoring notification on a non-urgent
      // background executor.
      if (element instanceof GoFile) {
        Project project = element.getProject();
        Module module = GoUtil.module(element);
        ApplicationManager.getApplication().invokeLater(() -> GoSdkUtil.automaticallyInitializeSdk(project, module));
      }
      if (element instanceof PsiDirectory && "vendor".equals(((PsiDirectory)element).getName())) {
        Project project = element.getProject();
        Module module = GoUtil.module(element);
        NonUrgentExecutor.getInstance().execute(() -> showVendoringNotification(project, module));
      }
    }
  }
}
