/*
 * Keeps at most one notification of each type (out of sync, TOML modified) per dep project root
 * directory. showNotification reuses a live notification and creates a new one only when none is
 * stored or the stored one has expired. The remove, retain and dispose paths expire notifications
 * and drop them from the map. Each notification links to its root and offers a run dep ensure
 * action that clears all of that root's notifications. An expiry callback removes the notification
 * from the bookkeeping. All public mutators synchronize on this manager.
 */
package com.selradex.dep;

import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDepNotificationsManagerImpl implements GoDepNotificationsManager {
  private static final String NAVIGATE_LINK_NAME = "navigate";
  private final Project myProject;
  /**
   * Maps a root directory to the holder of its notifications. Entries are created lazily in
   * showNotification. removeNotification leaves an empty holder in place, while
   * removeAllNotifications, retainAllNotifications and dispose delete entries.
   */
  private final Map<VirtualFile, DepNotifications> myNotifications = new HashMap<>();

  public GoDepNotificationsManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public synchronized void showNotification(@NotNull VirtualFile depProjectRoot, @NotNull DepNotificationType type) {
    if (!myNotifications.containsKey(depProjectRoot)) myNotifications.put(depProjectRoot, new DepNotifications());
    DepNotifications notifications = myNotifications.get(depProjectRoot);
    Notification notification = notifications.get(type);
    // A still-visible notification is not duplicated. One the user has already dismissed is
    // replaced, so a repeat call shows the warning again.
    if (notification == null || notification.isExpired()) {
      notification = createNotification(depProjectRoot, type);
      notification.notify(myProject);
      notifications.put(type, notification);
    }
  }

  @Override
  public synchronized void removeNotification(@NotNull VirtualFile depProjectRoot, @NotNull DepNotificationType type) {
    DepNotifications notifications = myNotifications.get(depProjectRoot);
    Notification notification = notifications != null ? notifications.get(type) : null;
    if (notification != null) {
      // Expiry is done through expire(), which detaches the callback first so this removal is not
      // re-entered from whenExpired.
      expire(notification);
      notifications.remove(type);
    }
  }

  @Override
  public synchronized void removeAllNotifications(@NotNull VirtualFile depProjectRoot) {
    DepNotifications notifications = myNotifications.remove(depProjectRoot);
    if (notifications != null) notifications.expireAll();
  }

  @Override
  public synchronized void retainAllNotifications(@NotNull Set<VirtualFile> depProjectRoots) {
    // The filter yields a separate map of roots not in the given set, so removing from
    // myNotifications while iterating it is safe. With roots {A, B} and depProjectRoots {B}, A's
    // notifications are expired and A's entry is deleted.
    ContainerUtil.filter(myNotifications, file -> !depProjectRoots.contains(file))
      .forEach((path, notifications) -> {
        notifications.expireAll();
        myNotifications.remove(path);
      });
  }

  @NotNull
  private Notification createNotification(@NotNull VirtualFile depProjectRoot, @NotNull DepNotificationType type) {
    if (type == DepNotificationType.OUT_OF_SYNC) {
      // Both types embed the root directory's name as a link named navigate, which the listener
      // below recognises.
      HtmlChunk projectLink = HtmlChunk.link(NAVIGATE_LINK_NAME, depProjectRoot.getName());
      return createNotification(depProjectRoot, GoBundle.message("go.notification.dep.project.out.of.sync.text", projectLink), type);
    }
    else if (type == DepNotificationType.TOML_MODIFIED) {
      HtmlChunk projectLink = HtmlChunk.link(NAVIGATE_LINK_NAME, depProjectRoot.getName());
      return createNotification(depProjectRoot, GoBundle.message("go.notification.gokpg.toml.modified.text", projectLink), type);
    }

    // Any other notification type is rejected with IllegalArgumentException.
    throw new IllegalArgumentException("Unexpected dep notification type: " + type);
  }

  private Notification createNotification(@NotNull VirtualFile projectRoot,
                                          @Nls @NotNull String message,
                                          @NotNull DepNotificationType type) {
    NotificationListener.Adapter listener = new NotificationListener.Adapter() {
      @Override
      protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
        // Clicks arriving after the project is disposed are ignored.
        if (myProject.isDisposed()) return;
        if (NAVIGATE_LINK_NAME.equals(event.getDescription())) {
          // Opens the root directory at offset 0 and requests focus.
          new OpenFileDescriptor(myProject, projectRoot, 0).navigate(true);
        }
      }
    };

    return GoNotifications.getToolsIntegrationStickyGroup()
      .createNotification(GoBundle.message("go.notification.dep.integration.title"), message, NotificationType.INFORMATION, listener)
      .addAction(new NotificationAction(GoBundle.message("go.notification.run.dep.ensure.action.text")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          GoDepUtil.depEnsure(myProject, projectRoot);
          // After starting dep ensure, every notification for this root is cleared, not only the
          // one clicked.
          removeAllNotifications(projectRoot);
        }
      })
      .whenExpired(() -> removeNotification(projectRoot, type));
  }

  @Override
  public synchronized void dispose() {
    // Expires every stored notification before clearing the map, so nothing stays visible after
    // disposal.
    myNotifications.forEach((path, notifications) -> notifications.expireAll());
    myNotifications.clear();
  }

  private static void expire(@NotNull Notification notification) {
    // Clearing the expiry callback first stops expire() from calling removeNotification back while
    // the caller is already updating the holder or map.
    notification.whenExpired(null);
    notification.expire();
  }

  /**
   * Holds one slot per notification type. get, put and remove throw IllegalArgumentException for
   * any type other than the two handled here.
   */
  private static class DepNotifications {
    private Notification myOutOfSync;
    private Notification myTomlModified;

    @Nullable
    public Notification get(@NotNull DepNotificationType type) {
      if (type == DepNotificationType.OUT_OF_SYNC) return myOutOfSync;
      else if (type == DepNotificationType.TOML_MODIFIED) return myTomlModified;

      throw new IllegalArgumentException("Unexpected dep notification type: " + type);
    }

    public void put(@NotNull DepNotificationType type, @NotNull Notification notification) {
      if (type == DepNotificationType.OUT_OF_SYNC) myOutOfSync = notification;
      else if (type == DepNotificationType.TOML_MODIFIED) myTomlModified = notification;
      else throw new IllegalArgumentException("Unexpected dep notification type: " + type);
    }

    public void remove(@NotNull DepNotificationType type) {
      if (type == DepNotificationType.OUT_OF_SYNC) myOutOfSync = null;
      else if (type == DepNotificationType.TOML_MODIFIED) myTomlModified = null;
      else throw new IllegalArgumentException("Unexpected dep notification type: " + type);
    }

    /**
     * Fields are not nulled here, because every caller discards the holder afterwards.
     */
    public void expireAll() {
      if (myOutOfSync != null) expire(myOutOfSync);
      if (myTomlModified != null) expire(myTomlModified);
    }
  }
}
