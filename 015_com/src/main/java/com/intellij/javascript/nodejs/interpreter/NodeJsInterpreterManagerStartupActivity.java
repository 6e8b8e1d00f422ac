/*
 * On project startup, checks whether the project's Node.js interpreter setting, when it names a
 * fixed local interpreter, still points at a valid one, and if not switches it to the "node from
 * PATH" reference. The work moves from the UI thread, to a pooled thread that resolves the
 * reference inside a read action, and back to the UI thread to change the setting and maybe
 * notify. Each stage is tied to the project's disposed condition, so it is dropped once the
 * project closes. The notification lets the user dismiss it or open the Node.js settings dialog.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.CommonBundle;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreterType;
import com.intellij.javascript.nodejs.settings.NodeSettingsConfigurable;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.GuiUtils;

import org.jetbrains.annotations.NotNull;

public class NodeJsInterpreterManagerStartupActivity implements StartupActivity.DumbAware {

  private static final Logger LOG = Logger.getInstance(NodeJsInterpreterManagerStartupActivity.class);
  private static final NotificationGroup NOTIFICATION_GROUP =
    new NotificationGroup("Node.js interpreter", NotificationDisplayType.BALLOON, true, null);

  @Override
  public void runActivity(@NotNull Project project) {
    // Passing project.getDisposed() as the expiry condition means the runnable is skipped if the
    // project is disposed before it runs.
    GuiUtils.invokeLaterIfNeeded(() -> {
      if (project.isDefault()) {
        return;
      }
      NodeJsInterpreterManager interpreterManager = NodeJsInterpreterManager.getInstance(project);
      NodeJsInterpreterRef interpreterRef = interpreterManager.getInterpreterRef();
      // Project-level and node-from-PATH references are skipped, so only a reference that names
      // one specific interpreter is checked.
      if (interpreterRef.isConstantRef()) {
        // Resolving may be slow, so it runs off the UI thread; the read action lets it read model
        // data from that thread.
        ApplicationManager.getApplication().executeOnPooledThread(() -> ReadAction.run(() -> {
          // Disposal is checked again because the pooled task may start after the project has
          // closed. Remote references are never replaced.
          if (project.isDisposed() || NodeJsRemoteInterpreterType.getInstance().isRemoteReference(interpreterRef)) {
            return;
          }
          // A constant reference is not the project alias, so there is no alias to follow here.
          NodeJsInterpreter interpreter = interpreterRef.resolveWithoutAliases(project);
          if (interpreter instanceof NodeJsLocalInterpreter && !((NodeJsLocalInterpreter)interpreter).isValid()) {
            // Changing the setting happens back on the UI thread, again cancelled if the project
            // is disposed first.
            ApplicationManager.getApplication().invokeLater(() -> {
              boolean clonedFromDefaultProject = interpreterManager.isClonedFromDefaultProject();
              LOG.info("Invalid project interpreter " + interpreterRef.getReferenceName() +
                       ", updated to 'node', clonedFromDefaultProject: " + clonedFromDefaultProject);
              // The reference is still updated for a project cloned from the default project, but
              // no notification is shown in that case.
              updateProjectInterpreterRef(project, !clonedFromDefaultProject);
            }, project.getDisposed());
          }
        }));
      }
    }, ModalityState.defaultModalityState(), project.getDisposed());
  }

  /**
   * Replaces the project's interpreter reference with the node-from-PATH reference. When asked, it
   * also shows an information balloon whose text names the PATH variable in the form used by the
   * current OS.
   */
  private static void updateProjectInterpreterRef(@NotNull Project project, boolean showNotification) {
    NodeJsInterpreterManager.getInstance(project).setInterpreterRef(NodeJsLocalInterpreterType.createNodeFromPathRef());
    if (showNotification) {
      Notification notification = NOTIFICATION_GROUP.createNotification(
        null, null,
        JavaScriptBundle.message("node.js.invalid.node", SystemInfo.isWindows ? "%PATH%" : "$PATH"),
        NotificationType.INFORMATION, null);
      // Both actions expire the notification so it disappears once the user has chosen.
      notification.addAction(
        DumbAwareAction.create(
          CommonBundle.message("button.ok"),
          __ -> {
            notification.expire();
          }));
      notification.addAction(DumbAwareAction.create(
        JavaScriptBundle.message("node.js.configure"),
        e -> {
          notification.expire();
          NodeSettingsConfigurable.showSettingsDialog(project);
        }));
      notification.notify(project);
    }
  }
}
