/*
 * Shows deployment notifications either as free-floating balloons or as balloons tied to a tool
 * window. notifyWithBalloon looks up the provider's tool window for a real, non-default project.
 * If the window exists, it posts through a per-window group on the tool window manager's
 * invokeLater queue; otherwise it uses the shared balloon group. ToolWindowIdProvider pairs a tool
 * window id with a title supplier, and that title is read only when the per-window group is built.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeploymentNotifier {
  /**
   * Couples a tool window id, used for lookup, with a title supplier whose value is fetched each
   * time getGroup runs.
   */
  public static class ToolWindowIdProvider {
    @NotNull
    @NonNls
    private final String myId;
    private final Supplier<@Nls String> myToolwindowTitleSupplier;

    public ToolWindowIdProvider(@NonNls @NotNull String toolWindowId, Supplier<@Nls String> toolwindowTitleSupplier) {
      myId = toolWindowId;
      myToolwindowTitleSupplier = toolwindowTitleSupplier;
    }

    @NonNls
    @NotNull
    public String getId() {
      return myId;
    }

    /**
     * Builds a fresh group on every call, named from the shared display id plus the current title,
     * e.g. "FTP/SFTP Connectivity: <title>". The false argument keeps these balloons out of the
     * event log by default.
     */
    public NotificationGroup getGroup() {
      return NotificationGroup.toolWindowGroup(
        BALLOON_GROUP.getDisplayId() + ": " + myToolwindowTitleSupplier.get(),
        myId, false);
    }
  }

  /**
   * Fallback group, built during class initialization, so the bundle lookup in
   * getWebDeploymentBalloonGroup runs then.
   */
  private static final NotificationGroup BALLOON_GROUP =
    NotificationGroup.balloonGroup("FTP/SFTP Connectivity", getWebDeploymentBalloonGroup());

  private DeploymentNotifier() { }

  public static void notifyWithBalloon(@Nullable @NlsContexts.NotificationTitle final String title,
                                       @NlsContexts.NotificationContent final String message,
                                       final NotificationType messageType,
                                       @Nullable final NotificationListener listener,
                                       final Project project,
                                       @Nullable final ToolWindowIdProvider toolWindowIdProvider) {
    ToolWindow toolWindow = null;
    // A null provider, a null project or the default project skips the lookup, leaving toolWindow
    // null and forcing the plain balloon.
    if (toolWindowIdProvider != null && project != null && !project.isDefault()) {
      final ToolWindowManager mgr = ToolWindowManager.getInstance(project);
      toolWindow = mgr.getToolWindow(toolWindowIdProvider.getId());
    }
    if (toolWindow == null) {
      // A null title becomes an empty string, and project may still be null on this path.
      BALLOON_GROUP.createNotification(StringUtil.notNullize(title), message, messageType, listener).notify(project);
    }
    else {
      // Reaching here implies the provider was non-null, because toolWindow is only set inside the
      // guarded block.
      ToolWindowManager.getInstance(project)
        .invokeLater(() -> toolWindowIdProvider.getGroup().createNotification(StringUtil.notNullize(title), message, messageType, listener)
          .notify(project));
    }
  }

  @NlsContexts.NotificationTitle
  private static String getWebDeploymentBalloonGroup() {
    return WDBundle.message("web.deployment.balloon.group.id");
  }
}
