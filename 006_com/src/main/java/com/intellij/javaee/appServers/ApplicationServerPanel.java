package com.intellij.javaee.appServers;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.ide.DataManager;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersUtil;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServers.supportProvider.AddAppServerSupportUtil;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServerPanel {
  private JPanel myPanel;
  private JComboBox myComboBox;
  private JButton myNewButton;
  private JBLabel myLabel;

  public ApplicationServerPanel() {
    setupUI();
  }

  public ApplicationServerPanel initialize() {
    final List<ApplicationServer> servers = getSuitableServers();
    final DefaultComboBoxModel model = new DefaultComboBoxModel(servers.toArray(new ApplicationServer[servers.size()]));
    myComboBox.setModel(model);
    myNewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final DefaultActionGroup group = new DefaultActionGroup();
        for (final AppServerIntegration integration : AppServerIntegrationsManager.getInstance().getAllIntegrations()) {
          group.add(new AnAction(integration.getPresentableName(), integration.getPresentableName(), integration.getIcon()) {
            public void actionPerformed(@NotNull AnActionEvent e) {
              final ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
              ApplicationServerImpl applicationServer = ApplicationServersUtil.createNewApplicationServer(integration, model, servers, myPanel);
              ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                  model.commit();
                }
              });
              if (applicationServer != null) {
                myComboBox.addItem(applicationServer);
                myComboBox.setSelectedItem(applicationServer);
              }
            }
          });
        }
        final ListPopup popup = JBPopupFactory.getInstance()
          .createActionGroupPopup("New Server", group, DataManager.getInstance().getDataContext(myPanel),
                                  JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                                  false);
        popup.showUnderneathOf(myNewButton);
      }
    });
    return this;
  }

  public void addServerSelectionListener(final ActionListener listener) {
    myComboBox.addActionListener(listener);
  }

  private static List<ApplicationServer> getSuitableServers() {
    List<ApplicationServer> servers = new ArrayList<ApplicationServer>();
    for (ApplicationServer applicationServer : ApplicationServersManager.getInstance().getApplicationServers()) {
      final AppServerIntegration integration = applicationServer.getSourceIntegration();
      if (integration != null && isSuitableIntegration(integration)) {
        servers.add(applicationServer);
      }
    }
    Collections.sort(servers, AddAppServerSupportUtil.createAppServerComparator());
    return servers;
  }

  private static boolean isSuitableIntegration(AppServerIntegration runServerIntegration) {
    return findLocalConfigurationFactory(runServerIntegration) != null;
  }

  @Nullable
  public static ConfigurationFactory findLocalConfigurationFactory(AppServerIntegration runServerIntegration) {
    for (ConfigurationType configurationType : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList()) {
      if (configurationType instanceof J2EEConfigurationType && runServerIntegration.equals(((J2EEConfigurationType)configurationType).getIntegration())) {
        return ((J2EEConfigurationType)configurationType).getLocalFactory();
      }
    }
    return null;
  }

  public JPanel getPanel() {
    return myPanel;
  }

  @Nullable
  public ApplicationServer getSelectedServer() {
    return (ApplicationServer)myComboBox.getSelectedItem();
  }

  public JBLabel getLabel() {
    return myLabel;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void setupUI() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), 4, 4, false, false));
    myLabel = new JBLabel();
    myLabel.setText("Application Server:");
    myLabel.setDisplayedMnemonic('R');
    myLabel.setDisplayedMnemonicIndex(14);
    myPanel.add(myLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                             GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                             GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myComboBox = new JComboBox();
    myPanel.add(myComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, -1),
                                                null));
    myNewButton = new JButton();
    myNewButton.setText("New...");
    myPanel.add(myNewButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                             null, null, null));
    myLabel.setLabelFor(myComboBox);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() { return myPanel; }

}
