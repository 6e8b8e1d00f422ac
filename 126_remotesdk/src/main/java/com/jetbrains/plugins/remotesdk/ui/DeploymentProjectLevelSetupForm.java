/*
 * Shows a warning panel for a project-level deployment server, with links that copy it to IDE
 * level, move it there, or switch the SDK to project level. The constructor stores its
 * collaborators and builds the component tree; that build first calls createUIComponents to create
 * the two server links. It then sets tooltips, the warning text and any wording supplied by the
 * bundle accessor. Callers must set the server id, and the project if needed, before a link is
 * clicked. Each server link looks that server up by id at click time and reports the resulting
 * config to the Listener.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.DynamicBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.ui.BundleAccessor;
import com.intellij.remote.ui.SdkScopeController;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.labels.ActionLink;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.JBUI;
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentProjectLevelSetupForm {
  private static final Logger LOG = Logger.getInstance(DeploymentProjectLevelSetupForm.class);

  private JPanel myMainPanel;
  private JPanel myDeploymentProjectLevelServerSetupPanel;
  private HyperlinkLabel myDeploymentLevelWarningLabel;
  private ActionLink myDeploymentCreateAppLevelSeverLink;
  private JBLabel myDeploymentCreateAppLevelLabel;
  private ActionLink myDeploymentMoveServerLink;
  private JBLabel myDeploymentMoveServerLabel;
  private JPanel myCustomActionPanel;

  /**
   * Can be replaced through setProject; the copy action falls back to the default project for
   * PublishConfig when this is null.
   */
  @Nullable
  private Project myProject;
  @Nullable private final BundleAccessor myBundleAccessor;
  @NotNull private final Listener myListener;
  @NotNull private final SdkScopeController mySdkScopeController;
  /**
   * Id of the server that the copy and move links act on, read only when a link is clicked; both
   * actions assert that it resolves to a project-level server.
   */
  @Nullable private String myWebServerConfigId;

  public DeploymentProjectLevelSetupForm(@Nullable Project project,
                                         @Nullable BundleAccessor bundleAccessor,
                                         @NotNull Listener listener,
                                         @NotNull SdkScopeController sdkScopeController) {
    myProject = project;
    myBundleAccessor = bundleAccessor;
    myListener = listener;
    mySdkScopeController = sdkScopeController;

    // Must run before the lines below, because it creates the labels, links and panels that they
    // configure.
    $$$setupUI$$$();

    final String toolTipDeploymentCreateAppLevel = RemoteSdkBundle.message("created.deployment.server.will.be.visible.for.all.projects");
    myDeploymentCreateAppLevelLabel.setToolTipText(toolTipDeploymentCreateAppLevel);
    myDeploymentCreateAppLevelSeverLink.setToolTipText(toolTipDeploymentCreateAppLevel);

    final String toolTipDeploymentMoveProjectLevel = RemoteSdkBundle.message("deployment.server.will.be.visible.for.all.projects");
    myDeploymentMoveServerLink.setToolTipText(toolTipDeploymentMoveProjectLevel);
    myDeploymentMoveServerLabel.setToolTipText(toolTipDeploymentMoveProjectLevel);

    // Adds a 10-pixel gap above the warning and link rows.
    myDeploymentProjectLevelServerSetupPanel.setBorder(JBUI.Borders.emptyTop(10));

    configureDeploymentLevelWarning();

    // Each accessor key overrides the default move wording only when it resolves; a null lookup
    // falls back to the RemoteSdkBundle text set during layout.
    if (bundleAccessor != null) {
      myDeploymentMoveServerLink.setText(StringUtil.notNullize(bundleAccessor.messageOrNull("remote.interpreter.move.server.action.link"),
                                                               RemoteSdkBundle.message("move")));
      myDeploymentMoveServerLabel.setText(StringUtil.notNullize(bundleAccessor.messageOrNull("remote.interpreter.move.server.label"),
                                                                RemoteSdkBundle.message("label.this.server.to.ide.settings")));
    }

    // Without project-level support the custom action panel gets nothing from this class, though
    // callers can still add to it through getCustomActionPanel.
    if (sdkScopeController.isProjectLevelSupported()) {
      configureMoveInterpreterAction();
    }
  }

  /**
   * Text precedence: a full message from the accessor wins; otherwise the generic message is
   * formatted with the accessor's entity name or, failing that, the default remote SDK phrase.
   */
  private void configureDeploymentLevelWarning() {
    final String messageFromBundle = myBundleAccessor == null ?
                                     null : myBundleAccessor.messageOrNull("remote.interpreter.deployment.level.incompatibility");
    final String message;
    if (messageFromBundle != null) {
      message = messageFromBundle;
    } else {
      @Nls String entityName = myBundleAccessor == null
                               ? null
                               : myBundleAccessor.messageOrNull("remote.interpreter.entity.name");
      entityName = StringUtil.notNullize(entityName, RemoteSdkBundle.message("sentence.remote.sdk"));
      message = RemoteSdkBundle.message("link.label.saved.in.href.ide.settings.so.it.needs.deployment.server", entityName);
    }
    myDeploymentLevelWarningLabel.setHtmlText(message);

    myDeploymentLevelWarningLabel.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      protected void hyperlinkActivated(HyperlinkEvent e) {
        // Opens the project settings help topic for any link in the warning, and only on
        // activation events.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          HelpManager.getInstance().invokeHelp("concepts.project.settings");
        }
      }
    });
  }

  /**
   * Appends a link and then a label with the same tooltip to the flow-laid custom panel; clicking
   * the link puts the SDK scope controller into project level.
   */
  private void configureMoveInterpreterAction() {
    final String toolTipPrompt = RemoteSdkBundle.message("remote.interpreter.move.interpreter.tooltip");

    final ActionLink interpreterMoveLink = new ActionLink(RemoteSdkBundle.message("remote.interpreter.move.interpreter.action.link"),
                                                          new AnAction() {
                                                            @Override
                                                            public void actionPerformed(@NotNull AnActionEvent e) {
                                                              mySdkScopeController.setProjectLevel(true);
                                                            }
                                                          });
    interpreterMoveLink.setToolTipText(toolTipPrompt);

    myCustomActionPanel.add(interpreterMoveLink);

    final JBLabel label = new JBLabel(RemoteSdkBundle.message("remote.interpreter.move.interpreter.label"));
    label.setToolTipText(toolTipPrompt);

    myCustomActionPanel.add(label);
  }

  /**
   * Runs at the very start of $$$setupUI$$$, because the layout code reads these two link fields
   * rather than creating them. The actions read myProject and myWebServerConfigId when clicked, so
   * setter calls made after construction still take effect.
   */
  protected void createUIComponents() {
    myDeploymentCreateAppLevelSeverLink = new ActionLink(RemoteSdkBundle.message("action.link.create"), new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        final GroupedServersConfigManager configManager = GroupedServersConfigManager.getInstance(myProject);
        final WebServerConfig webServerConfig = configManager.findServer(myWebServerConfigId);

        // Both checks expect the id to name a project-level server; the links are meant to be
        // shown only for such servers.
        LOG.assertTrue(webServerConfig != null, "Server with id " + myWebServerConfigId + " not found");
        LOG.assertTrue(webServerConfig.isProjectLevel(), "IDE-level server with actions shown");

        // The clone gets a fresh id and credentials, so the copy is registered as a separate
        // server. A server named dev becomes "Copy of project-level server 'dev'", and
        // setUniqueName then adjusts the name if it is already taken.
        final WebServerConfig appLevelServerConfig = webServerConfig.cloneWithNewIdAndCredentials();
        appLevelServerConfig.setIsProjectLevel(false);
        appLevelServerConfig.setName("Copy of project-level server '" + appLevelServerConfig.getName() + "'");
        configManager.setUniqueName(appLevelServerConfig);

        final PublishConfig publishConfig = PublishConfig.getInstance(myProject == null ?
                                                                      ProjectManager.getInstance().getDefaultProject() : myProject);

        // Publish settings are keyed by server id, so exclusions and path mappings are copied from
        // the old id to the new one before the server is added.
        final List<ExcludedPath> excludedPaths = publishConfig.getExcludedPaths(webServerConfig.getId());
        publishConfig.setExcludedPaths(appLevelServerConfig.getId(), excludedPaths);

        final List<DeploymentPathMapping> pathMappings = publishConfig.getPathMappings(webServerConfig.getId());
        publishConfig.setPathMappings(appLevelServerConfig.getId(), pathMappings);

        // The server is registered last, once its publish settings exist, and the listener
        // receives the copy rather than the original.
        configManager.addServer(appLevelServerConfig);
        myListener.onConfigCopied(appLevelServerConfig);
      }
    });

    myDeploymentMoveServerLink = new ActionLink(RemoteSdkBundle.message("action.link.move"), new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        final GroupedServersConfigManager configManager = GroupedServersConfigManager.getInstance(myProject);
        final WebServerConfig webServerConfig = configManager.findServer(myWebServerConfigId);

        LOG.assertTrue(webServerConfig != null, "Server with id " + myWebServerConfigId + " not found");
        LOG.assertTrue(webServerConfig.isProjectLevel(), "IDE-level server with actions shown");

        // The listener is given the config returned by moveServer, not the one looked up.
        final WebServerConfig movedServerConfig = configManager.moveServer(webServerConfig);

        myListener.onConfigMoved(movedServerConfig);
      }
    });
  }

  @NotNull
  public JPanel getMainPanel() {
    return myMainPanel;
  }

  @NotNull
  public JPanel getCustomActionPanel() {
    return myCustomActionPanel;
  }

  @NotNull
  public ActionLink getDeploymentMoveServerLink() {
    return myDeploymentMoveServerLink;
  }

  @NotNull
  public HyperlinkLabel getDeploymentLevelWarningLabel() {
    return myDeploymentLevelWarningLabel;
  }

  @NotNull
  public JBLabel getDeploymentMoveServerLabel() {
    return myDeploymentMoveServerLabel;
  }

  public void setWebServerConfigId(@Nullable String webServerConfigId) {
    myWebServerConfigId = webServerConfigId;
  }

  public void setProject(@Nullable Project project) {
    myProject = project;
  }

  // Builds the component tree described by the GUI form.
  private void $$$setupUI$$$() {
    createUIComponents();

    final JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

    // The 2x2 grid puts the warning at row 0, column 0 and the actions panel at row 1, column 0; a
    // spacer fills row 1, column 1.
    final JPanel setupPanel = new JPanel();
    myDeploymentProjectLevelServerSetupPanel = setupPanel;
    setupPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(setupPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    final HyperlinkLabel warningLabel = new HyperlinkLabel();
    myDeploymentLevelWarningLabel = warningLabel;
    setupPanel.add(warningLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    final Container actionsPanel = new JPanel();
    // Three rows, top to bottom: the create link and label, the move link and label, then the
    // custom actions.
    actionsPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    setupPanel.add(actionsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 1));

    final Container createPanel = new JPanel();
    // Left-aligned flow with 5-pixel horizontal and vertical gaps, so each link sits right before
    // its label.
    createPanel.setLayout(new FlowLayout(0, 5, 5));
    actionsPanel.add(createPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    final ActionLink createLink = myDeploymentCreateAppLevelSeverLink;
    $$$loadLabelText$$$(createLink,
                        DynamicBundle.getBundle("messages/RemoteSdkBundle", DeploymentProjectLevelSetupForm.class)
                          .getString("action.link.create"));
    createPanel.add(createLink);

    final JBLabel createLabel = new JBLabel();
    myDeploymentCreateAppLevelLabel = createLabel;
    $$$loadLabelText$$$(createLabel,
                        DynamicBundle.getBundle("messages/RemoteSdkBundle", DeploymentProjectLevelSetupForm.class)
                          .getString("copy.of.this.deployment.server.in.ide.settings"));
    createPanel.add(createLabel);

    final Container movePanel = new JPanel();
    movePanel.setLayout(new FlowLayout(0, 5, 5));
    actionsPanel.add(movePanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    final ActionLink moveLink = myDeploymentMoveServerLink;
    // This bundle text is only the default; the constructor may later replace it with the
    // accessor's wording.
    $$$loadLabelText$$$(moveLink,
                        DynamicBundle.getBundle("messages/RemoteSdkBundle", DeploymentProjectLevelSetupForm.class)
                          .getString("action.link.move"));
    movePanel.add(moveLink);

    final JBLabel moveLabel = new JBLabel();
    myDeploymentMoveServerLabel = moveLabel;
    $$$loadLabelText$$$(moveLabel,
                        DynamicBundle.getBundle("messages/RemoteSdkBundle", DeploymentProjectLevelSetupForm.class)
                          .getString("label.this.server.to.ide.settings"));
    movePanel.add(moveLabel);

    final JPanel customActionPanel = new JPanel();
    myCustomActionPanel = customActionPanel;
    customActionPanel.setLayout(new FlowLayout(0, 5, 5));
    actionsPanel.add(customActionPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    // The spacer takes up the spare width of column 1, keeping the warning and links packed on the
    // left.
    setupPanel.add(new Spacer(), new GridConstraints(1, 1, 1, 1, 0, 1, 6, 1, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Strips '&' mnemonic markers from the text and applies the first marked character as the mnemonic.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Example: "Mo&ve" shows "Move" with mnemonic 'v' at index 2; "A&&B" shows "A&B" with no
    // mnemonic; a trailing lone '&' is dropped.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        // Only the first marked character becomes the mnemonic; an escaped '&' never does.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index is taken in the stripped output, so markers removed earlier do not shift it.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Called once a copy or move has finished, with the server config that resulted.
   */
  public interface Listener {
    void onConfigCopied(@NotNull WebServerConfig config);

    void onConfigMoved(@NotNull WebServerConfig config);
  }
}
