/*
 * Lays out the settings form for a Java EE run configuration and collects the sub-editors that the
 * composite editor drives. getEditors and createCompoundEditor both call init, which builds
 * everything on first use and caches the panel and editor list, so either may be called first.
 * Rows are stacked in a GridBagLayout: the common editor, then any server-specific editor, then a
 * remote connection panel for non-local configurations, then a filler box. The server-specific
 * editor is wired to the common editor, log panel and editor context according to the listener
 * interfaces it implements.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.PredefinedLogFilesListener;
import com.intellij.javaee.run.configuration.PredefinedLogFilesProviderEditor;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class J2EERunConfigurationEditorBuilder implements CompositeSettingsBuilder<CommonStrategy> {
  private final CommonStrategy myConfiguration;
  private final LogConfigurationPanel<? extends RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Null until init first runs; entries are added in the same order as their components appear on
   * the panel.
   */
  private Collection<SettingsEditor<CommonStrategy>> myEditors;
  private JPanel myServerPanel;

  public J2EERunConfigurationEditorBuilder(CommonStrategy configuration,
                                           LogConfigurationPanel<? extends RunConfigurationBase> logConfigurationPanel,
                                           JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }

  public Collection<SettingsEditor<CommonStrategy>> getEditors() {
    init();
    return myEditors;
  }

  public JComponent createCompoundEditor() {
    init();
    return myServerPanel;
  }

  private void init() {
    // A non-null panel marks the form as already built, so repeated calls return the same panel
    // and editor instances.
    if (myServerPanel != null) {
      return;
    }
    myServerPanel = new JPanel(new GridBagLayout());

    myEditors = new ArrayList<SettingsEditor<CommonStrategy>>();

    final J2EERunCommonConfigurationEditor common = new J2EERunCommonConfigurationEditor(myConfiguration, myEditorContext);
    myEditors.add(common);
    // RELATIVE gridy puts each added component in the row below the previous one. weightx 1.0 with
    // HORIZONTAL fill stretches rows to the panel width, and weighty 0 keeps them at preferred
    // height. This one constraints object is reused and changed for later rows.
    final GridBagConstraints gc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.HORIZONTAL, JBUI.emptyInsets(), 0, 0);
    myServerPanel.add(common.getComponent(), gc);

    final SettingsEditor<CommonStrategy> serverConfig = (SettingsEditor<CommonStrategy>)myConfiguration.getServerSpecificEditor();
    if (serverConfig != null) {
      // Lets the server editor react when the server selection changes in the common editor.
      if (serverConfig instanceof ApplicationServerSelectionListener) {
        common.addServerSelectionListener((ApplicationServerSelectionListener)serverConfig);
      }
      if (serverConfig instanceof PredefinedLogFilesProviderEditor) {
        ((PredefinedLogFilesProviderEditor)serverConfig).addListener(new PredefinedLogFilesListener() {
          public void predefinedLogFilesChanged(final CommonModel model) {
            //noinspection unchecked
            myLogConfigurationPanel.refreshPredefinedLogFiles((RunConfigurationBase)model);
          }
        });
      }
      if (serverConfig instanceof JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener) {
        myEditorContext
          .addDeploymentSettingsListener((JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener)serverConfig);
      }
      if (serverConfig instanceof PanelWithAnchor) {
        // Aligns the components of the common and server editors to a shared anchor so their
        // columns line up.
        UIUtil.mergeComponentsWithAnchor(common, (PanelWithAnchor)serverConfig);
      }
      myEditors.add(serverConfig);
      // A 4-pixel top gap separates the server editor from the common editor above it.
      gc.insets = JBUI.insetsTop(4);
      myServerPanel.add(serverConfig.getComponent(), gc);
    }

    // Reset so the remote and filler rows get no gap, whether or not a server editor row changed
    // the insets.
    gc.insets = JBUI.emptyInsets();
    if (!myConfiguration.isLocal()) {
      final JPanel remotePanel = new JPanel(new BorderLayout());
      remotePanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("border.run.configuration.editor.remote.connection.settings.group")));
      final J2EERunConfigurationRemotePanel remote = new J2EERunConfigurationRemotePanel();
      // Casting through the raw SettingsEditor type lets the remote panel join a list typed for
      // CommonStrategy editors.
      myEditors.add((SettingsEditor<CommonStrategy>)(SettingsEditor)remote);
      remotePanel.add(remote.getComponent(), BorderLayout.NORTH);
      myServerPanel.add(remotePanel, gc);
    }

    // Giving the filler weighty 1.0 and BOTH fill makes it take all leftover height, so the rows
    // above stay packed at the top. The 5-pixel strut gives it a minimum height.
    final Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(5));
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    myServerPanel.add(box, gc);
  }

}
