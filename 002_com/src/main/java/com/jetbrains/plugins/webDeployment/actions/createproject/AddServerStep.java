package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.DynamicBundle;
import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HoverHyperlinkLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.WebServerConfigForm;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsDeployable;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddServerStep extends BaseStep {
  public static final Object ID = AddServerStep.class;

  private JTextField myNameField;
  private WebServerConfigForm myConfigForm;
  private JPanel myContentPane;
  private JCheckBox myDontCheckHttpCheckBox;
  private JLabel myMessageLabel;
  private HoverHyperlinkLabel myFixLink;

  private WebServerConfig myItem;

  public AddServerStep(CreateProjectModel model) {
    super(getTitle(model.scenario), model);

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myItem.setName(myNameField.getText());
        fireStateChanged();
      }
    });
    myConfigForm.setNewMessageLabel(myMessageLabel);
    myConfigForm.setNewFixLink(myFixLink);
    myConfigForm.addListener(new WebServerConfigForm.Listener() {
      @Override
      public void changed(SettingsDeployable dep) {
        fireStateChanged();
      }
    }, this);
    myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());
  }

  @Nullable
  private String validate() {
    if (myItem == null) return null;
    String name = myItem.getName();
    if (StringUtil.isEmpty(name)) return WDBundle.message("server.name.empty");
    return myConfigForm.getCurrentBlockingWarning();
  }

  @NotNull
  public Object getStepId() {
    return ID;
  }

  public Object getNextStepId() {
    if (myModel.scenario == CreateProjectModel.Scenario.LocalServer) {
      return ChooseWebPathStep.ID;
    }
    return ChooseRemotePathStep.ID;
  }

  @Override
  public Object getPreviousStepId() {
    if (!myModel.getServersForCurrentScenario().isEmpty()) {
      return ChooseServerStep.ID;
    }
    if (myModel.scenario == CreateProjectModel.Scenario.LocalServer) {
      return FileChooserStep.ID_LOCAL_SERVER;
    }
    else if (myModel.isDefaultConfigUsed()) {
      return SpecifyLocalPathStep.ID;
    }
    else {
      return PublishOptionsStep.ID;
    }
  }

  @Override
  public boolean isComplete() {
    return myModel.scenario == CreateProjectModel.Scenario.NoServer || validate() == null;
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) throws CommitStepException {
    if (commitType != AbstractWizardStepEx.CommitType.Prev) {
      SettingsDeployable server = myConfigForm.getCurrentState();
      ChooseServerStep.checkConnection(server, myContentPane, !myDontCheckHttpCheckBox.isSelected());
      server.setCredentials(server.getCredentials(), server.isPassMemoryOnly(), true, false);

      GroupedServersConfigManager.getInstance(null).addServer(server.computeWebServerConfig());
      myModel.setServer(server.computeWebServerConfig());
    }
    myItem = null;
  }

  @Override
  public JComponent getInnerComponent() {
    return myContentPane;
  }

  private void createUIComponents() {
    myFixLink = new HoverHyperlinkLabel(WDBundle.message("revalidate"));
    
    final WebServerConfig newServer = new WebServerConfig();
    newServer.initializeNewCreatedServer(true);
    newServer.getFileTransferConfig().setPort(newServer.getAccessType().getDefaultPort());
    final SettingsDeployable item = SettingsDeployable.create(newServer, false, null);
    myConfigForm = new WebServerConfigForm(item, null);

    myFixLink.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(final HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          fireStateChanged();
        }
      }
    });
  }

  @Override
  public void doInit() {
    myItem = new WebServerConfig(WebServerConfig.getNextId());
    myItem.initializeNewCreatedServer(true);
    myItem.getFileTransferConfig().setPort(myItem.getAccessType().getDefaultPort());

    myNameField.setText(null);
    myConfigForm.updateAccessTypes(myModel.scenario.accessTypes);
    myConfigForm.setItem(SettingsDeployable.create(myItem, false, null));

    String localPath = null;
    if (CreateProjectModel.Scenario.MountedServer == myModel.scenario) {
      localPath = myModel.localPath;
    }
    myConfigForm.setForbiddenChildPath(localPath);
    setTitle(getTitle(myModel.scenario));
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }


  private static String getTitle(CreateProjectModel.Scenario scenario) {
    return WDBundle.message(scenario == CreateProjectModel.Scenario.LocalServer
                            ? "create.web.project.add.local.server.step.title"
                            : "create.web.project.add.remote.server.step.title");
  }

  public String getHelpId() {
    return myModel.scenario == CreateProjectModel.Scenario.LocalServer
           ? "reference.dialogs.new.project.from.existing.files.add.local.server"
           : "reference.dialogs.new.project.from.existing.files.add.remote.server";
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  protected String getSummaryText() {
    return WDBundle.message("create.web.project.add.server.step.summary");
  }

  @Override
  public void dispose() {
    myConfigForm.disposeUIResources();
    super.dispose();
  }


  {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
$$$setupUI$$$();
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
    myContentPane = new JPanel();
    myContentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBScrollPane jBScrollPane1 = new JBScrollPane();
    myContentPane.add(jBScrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         null, null, null));
    jBScrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION,
                                                             TitledBorder.DEFAULT_POSITION, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    jBScrollPane1.setViewportView(panel1);
    final JLabel label1 = new JLabel();
    loadLabelText(label1, DynamicBundle.getBundle("messages/WDBundle", AddServerStep.class).getString("add.server.step.server.name.label"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNameField = new JTextField();
    panel1.add(myNameField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                null, new Dimension(150, -1), null));
    panel1.add(myConfigForm.$$$getRootComponent$$$(),
               new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    myDontCheckHttpCheckBox = new JCheckBox();
    this.loadButtonText(myDontCheckHttpCheckBox,
                        DynamicBundle.getBundle("messages/WDBundle", AddServerStep.class).getString("do.not.check.http"));
    panel1.add(myDontCheckHttpCheckBox,
               new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 0, -1, false, false));
    panel1.add(panel2, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    myMessageLabel = new JLabel();
    myMessageLabel.setText("------");
    panel2.add(myMessageLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                   GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    myFixLink.setText("-----");
    panel2.add(myFixLink, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel2.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                            GridConstraints.SIZEPOLICY_FIXED,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(5, -1), null));
    final Spacer spacer3 = new Spacer();
    panel1.add(spacer3, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    label1.setLabelFor(myNameField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myContentPane;
  }

  private void loadLabelText(final JLabel component, final String text) {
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

  private void loadButtonText(final AbstractButton component, final String text) {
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
