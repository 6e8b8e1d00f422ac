package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.cloudfoundry.application.service.AppServicesEditor;
import com.intellij.javaee.cloudfoundry.application.service.CFAppServicesModel;
import com.intellij.javaee.cloudfoundry.application.settings.AppSettingsEditor;
import com.intellij.javaee.oss.cloud.server.config.CloudConfigDialog;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.util.DelayedRunner;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

public class CFDeploymentEditor extends SettingsEditor<CFDeploymentConfiguration> {

  private static final Logger LOG = Logger.getInstance(CFDeploymentEditor.class);
  private static final String MANIFEST_FILE_EXTENSION = "yml";

  private JPanel myMainPanel;
  private JBLabel myTypeLabel;
  private JComboBox myTypeComboBox;
  private JBLabel myInfraLabel;
  private ComboBox myInfraComboBox;
  private JCheckBox myCustomDomainCheckBox;
  private JTextField myDomainTextField;
  private JBCheckBox myDebugCheckBox;
  private JButton myServicesButton;
  private JPanel mySettingsPanel;
  private TitledSeparator myServicesTitledSeparator;
  private JPanel myServicesPanel;
  private JBLabel myDomainLabel;
  private TextFieldWithBrowseButton myManifestTextField;
  private JComboBox myApplicationComboBox;
  private JBLabel myManifestLabel;
  private JBLabel myApplicationLabel;

  private AppSettingsEditor myAppSettingsEditor;
  private AppServicesEditor myAppServicesEditor;

  private final JTextComponent myInfraText;
  private final CFServerConfiguration myConfiguration;
  private final RemoteServer<CFServerConfiguration> myServer;
  private final DeploymentSource myDeploymentSource;
  private final Project myProject;

  private CFAppSettingsRangeImpl mySettingsRange;
  private CFServicesDomainImpl myServicesDomain;

  public CFDeploymentEditor(final Project project, RemoteServer<CFServerConfiguration> server, DeploymentSource deploymentSource) {
    myProject = project;
    myDeploymentSource = deploymentSource;
    $$$setupUI$$$();

    myConfiguration = server.getConfiguration();
    myServer = server;
    for (CFDeploymentType deploymentType : CFDeploymentType.values()) {
      myTypeComboBox.addItem(deploymentType);
    }
    myTypeComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          onTypeSelected();
        }
      }
    });

    myInfraText = (JTextComponent)myInfraComboBox.getEditor().getEditorComponent();
    myInfraText.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        buildUI();
      }
    });
    myCustomDomainCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        buildUI();
      }
    });
    myServicesButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        editServicesDomain();
      }
    });

    for (CFAppFogInfra infra : CFAppFogInfra.values()) {
      myInfraComboBox.addItem(infra);
    }
    buildUI();

    new DelayedRunner(myMainPanel) {
      boolean myStarted = false;
      
      @Override
      protected boolean wasChanged() {
        if (myStarted) return false;
        myStarted = true;
        return true;
      }

      @Override
      protected void run() {
        reload();
      }
    };

    final String manifestFileChooserDescription = "Choose manifest file";
    FileChooserDescriptor manifestFileChooserDescriptor =
      new FileChooserDescriptor(true, false, false, false, false, false) {
        @Override
        public void validateSelectedFiles(@NotNull VirtualFile[] files) throws Exception {
          for (VirtualFile virtualFile : files) {
            new CFManifest(virtualFile.getPath()).validate();
          }
        }
      };
    manifestFileChooserDescriptor.withFileFilter(file -> StringUtil.equals(file.getExtension(), MANIFEST_FILE_EXTENSION));
    manifestFileChooserDescriptor.setRoots(project.getBaseDir());

    myManifestTextField.addBrowseFolderListener(null, manifestFileChooserDescription,
                                                null, manifestFileChooserDescriptor);
    myManifestTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        loadApplications();
      }
    });
  }

  private void loadApplications() {
    myApplicationComboBox.removeAllItems();
    if (StringUtil.isEmpty(myManifestTextField.getText())) return;

    for (String application : createManifest().getApplicationsNames()) {
      myApplicationComboBox.addItem(application);
    }
  }

  private CFAppSettingsRangeImpl getSettingsRange() {
    if (mySettingsRange == null) {
      mySettingsRange = new CFAppSettingsRangeImpl();
    }
    return mySettingsRange;
  }

  private CFServicesDomainImpl getServicesDomain() {
    if (myServicesDomain == null) {
      myServicesDomain = new CFServicesDomainImpl();
    }
    return myServicesDomain;
  }

  private void resetSettingsRange() {
    getAppSettingsEditor().init(myProject, getSettingsRange());
  }

  private void resetServicesDomain() {
    getAppServicesEditor().init(myProject, getServicesDomain());
  }

  private void setAppServicesDomain(CFServicesDomain servicesDomain, CFAppServicesDomain appServicesDomain) {
    myServicesDomain = new CFServicesDomainImpl(servicesDomain);
    resetServicesDomain();
    try {
      AppServicesEditor appServicesEditor = getAppServicesEditor();
      CFAppServicesModel appServicesModel = new CFAppServicesModel();
      appServicesEditor.applyTo(appServicesModel);
      appServicesModel.setAppServicesDomain(appServicesDomain);
      appServicesEditor.resetFrom(appServicesModel);
    }
    catch (ConfigurationException e) {
      LOG.error(e);
    }
  }

  private void buildUI() {
    boolean isV2 = isV2();

    myManifestLabel.setVisible(isV2);
    myApplicationLabel.setVisible(isV2);
    myManifestTextField.setVisible(isV2);
    myApplicationComboBox.setVisible(isV2);

    boolean isV1 = !isV2;

    myServicesPanel.setVisible(isV1);
    myTypeComboBox.setVisible(isV1);
    myServicesTitledSeparator.setVisible(isV1);
    myServicesButton.setVisible(isV1);
    myTypeLabel.setVisible(isV1);

    boolean isAppFog = myConfiguration.isAppFog();
    myInfraComboBox.setVisible(isAppFog);
    myInfraLabel.setVisible(isAppFog);

    boolean isGlobal = myConfiguration.getLocation() == CFCloudLocation.GLOBAL;
    myDomainTextField.setVisible(isGlobal);
    boolean showDefaultDomain = CFDeploymentConfiguration.isDefaultDomainAvailable(myConfiguration, getInfra());
    myCustomDomainCheckBox.setVisible(isGlobal && showDefaultDomain);
    myDomainLabel.setVisible(isGlobal && !showDefaultDomain);
    myDomainTextField.setEnabled(myCustomDomainCheckBox.isSelected() || !showDefaultDomain);
  }

  private boolean isV2() {
    return myConfiguration.isV2();
  }

  private String getInfra() {
    return myInfraText.getText();
  }

  private void reload() {
    final boolean v1 = !isV2();
    new CFConnectionTaskBase("Reload application settings") {

      CFAppSettingsRange myResultSettingsRange;
      CFServicesDomain myResultServicesDomain;
      CFAppServicesDomain myResultAppServicesDomain;

      @Override
      protected Object run(CFServerRuntimeInstanceBase<?> serverRuntime) throws ServerRuntimeException {
        myResultSettingsRange = serverRuntime.getAppSettingsRange();
        if (v1) {
          CFServerRuntimeInstanceV1 serverRuntimeV1 = (CFServerRuntimeInstanceV1)serverRuntime;
          myResultServicesDomain = serverRuntimeV1.getServicesDomain();
          myResultAppServicesDomain = serverRuntimeV1.getAppServicesDomain();
        }
        return null;
      }

      @Override
      protected void postPerform(Object result) {
        mySettingsRange = new CFAppSettingsRangeImpl(myResultSettingsRange);
        resetSettingsRange();
        if (v1) {
          setAppServicesDomain(myResultServicesDomain, myResultAppServicesDomain);
        }
      }
    }.performAsync(this);
  }

  private void editServicesDomain() {
    if (isV2()) return;

    final Ref<CFServicesDomain> servicesDomainRef = new Ref<>();
    final Ref<CFAppServicesDomain> appServicesDomainRef = new Ref<>();

    new CFConnectionTaskBase("Loading services configuration") {
      @Override
      protected Object run(CFServerRuntimeInstanceBase<?> serverRuntime) throws ServerRuntimeException {
        CFServerRuntimeInstanceV1 serverRuntimeV1 = (CFServerRuntimeInstanceV1)serverRuntime;
        servicesDomainRef.set(serverRuntimeV1.getServicesDomain());
        appServicesDomainRef.set(serverRuntimeV1.getAppServicesDomain());
        return null;
      }
    }.performSync();

    if (appServicesDomainRef.isNull() || servicesDomainRef.isNull()) {
      return;
    }

    final CFAppServicesModel initialConfig = new CFAppServicesModel();
    initialConfig.setAppServicesDomain(appServicesDomainRef.get());
    initialConfig.setAppServices(new CFAppServicesImpl());

    final AppServicesEditor editor = new AppServicesEditor(false);
    editor.init(myProject, servicesDomainRef.get());

    CloudConfigDialog settingsDialog = new CloudConfigDialog(myProject, editor, "Edit services") {
      @Override
      protected void doOKAction() {
        final CFAppServicesModel config = new CFAppServicesModel();
        try {
          editor.applyTo(config);
        }
        catch (ConfigurationException ex) {
          setErrorText(ex.getMessage(), editor.getComponent());
          return;
        }

        super.doOKAction();

        final Ref<Boolean> success = new Ref<>(false);
        new CFConnectionTaskBase("Applying services configuration") {
          @Override
          protected Object run(CFServerRuntimeInstanceBase<?> serverRuntime) throws ServerRuntimeException {
            CFServerRuntimeInstanceV1 serverRuntimeV1 = (CFServerRuntimeInstanceV1)serverRuntime;
            serverRuntimeV1.setAppServicesDomain(config.getAppServicesDomain());
            success.set(true);
            return null;
          }
        }.performSync();

        if (success.get()) {
          setAppServicesDomain(servicesDomainRef.get(), config.getAppServicesDomain());
        }
      }
    };
    editor.resetFrom(initialConfig);
    settingsDialog.show();
  }

  @Override
  protected void resetEditorFrom(@NotNull CFDeploymentConfiguration configuration) {
    myDebugCheckBox.setSelected(configuration.isDebug());
    myTypeComboBox.setSelectedItem(configuration.getDeploymentType(myDeploymentSource, myProject));
    onTypeSelected();
    myInfraComboBox.setSelectedItem(configuration.getInfra());
    myCustomDomainCheckBox.setSelected(!configuration.isDefaultDomain());
    myDomainTextField.setText(configuration.getDomain());
    mySettingsRange = configuration.getAppSettingsRange();
    resetSettingsRange();
    getAppSettingsEditor().resetFrom(configuration.getApplicationSettings());

    if (isV2()) {
      myManifestTextField.setText(configuration.getManifest().getPath());
      loadApplications();
      myApplicationComboBox.setSelectedItem(configuration.getManifest().getCurrentApplication());
    }
    else {
      myServicesDomain = configuration.getServicesDomain();
      resetServicesDomain();

      CFAppServicesDomain appServicesDomain = configuration.getAppServicesDomain();
      if (appServicesDomain == null) {
        appServicesDomain = new CFAppServicesDomainImpl();
      }
      CFAppServicesModel appServicesModel = new CFAppServicesModel();
      appServicesModel.setAppServicesDomain(appServicesDomain);
      appServicesModel.setAppServices(configuration.getApplicationServices());
      getAppServicesEditor().resetFrom(appServicesModel);
    }

    buildUI();
  }

  @Override
  protected void applyEditorTo(@NotNull CFDeploymentConfiguration configuration) throws ConfigurationException {
    checkConfiguration();

    configuration.setDebug(myDebugCheckBox.isSelected());
    configuration.setType(getSelectedType());
    configuration.setInfra(getInfra());
    configuration.setDefaultDomain(!myCustomDomainCheckBox.isSelected());
    configuration.setDomain(myDomainTextField.getText());
    configuration.setAppSettingsRange(getSettingsRange());

    CFAppSettingsImpl appSettings = new CFAppSettingsImpl();
    getAppSettingsEditor().applyTo(appSettings);
    configuration.setAppSettings(appSettings);

    if (isV2()) {
      CFManifest manifest = createManifest();
      Object applicationSelectedItem = myApplicationComboBox.getSelectedItem();
      if (applicationSelectedItem != null) {
        manifest.setCurrentApplication(applicationSelectedItem.toString());
      }
      configuration.setManifest(manifest);
    }
    else {
      configuration.setServicesDomain(getServicesDomain());
      CFAppServicesModel appServicesModel = new CFAppServicesModel();
      getAppServicesEditor().applyTo(appServicesModel);
      configuration.setAppServicesDomain(new CFAppServicesDomainImpl(appServicesModel.getAppServicesDomain()));
      configuration.setApplicationServices(appServicesModel.getAppServices());
    }
  }

  private CFManifest createManifest() {
    return new CFManifest(myManifestTextField.getText());
  }

  private void checkConfiguration() throws RuntimeConfigurationError {
    boolean isAppFog = myConfiguration.isAppFog();
    if (isAppFog && StringUtil.isEmpty(getInfra())) throw new RuntimeConfigurationError("Infra required");

    boolean showDefaultDomain = CFDeploymentConfiguration.isDefaultDomainAvailable(myConfiguration, getInfra());
    boolean isGlobal = myConfiguration.getLocation() == CFCloudLocation.GLOBAL;
    if (isGlobal && (!showDefaultDomain || myCustomDomainCheckBox.isSelected()) && StringUtil.isEmpty(myDomainTextField.getText())) {
      throw new RuntimeConfigurationError("Domain required");
    }

    CFManifest manifest = createManifest();
    manifest.validate();
  }

  private void onTypeSelected() {
  }

  private CFDeploymentType getSelectedType() {
    return (CFDeploymentType)myTypeComboBox.getSelectedItem();
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(12, 2, new Insets(0, 0, 0, 0), -1, -1));
    myTypeLabel = new JBLabel();
    myTypeLabel.setText("Type:");
    myMainPanel.add(myTypeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                     GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                     null, 0, false));
    myTypeComboBox = new JComboBox();
    myMainPanel.add(myTypeComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                        GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                        null, null, 0, false));
    myInfraLabel = new JBLabel();
    myInfraLabel.setText("Infra:");
    myMainPanel.add(myInfraLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                      null, 0, false));
    myInfraComboBox = new ComboBox();
    myInfraComboBox.setEditable(true);
    myMainPanel.add(myInfraComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myCustomDomainCheckBox = new JCheckBox();
    myCustomDomainCheckBox.setText("Use custom domain:");
    myMainPanel.add(myCustomDomainCheckBox, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                GridConstraints.SIZEPOLICY_FIXED, null,
                                                                null, null, 0, false));
    myDomainTextField = new JTextField();
    myMainPanel.add(myDomainTextField, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                           GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                           GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0,
                                                           false));
    myDebugCheckBox = new JBCheckBox();
    myDebugCheckBox.setHorizontalAlignment(10);
    myDebugCheckBox.setSelected(false);
    myDebugCheckBox.setText("Debug");
    myDebugCheckBox.setVisible(false);
    myMainPanel.add(myDebugCheckBox, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                         null, 0, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
    myMainPanel.add(panel1, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                null, 0, false));
    myServicesButton = new JButton();
    myServicesButton.setText("Edit services");
    panel1.add(myServicesButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                     null, 0, false));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0,
                                            false));
    myServicesTitledSeparator = new TitledSeparator();
    myServicesTitledSeparator.setText("Services");
    myMainPanel.add(myServicesTitledSeparator, new GridConstraints(9, 0, 1, 2, GridConstraints.ANCHOR_CENTER,
                                                                   GridConstraints.FILL_HORIZONTAL,
                                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    myMainPanel.add(myServicesPanel, new GridConstraints(10, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         null, new Dimension(-1, 100), null, 0, false));
    myMainPanel.add(mySettingsPanel, new GridConstraints(8, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         null, null, null, 0, false));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText("Settings");
    myMainPanel.add(titledSeparator1, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED, null,
                                                          null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    myMainPanel.add(spacer2, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                 GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                 null, 0, false));
    myDomainLabel = new JBLabel();
    myDomainLabel.setText("Domain:");
    myMainPanel.add(myDomainLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                       GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                       null, 0, false));
    myManifestLabel = new JBLabel();
    myManifestLabel.setText("Manifest:");
    myMainPanel.add(myManifestLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                         null, 0, false));
    myApplicationLabel = new JBLabel();
    myApplicationLabel.setText("Application:");
    myMainPanel.add(myApplicationLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                            null, null, 0, false));
    myManifestTextField = new TextFieldWithBrowseButton();
    myMainPanel.add(myManifestTextField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                             GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                             GridConstraints.SIZEPOLICY_FIXED,
                                                             null, null, null, 0, false));
    myApplicationComboBox = new ComboBox();
    myMainPanel.add(myApplicationComboBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                               GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                               null, null, 0, false));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  public AppSettingsEditor getAppSettingsEditor() {
    if (myAppSettingsEditor == null) {
      myAppSettingsEditor = new AppSettingsEditor();
    }
    return myAppSettingsEditor;
  }

  public AppServicesEditor getAppServicesEditor() {
    if (myAppServicesEditor == null) {
      myAppServicesEditor = new AppServicesEditor(true) {
        @Override
        protected boolean isAddRemoveAllowed() {
          return false;
        }
      };
    }
    return myAppServicesEditor;
  }

  private void createUIComponents() {
    mySettingsPanel = (JPanel)getAppSettingsEditor().getComponent();
    myServicesPanel = (JPanel)getAppServicesEditor().getComponent();
  }

  @Override
  protected void disposeEditor() {
    Disposer.dispose(getAppSettingsEditor());
    Disposer.dispose(getAppServicesEditor());
  }

  private abstract class CFConnectionTaskBase extends CFConnectionTask<Object, CFServerRuntimeInstanceBase<?>> {

    CFConnectionTaskBase(String title) {
      super(myProject, title, myServer);
    }
  }
}
