/*
 * Builds a warning panel for a remote SDK kept in the IDE settings whose SSH configuration is kept
 * in a project. A label names the configuration and the kind of entity. One link moves the
 * configuration to the IDE settings and, when the scope controller supports it, a second link
 * makes the SDK project-level instead. setSshConfigName stores the name and rewrites the label.
 * The move link looks the configuration up by that stored name when it is clicked, so the name
 * must be set first. Moving the configuration notifies the Listener; moving the SDK only calls the
 * controller.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.ui.BundleAccessor;
import com.intellij.remote.ui.SdkScopeController;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.labels.ActionLink;
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel shown while an SDK kept in the IDE settings uses an SSH configuration kept in the project: it says so and offers to
 * move the configuration to the IDE settings, or, where the SDK may be kept in the project, to move the SDK there. The
 * move acts on the configuration last named by {@link #setSshConfigName}.
 */
public class SshConfigProjectLevelSetupForm {
  private final JPanel myMainPanel = new JPanel();
  private final JBLabel myWarningLabel = new JBLabel();
  @Nullable private final Project myProject;
  @Nullable private final BundleAccessor myBundleAccessor;
  @NotNull private final Listener myListener;
  /**
   * Stays null until setSshConfigName is called; until then the label shows an empty name.
   */
  @Nullable private String mySshConfigName;

  public SshConfigProjectLevelSetupForm(@Nullable Project project,
                                        @Nullable BundleAccessor bundleAccessor,
                                        @NotNull Listener listener,
                                        @NotNull SdkScopeController sdkScopeController) {
    myProject = project;
    myBundleAccessor = bundleAccessor;
    myListener = listener;
    // A vertical box: the warning on top, then the row that moves the configuration, then the
    // optional row that moves the SDK.
    myMainPanel.setLayout(new BoxLayout(myMainPanel, BoxLayout.Y_AXIS));
    myMainPanel.add(myWarningLabel);

    JPanel movePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    movePanel.add(new ActionLink(RemoteSdkBundle.message("action.link.move"), new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        moveConfigToApplication();
      }
    }));
    movePanel.add(new JBLabel(RemoteSdkBundle.message("label.this.ssh.configuration.to.ide.settings")));
    myMainPanel.add(movePanel);

    // The SDK row is added only when the controller allows project-level SDKs; otherwise moving
    // the configuration is the only choice offered.
    if (sdkScopeController.isProjectLevelSupported()) {
      JPanel interpreterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      interpreterPanel.add(new ActionLink(RemoteSdkBundle.message("remote.interpreter.move.interpreter.action.link"), new AnAction() {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          // Only the controller is told: the label is not rewritten and the listener is not
          // called.
          sdkScopeController.setProjectLevel(true);
        }
      }));
      interpreterPanel.add(new JBLabel(RemoteSdkBundle.message("remote.interpreter.move.interpreter.label")));
      myMainPanel.add(interpreterPanel);
    }
    // Fills the label at once; the configuration name is empty until setSshConfigName runs.
    updateWarning();
  }

  /** The configuration is kept in the IDE settings from now on; the listener is told. */
  private void moveConfigToApplication() {
    SshConfig config = SshConfigManager.getInstance(myProject).findConfigByName(mySshConfigName);
    // An unknown name, or a configuration already kept in the IDE settings, changes nothing, so a
    // second click does not notify the listener again.
    if (config == null || !config.isProjectLevel()) return;
    config.setProjectLevel(false);
    myListener.onConfigMoved(config);
  }

  private void updateWarning() {
    // The caller's bundle may name the entity under this key. If there is no bundle, or it returns
    // null, the generic remote SDK phrase is used below.
    String entityName = myBundleAccessor == null ? null : myBundleAccessor.messageOrNull("remote.interpreter.entity.name");
    myWarningLabel.setText(RemoteSdkBundle.message("ssh.configuration.0.is.saved.in.project.so.it.needs.moving",
                                                   StringUtil.notNullize(mySshConfigName),
                                                   StringUtil.notNullize(entityName, RemoteSdkBundle.message("sentence.remote.sdk"))));
  }

  public @NotNull JPanel getMainPanel() {
    return myMainPanel;
  }

  public void setSshConfigName(@Nullable String name) {
    mySshConfigName = name;
    updateWarning();
  }

  public interface Listener {
    void onConfigMoved(@NotNull SshConfig movedConfig);
  }
}
