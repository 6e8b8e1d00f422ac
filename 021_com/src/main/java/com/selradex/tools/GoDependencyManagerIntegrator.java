/*
 * Base class for dependency-manager integrators that handles their tools-integration
 * notifications. notifyIntegrationEnabled posts an informational notice with a settings action.
 * askToEnableIntegrationManually keeps at most one live sticky notice that offers to configure or
 * ignore the integration. When that notice expires, it either turns off whole-GOPATH indexing
 * because some dependency manager is enabled, or warns when neither is on. Notification kinds join
 * the integrator id with fixed suffixes, so each integrator's notices can be found and expired
 * later and recognised by the @TestOnly helpers. The nested actions open settings or run a test
 * callback, tell the integrator to stop trying, and expire their notice.
 */
package com.selradex.tools;

import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoProjectLibrariesService;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public abstract class GoDependencyManagerIntegrator extends GoFileBasedToolIntegrator {
  public GoDependencyManagerIntegrator(@NotNull Project project) {
    super(project);
  }

  @NotNull
  protected abstract String getToolName();

  @Nls
  @NotNull
  protected abstract String getIntegrationFilesDetectedNotificationTitle();

  protected abstract void showSettings();

  @Nullable
  @Override
  public String getToolGroup() {
    // This is the same group id that isAnyDependencyManagerEnabled looks up, which places
    // subclasses in the group it checks.
    return "go.dependency.management";
  }

  // integration-enabled notification kind includes the integrator id
  @NotNull
  private String getIntegrationEnabledNotificationKind() {
    // For an integrator id "abc" this yields "go.abc.integration.enabled";
    // isIntegrationEnabledNotification matches only the suffix, so it accepts any id.
    return String.format("go.%s.%s", getIntegratorId(), INTEGRATION_ENABLED_SUFFIX);
  }

  private static final String INTEGRATION_ENABLED_SUFFIX = "integration.enabled";

  // configure-or-ignore notification kind includes the integrator id
  @NotNull
  private String getConfigureOrIgnoreNotificationKind() {
    return String.format("go.%s.%s", getIntegratorId(), CONFIGURE_OR_IGNORE_SUFFIX);
  }

  private static final String CONFIGURE_OR_IGNORE_SUFFIX = "configure.or.ignore.integration";

  @Override
  protected void notifyIntegrationEnabled() {
    notifyIntegrationEnabled(null);
  }

  @Override
  protected void notifyIntegrationEnabled(@Nullable String reason) {
    // A non-null reason goes after an HTML line break on a second line; a null reason leaves the
    // bundle message unchanged.
    String message = GoBundle.message("go.notification.dependency.manager.integration.enabled.text");
    if (reason != null) {
      message += "<br>" + reason;
    }
    // The settings action is built with true, so after settings open it queues the check that
    // warns when GOPATH indexing and every manager are both off.
    new GoNotification(getIntegrationEnabledNotificationKind(),
                       GoNotifications.getToolsIntegrationGroup(),
                       getIntegrationFilesDetectedNotificationTitle(),
                       message, NotificationType.INFORMATION)
      .addAction(new ConfigureIntegrationAction(myProject,
                                                GoBundle.message("go.notification.dependency.manager.open.settings.action.text"),
                                                this, true))
      .notify(myProject);
  }

  @Override
  public void askToEnableIntegrationManually() {
    askToEnableIntegrationManually(null);
  }

  @Override
  public void askToEnableIntegrationManually(@Nullable String reason) {
    GoNotification notification = GoNotification.find(myProject, getConfigureOrIgnoreNotificationKind());

    // This keeps repeated calls from stacking notices: a new one is posted only when none of this
    // kind exists or the existing one has expired.
    if (notification != null && !notification.isExpired()) return;

    // The sticky group is used, and a null reason becomes empty content through notNullize.
    new GoNotification(getConfigureOrIgnoreNotificationKind(),
                       GoNotifications.getToolsIntegrationStickyGroup(),
                       getIntegrationFilesDetectedNotificationTitle(),
                       StringUtil.notNullize(reason),
                       NotificationType.INFORMATION
    )
      .addAction(new ConfigureIntegrationAction(
        myProject,
        GoBundle.message("go.notification.dependency.manager.enable.integration.action.text"),
        this, false
      ))
      .addAction(new IgnoreAction(myProject, this))
      .whenExpired(() -> ApplicationManager.getApplication().invokeLater(() -> {
        // Because invokeLater defers this runnable, the project may have closed in the meantime,
        // so the check must be repeated here.
        if (myProject.isDisposed()) return;

        GoProjectLibrariesService librariesService = GoProjectLibrariesService.getInstance(myProject);
        // Whole-GOPATH indexing is redundant once a dependency manager is enabled, so it is
        // switched off and the user is told; that notice offers an action to turn it back on.
        if (librariesService.isIndexEntireGopath() && isAnyDependencyManagerEnabled(myProject)) {
          librariesService.setIndexEntireGopath(false);
          notifyGopathIndexingDisabled(myProject, NotificationType.INFORMATION,
                                       GoBundle.message("go.notification.gopath.indexing.disabled.content", getToolName()));
        }
        else {
          // If nothing was switched off, the user is warned only when both indexing and every
          // dependency manager are off.
          warnIfBothGopathIndexingAndIntegrationDisabled(myProject);
        }
      }))
      .notify(myProject);
  }

  public void hideNotifications() {
    // Only the configure-or-ignore notice is expired here; integration-enabled and GOPATH-indexing
    // notices stay.
    GoNotification notification = GoNotification.find(myProject, getConfigureOrIgnoreNotificationKind());
    if (notification != null) {
      notification.expire();
    }
  }

  /**
   * This action reverses the indexing switch-off from askToEnableIntegrationManually by turning
   * whole-GOPATH indexing back on.
   */
  private static final class EnableGopathIndexingAction extends NotificationAction {
    @NotNull private final Project myProject;

    private EnableGopathIndexingAction(@NotNull Project project) {
      super(GoBundle.message("go.notification.enable.gopath.indexing.action.text"));
      myProject = project;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
      if (!myProject.isDisposed()) {
        GoProjectLibrariesService.getInstance(myProject).setIndexEntireGopath(true);
      }
      // The notice is expired outside the disposed check, so it is dismissed even when the project
      // is gone.
      notification.expire();
    }
  }

  private static class ConfigureIntegrationAction extends NotificationAction {
    @NotNull private final Project myProject;
    @NotNull private final GoDependencyManagerIntegrator myIntegrator;
    /**
     * This is true for the integration-enabled notice and false for the configure-or-ignore
     * notice, which runs its own check in its whenExpired callback.
     */
    private final boolean myCheckGopathIndexingAfterSettings;

    ConfigureIntegrationAction(@NotNull Project project, @Nls @NotNull String text,
                               @NotNull GoDependencyManagerIntegrator integrator, boolean checkGopathIndexingAfterSettings) {
      super(text);
      myProject = project;
      myIntegrator = integrator;
      myCheckGopathIndexingAfterSettings = checkGopathIndexingAfterSettings;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
      if (!myProject.isDisposed()) {
        // Unit tests never open the settings UI; they run the callback stored under
        // CONFIGURE_INTEGRATION_ACTION_CALLBACK_FOR_TESTS, if one is set.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          Runnable configureIntegrationActionCallbackForTests = TestModeFlags.get(CONFIGURE_INTEGRATION_ACTION_CALLBACK_FOR_TESTS);
          if (configureIntegrationActionCallbackForTests != null) {
            configureIntegrationActionCallbackForTests.run();
          }
        }
        else {
          myIntegrator.showSettings();
        }

        if (myCheckGopathIndexingAfterSettings) {
          // The check is queued, not run inline, so it reads indexing and integration state after
          // this action has finished.
          ApplicationManager.getApplication().invokeLater(() -> warnIfBothGopathIndexingAndIntegrationDisabled(myProject));
        }

        // This runs whether settings or the test callback ran, so choosing configure also stops
        // further attempts.
        myIntegrator.dontTryToEnableIntegrationAnymore();
      }
      notification.expire();
    }
  }

  private static class IgnoreAction extends NotificationAction {
    @NotNull private final Project myProject;
    @NotNull private final GoDependencyManagerIntegrator myIntegrator;

    IgnoreAction(@NotNull Project project, @NotNull GoDependencyManagerIntegrator integrator) {
      super(GoBundle.message("go.notification.do.not.show.action.text"));
      myProject = project;
      myIntegrator = integrator;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
      if (!myProject.isDisposed()) {
        myIntegrator.dontTryToEnableIntegrationAnymore();
      }
      notification.expire();
    }
  }

  /**
   * Package-private so tests in this package can store a callback under this key with
   * TestModeFlags.
   */
  static final Key<Runnable> CONFIGURE_INTEGRATION_ACTION_CALLBACK_FOR_TESTS
    = Key.create("GoDependencyManagerIntegrator.CONFIGURE_INTEGRATION_ACTION_CALLBACK_FOR_TESTS");

  /**
   * A single fixed kind shared by all integrators, unlike the two kinds that include the
   * integrator id.
   */
  private static final String ENABLE_GOPATH_INDEXING_NOTIFICATION_KIND = "go.dependency.manager.enable.gopath.indexing";

  private static void notifyGopathIndexingDisabled(@NotNull Project project, @NotNull NotificationType type,
                                                   @Nls @NotNull String content) {
    // INFORMATION goes to the regular group and any other type to the sticky group; the WARNING
    // sent from warnIfBothGopathIndexingAndIntegrationDisabled therefore stays on screen.
    NotificationGroup group = type == NotificationType.INFORMATION ? GoNotifications.getToolsIntegrationGroup()
                                                                   : GoNotifications.getToolsIntegrationStickyGroup();
    new GoNotification(ENABLE_GOPATH_INDEXING_NOTIFICATION_KIND, group,
                       GoBundle.message("go.notification.gopath.indexing.disabled.text"), content, type)
      .addAction(new EnableGopathIndexingAction(project))
      .notify(project);
  }

  private static void warnIfBothGopathIndexingAndIntegrationDisabled(@NotNull Project project) {
    GoProjectLibrariesService librariesService = GoProjectLibrariesService.getInstance(project);
    // The warning is sent only when both are off; a project with indexing on or any enabled
    // manager gets nothing.
    if (!librariesService.isIndexEntireGopath() && !isAnyDependencyManagerEnabled(project)) {
      notifyGopathIndexingDisabled(project, NotificationType.WARNING,
                                   GoBundle.message("go.notification.no.dependency.manager.configured.text"));
    }
  }

  private static boolean isAnyDependencyManagerEnabled(@NotNull Project project) {
    GoExternalToolIntegratorGroup dependencyManagers = GoExternalToolIntegratorGroup.getGroup(project, "go.dependency.management");
    // A missing group counts as no manager enabled, so that case can still produce the warning.
    return dependencyManagers != null && dependencyManagers.isAnyIntegrationEnabled();
  }

  @TestOnly
  public static boolean isIntegrationEnabledNotification(@NotNull GoNotification notification) {
    return notification.getKind().endsWith(INTEGRATION_ENABLED_SUFFIX);
  }

  @TestOnly
  public static boolean isConfigureOrIgnoreNotification(@NotNull GoNotification notification) {
    return notification.getKind().endsWith(CONFIGURE_OR_IGNORE_SUFFIX);
  }

  @TestOnly
  public static boolean isEnableGopathIndexingNotification(@NotNull GoNotification notification) {
    // Exact comparison works here because this kind never includes an integrator id.
    return ENABLE_GOPATH_INDEXING_NOTIFICATION_KIND.equals(notification.getKind());
  }

  @TestOnly
  @Nullable
  public static NotificationAction findConfigureIntegrationAction(@NotNull GoNotification notification) {
    // Returns the first attached action of that class, or null when the notification has none.
    return (NotificationAction)ContainerUtil.find(notification.getActions(), ConfigureIntegrationAction.class::isInstance);
  }

  @TestOnly
  @Nullable
  public static NotificationAction findIgnoreIntegrationAction(@NotNull GoNotification notification) {
    return (NotificationAction)ContainerUtil.find(notification.getActions(), IgnoreAction.class::isInstance);
  }
}
