package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.ui.DefaultJreSelector;
import com.intellij.execution.ui.JrePathEditor;
import com.intellij.ide.browsers.StartBrowserPanel;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersUtil;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServersManagerAdapter;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaeeRunConfigurationCommonSettingsBean;
import com.intellij.javaee.run.execution.update.HotSwapClassesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadClassesAndResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.EventDispatcher;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2EERunCommonConfigurationEditor extends SettingsEditor<CommonStrategy> implements PanelWithAnchor {
  private JPanel myPanel;
  private JComboBox myApplicationServers;
  private JButton myConfigureApplicationServersButton;
  private LabeledComponent<RawCommandLineEditor> myVMParameters;
  private JComboBox<UpdatingPolicy> myUpdatePolicyCombobox;
  private JComboBox<UpdatingPolicy> myUpdateOnDeactivationComboBox;
  private JCheckBox myShowDialogOnUpdateCheckBox;
  private JPanel myUpdateSettingsPanel;
  private JPanel myApplicationServerPanel;
  private JBLabel myUpdateOnDeactivationLabel;
  private JBLabel myPerformOnUpdateActionLabel;
  private StartBrowserPanel myStartBrowserPanel;

  private String myPreviousDefault = null;
  private ApplicationServersManagerAdapter myServersManagerListener;

  private final AppServerIntegration myIntegration;
  private ApplicationServer myLastSelectedServer;
  private final EventDispatcher<ApplicationServerSelectionListener> myServerSelectionDispatcher;
  private final SortedComboBoxModel<String> myServersListModel;
  private boolean myInsideAppServersListChange;
  private boolean myInsideReset;
  private JrePathEditor myJrePathEditor;
  private JComponent anchor;

  public J2EERunCommonConfigurationEditor(CommonStrategy config, JavaeeRunConfigurationEditorContext editorContext) {
    $$$setupUI$$$();
    myIntegration = config.getIntegration();
    myServerSelectionDispatcher = EventDispatcher.create(ApplicationServerSelectionListener.class);
    myVMParameters.getComponent().setDialogCaption(J2EEBundle.message("dialog.title.vm.parameters"));
    myVMParameters.getComponent().getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        if (!myInsideReset)
          updateStartupPage();
      }
    });
    myServersListModel = new SortedComboBoxModel<>(String.CASE_INSENSITIVE_ORDER);
    myJrePathEditor.setDefaultJreSelector(DefaultJreSelector.projectSdk(config.getProject()));
    if (config.isApplicationServerNeeded()) {
      initApplicationServers();
    }
    else {
      myApplicationServerPanel.setVisible(false);
    }

    if (!config.isLocal()) myVMParameters.setVisible(false);

    if (!((myIntegration.isJreCustomizable() || config.isJavaPolicy()) && config.isLocal())) {
      myJrePathEditor.setVisible(false);
    }

    UpdatingRunningApplicationUtil.setupPolicyCombobox(myUpdatePolicyCombobox, config, false);
    UpdatingRunningApplicationUtil.setupPolicyCombobox(myUpdateOnDeactivationComboBox, config, true);
    editorContext.addDeploymentSettingsListener(new JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener() {
      public void onDeploymentSettingsChanged(CommonModel snapshot) {
        showOrHideUpdateOptions(snapshot);
        updateStartupPage();
      }
    });
    showOrHideUpdateOptions(config);
  }

  private void showOrHideUpdateOptions(CommonModel commonModel) {
    boolean haveUpdateOptions = UpdatingRunningApplicationUtil.updatePolicyCombobox(myUpdatePolicyCombobox, commonModel, false);
    boolean haveUpdateOnDeactivation = UpdatingRunningApplicationUtil.updatePolicyCombobox(myUpdateOnDeactivationComboBox, commonModel, true);
    myUpdateSettingsPanel.setVisible(haveUpdateOptions);
    myUpdateOnDeactivationLabel.setVisible(haveUpdateOnDeactivation);
    myUpdateOnDeactivationComboBox.setVisible(haveUpdateOnDeactivation);
    settingAnchor();
  }

  private void settingAnchor(){
    JComponent tempAnchor = null;
    if (null==anchor || anchor == myUpdateOnDeactivationLabel || anchor == myPerformOnUpdateActionLabel || anchor == myVMParameters.getLabel()){
      if (myUpdateSettingsPanel.isVisible()){
        if (myUpdateOnDeactivationLabel.isVisible()){
          tempAnchor = myUpdateOnDeactivationLabel;
        }
        else{
          tempAnchor = myPerformOnUpdateActionLabel;
        }
      }
      else if (myVMParameters.isVisible()){
        tempAnchor = myVMParameters.getLabel();
      }
      setAnchor(tempAnchor);
    }
  }

  private void initApplicationServers() {
    myApplicationServers.setRenderer(new ColoredListCellRenderer<String>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends String> list, String value, int index, boolean selected, boolean hasFocus) {
        final SimpleTextAttributes attributes = ApplicationServersManager.getInstance().findByName(value, myIntegration) != null ?
                                      SimpleTextAttributes.REGULAR_ATTRIBUTES :
                                      SimpleTextAttributes.ERROR_ATTRIBUTES;
        append(StringUtil.notNullize(value), attributes);
      }
    });
    myApplicationServers.setModel(myServersListModel);
    myConfigureApplicationServersButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ApplicationServer selectedServer = getSelectedServer();
        ApplicationServersManager serversManager = ApplicationServersManager.getInstance();
        ApplicationServer newSelection;
        if (selectedServer == null) {
          ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel = serversManager.createModifiableModel();
          newSelection = ApplicationServersUtil.createNewApplicationServer(myIntegration,
                                                                           modifiableModel,
                                                                           serversManager.getApplicationServers(myIntegration),
                                                                           myPanel,
                                                                           getSelectedServerName());
          WriteAction.run(() -> modifiableModel.commit());
        } else {
          newSelection = serversManager.editApplicationServers(myPanel, getIntegration(), selectedServer);
        }

        fillApplicationServers(newSelection);
      }
    });

    myServersManagerListener = new ApplicationServersManagerAdapter(){
      protected void serversListChanged() {
        fillApplicationServers(null);
      }
    };
    ApplicationServersManager.getInstance().addServersListener(myServersManagerListener);

    fillApplicationServers(null);
    myApplicationServers.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!myInsideAppServersListChange) {
          onServerChanged();
        }
      }
    });
    onServerChanged();
  }

  @Nullable
  private ApplicationServer getSelectedServer() {
    String item = getSelectedServerName();
    return ApplicationServersManager.getInstance().findByName(item, myIntegration);
  }

  private String getSelectedServerName() {
    return myServersListModel.getSelectedItem();
  }

  private void onServerChanged() {
    ApplicationServer server = getSelectedServer();
    if (server != myLastSelectedServer) {
      myServerSelectionDispatcher.getMulticaster().serverSelected(server);
      if(!myInsideReset) {
        updateStartupPage();
      }
    }
    else {
      myServerSelectionDispatcher.getMulticaster().serverProbablyEdited(server);
    }
    myLastSelectedServer = server;
  }

  public void addServerSelectionListener(ApplicationServerSelectionListener listener) {
    myServerSelectionDispatcher.addListener(listener);
  }

  public void removeServerSelectionListener(ApplicationServerSelectionListener listener) {
    myServerSelectionDispatcher.removeListener(listener);
  }

  private AppServerIntegration getIntegration() {
    return myIntegration;
  }

  private void fillApplicationServers(@Nullable ApplicationServer newSelection) {
    try {
      myInsideAppServersListChange = true;
      String selectedItem = getSelectedServerName();
      Set<String> allItems = new LinkedHashSet<String>();
      for (ApplicationServer applicationServer : ApplicationServersManager.getInstance().getApplicationServers(getIntegration())) {
        allItems.add(applicationServer.getName());
      }
      if (selectedItem != null) {
        allItems.add(selectedItem);
      }
      myServersListModel.setAll(allItems);

      if (newSelection != null) {
        myApplicationServers.setSelectedItem(newSelection.getName());
      }
      else {
        myApplicationServers.setSelectedItem(selectedItem);
      }
    }
    finally {
      myInsideAppServersListChange = false;
    }
    onServerChanged();
  }

  @Override
  public void resetEditorFrom(@NotNull CommonStrategy configuration) {
    myInsideReset = true;
    try {
      final String serverName = configuration.getApplicationServerName();
      if (serverName != null && !myServersListModel.getItems().contains(serverName)) {
        myServersListModel.add(serverName);
      }
      myApplicationServers.setSelectedItem(serverName);
      JavaeeRunConfigurationCommonSettingsBean settingsBean = configuration.getSettingsBean();
      myStartBrowserPanel.setSelected(settingsBean.OPEN_IN_BROWSER);
      myStartBrowserPanel.getStartJavaScriptDebuggerCheckBox().setSelected(settingsBean.START_JAVASCRIPT_DEBUGGER);
      updateStartupPage(configuration);
      myVMParameters.getComponent().setText(settingsBean.COMMON_VM_ARGUMENTS);
      myStartBrowserPanel.getBrowserSelector().setSelected(WebBrowserManager.getInstance().findBrowserById(settingsBean.BROWSER_ID));
      myShowDialogOnUpdateCheckBox.setSelected(settingsBean.SHOW_DIALOG_ON_UPDATE);
      myUpdatePolicyCombobox.setSelectedItem(UpdatingRunningApplicationUtil.findPolicy(settingsBean.UPDATING_POLICY));
      myUpdateOnDeactivationComboBox.setSelectedItem(CommonStrategy.getUpdateOnFrameDeactivationPolicy(settingsBean));
      myJrePathEditor.setPathOrName(configuration.getAlternativeJrePath(), configuration.isAlternativeJreEnabled());
      showOrHideUpdateOptions(configuration);
    }
    finally {
      myInsideReset = false;
    }
  }

  private void updateStartupPage() {
    try {
      updateStartupPage(getSnapshot());
    } catch (ConfigurationException e) {}
  }

  private void updateStartupPage(CommonStrategy commonStrategy) {
    final String url = commonStrategy.getUrlToOpenInBrowser();
    String newDefaultUrl = commonStrategy.getDefaultUrlForBrowser();
    myStartBrowserPanel.setUrl(getStartupPage(url, newDefaultUrl));
    myPreviousDefault = newDefaultUrl;
  }

  private String getStartupPage(String url, String newDefaultUrl) {
    if (!url.equals(newDefaultUrl) && null != myPreviousDefault && !myPreviousDefault.equals(newDefaultUrl)) {
      if (url.trim().length() == 0) {
        return newDefaultUrl;
      }

      try {
        final URL parsedPreviousDefaultUrl = new URL(myPreviousDefault);
        String protocol;
        String host;
        int port;
        String file;

        if (StringUtil.startsWithChar(url, '/')) {
          if (url.equals(parsedPreviousDefaultUrl.getFile())) {
            return newDefaultUrl;
          }

          URL parsedNewDefaultUrl = new URL(newDefaultUrl);
          protocol = parsedNewDefaultUrl.getProtocol();
          host = parsedNewDefaultUrl.getHost();
          port = parsedNewDefaultUrl.getPort();
          file = url;
        }
        else {
          URL parsedUrl = new URL(url);
          URL parsedNewDefaultUrl = new URL(newDefaultUrl);
          UrlPartUpdater urlPartUpdater = new UrlPartUpdater(parsedUrl, parsedNewDefaultUrl, parsedPreviousDefaultUrl);

          protocol = parsedUrl.getProtocol();
          host = urlPartUpdater.getUpdatedPart(new UrlPartGetter<String>() {
            public String getPart(URL url) {;
              return url.getHost();
            }
          });
          port = urlPartUpdater.getUpdatedPart(new UrlPartGetter<Integer>() {
            public Integer getPart(URL url) {
              return url.getPort();
            }
          });
          file = urlPartUpdater.getUpdatedPart(new UrlPartGetter<String>() {
            public String getPart(URL url) {
              return url.getFile();
            }
          });
        }

        URL updatedUrl = new URL(protocol, host, port, file);
        return updatedUrl.toString();
      } catch (MalformedURLException e) {
      }
    }
    return url;
  }

  private interface UrlPartGetter<T> {
    T getPart(URL url);
  }

  private static class UrlPartUpdater {
    private final URL myUrl;
    private final URL myNewDefaultUrl;
    private final URL myPreviousDefaultUrl;

    UrlPartUpdater(URL url, URL newDefaultUrl, URL previousDefaultUrl) {
      myUrl = url;
      myNewDefaultUrl = newDefaultUrl;
      myPreviousDefaultUrl = previousDefaultUrl;
    }

    public <T> T getUpdatedPart(UrlPartGetter<T> getter) {
      T urlPart = getter.getPart(myUrl);
      T previousDefaultUrlPart = getter.getPart(myPreviousDefaultUrl);
      return urlPart.equals(previousDefaultUrlPart) ? getter.getPart(myNewDefaultUrl) : urlPart;
    }

  }

  @NotNull
  public JComponent createEditor() {
    return myPanel;
  }


  public void applyEditorTo(@NotNull CommonStrategy configuration) throws ConfigurationException {
    boolean forceDefaultLogsChanged = false;
    final ApplicationServer selectedServer = getSelectedServer();
    if (configuration.getApplicationServer() != selectedServer) {
      forceDefaultLogsChanged = true;
    }
    if (selectedServer != null) {
      configuration.setApplicationServer(selectedServer);
    }
    else {
      configuration.setApplicationServerName(getSelectedServerName());
    }

    configuration.setAlternativeJreEnabled(myJrePathEditor.isAlternativeJreSelected());
    configuration.setAlternativeJrePath(myJrePathEditor.getJrePathOrName());

    JavaeeRunConfigurationCommonSettingsBean settingsBean = configuration.getSettingsBean();
    settingsBean.OPEN_IN_BROWSER = myStartBrowserPanel.isSelected();
    configuration.setUrlToOpenInBrowser(myStartBrowserPanel.getNormalizedUrl());
    settingsBean.START_JAVASCRIPT_DEBUGGER = myStartBrowserPanel.getStartJavaScriptDebuggerCheckBox().isSelected();
    settingsBean.COMMON_VM_ARGUMENTS = myVMParameters.getComponent().getTextField().getText();
    settingsBean.BROWSER_ID = myStartBrowserPanel.getBrowserSelector().getSelectedBrowserId();
    UpdatingPolicy selectedPolicy = (UpdatingPolicy) myUpdatePolicyCombobox.getSelectedItem();
    if (null != selectedPolicy) {
      settingsBean.UPDATING_POLICY = selectedPolicy.getId();
    }
    settingsBean.SHOW_DIALOG_ON_UPDATE = myShowDialogOnUpdateCheckBox.isSelected();
    UpdatingPolicy onDeactivation = (UpdatingPolicy) myUpdateOnDeactivationComboBox.getSelectedItem();
    settingsBean.UPDATE_ON_FRAME_DEACTIVATION = onDeactivation != null;
    settingsBean.UPDATE_CLASSES_ON_FRAME_DEACTIVATION = onDeactivation == ReloadClassesAndResourcesUpdatingPolicy.getInstance();
    settingsBean.HOT_SWAP_CLASSES_ON_FRAME_DEACTIVATION = onDeactivation == HotSwapClassesUpdatingPolicy.getInstance();
  }

  public void disposeEditor() {
    if (myServersManagerListener != null) {
      ApplicationServersManager.getInstance().removeServersListener(myServersManagerListener);
    }
  }

  public JComponent getAnchor() {
    return anchor;
  }

  public void setAnchor(JComponent anchor) {
    this.anchor = anchor;
    myVMParameters.setAnchor(null);
    myPerformOnUpdateActionLabel.setAnchor(null);
    myUpdateOnDeactivationLabel.setAnchor(null);
    myVMParameters.setAnchor(anchor);
    myPerformOnUpdateActionLabel.setAnchor(anchor);
    myUpdateOnDeactivationLabel.setAnchor(anchor);
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myApplicationServerPanel = new JPanel();
    myApplicationServerPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(myApplicationServerPanel,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString(
      "label.run.configuration.properties.application.server"));
    myApplicationServerPanel
      .add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myApplicationServers = new JComboBox();
    myApplicationServerPanel.add(myApplicationServers, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myConfigureApplicationServersButton = new JButton();
    myConfigureApplicationServersButton.setActionCommand(ResourceBundle.getBundle("messages/J2EEBundle").getString(
      "button.configure.application.server"));
    loadButtonText(myConfigureApplicationServersButton, ResourceBundle.getBundle("messages/J2EEBundle").getString(
      "button.configure.acclication.server"));
    myApplicationServerPanel.add(myConfigureApplicationServersButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myVMParameters = new LabeledComponent();
    myVMParameters.setComponentClass("com.intellij.ui.RawCommandLineEditor");
    myVMParameters.setLabelLocation("West");
    myVMParameters.setText(ResourceBundle.getBundle("messages/ExecutionBundle").getString(
      "run.configuration.java.vm.parameters.label"));
    myPanel.add(myVMParameters,
                new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), new Dimension(400, -1), null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1,
                new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myUpdateSettingsPanel = new JPanel();
    myUpdateSettingsPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 5, 0), -1, -1, false, false));
    myPanel.add(myUpdateSettingsPanel,
                new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myPerformOnUpdateActionLabel = new JBLabel();
    myPerformOnUpdateActionLabel.setText("On 'Update' action:");
    myPerformOnUpdateActionLabel.setDisplayedMnemonic('U');
    myPerformOnUpdateActionLabel.setDisplayedMnemonicIndex(4);
    myUpdateSettingsPanel
      .add(myPerformOnUpdateActionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUpdatePolicyCombobox = new ComboBox();
    myUpdateSettingsPanel
      .add(myUpdatePolicyCombobox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myUpdateSettingsPanel
      .add(spacer2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    myShowDialogOnUpdateCheckBox = new JCheckBox();
    myShowDialogOnUpdateCheckBox.setText("Show dialog");
    myShowDialogOnUpdateCheckBox.setMnemonic('D');
    myShowDialogOnUpdateCheckBox.setDisplayedMnemonicIndex(5);
    myUpdateSettingsPanel
      .add(myShowDialogOnUpdateCheckBox, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUpdateOnDeactivationLabel = new JBLabel();
    myUpdateOnDeactivationLabel.setText("On frame deactivation:");
    myUpdateOnDeactivationLabel.setDisplayedMnemonic('F');
    myUpdateOnDeactivationLabel.setDisplayedMnemonicIndex(3);
    myUpdateSettingsPanel
      .add(myUpdateOnDeactivationLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUpdateOnDeactivationComboBox = new ComboBox();
    myUpdateSettingsPanel
      .add(myUpdateOnDeactivationComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myStartBrowserPanel = new StartBrowserPanel();
    myPanel.add(myStartBrowserPanel.$$$getRootComponent$$$(), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myJrePathEditor = new JrePathEditor();
    myPanel.add(myJrePathEditor, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    label1.setLabelFor(myApplicationServers);
    myPerformOnUpdateActionLabel.setLabelFor(myUpdatePolicyCombobox);
    myUpdateOnDeactivationLabel.setLabelFor(myUpdateOnDeactivationComboBox);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void loadLabelText(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void loadButtonText(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
