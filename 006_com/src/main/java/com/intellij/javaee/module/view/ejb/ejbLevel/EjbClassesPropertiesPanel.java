package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.module.view.common.InheritedClassBrowseButtonListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.GuiUtils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbClassesPropertiesPanel {
   private TextFieldWithBrowseButton myDefaultPackage;
   private JCheckBox myEnableRemoteInterface;
   private TextFieldWithBrowseButton myRemoteHome;
   private String myOldEjbName = "";
   private TextFieldWithBrowseButton myRemoteComponent;
   private TextFieldWithBrowseButton myEjbClass;
   private JCheckBox myEnableLocalInterface;
   private TextFieldWithBrowseButton myLocalHome;
   private TextFieldWithBrowseButton myLocalComponent;
   private TextFieldWithBrowseButton myPrimaryKeyClass;
   private JPanel myPanel;
   private JPanel myEjbNamePanel;
   private JComboBox myCmpVersion;
   private JLabel myCmpVersionLabel;
   private TextFieldWithBrowseButton myServiceEndpointInterface;
   private TextFieldWithBrowseButton myMessageListenerInterface;
   private JLabel myPKLabel;
   private JCheckBox myEnableServiceEndpointInterface;
   private JLabel myMessageListenerLabel;
   private JLabel myRemoteHomeLabel;
   private JLabel myRemoteComponentLabel;
   private JLabel myLocalHomeLabel;
   private JLabel myLocalComponentLabel;
   private JPanel myLocalPanel;
   private JPanel myRemotePanel;
   private JLabel myPackageLabel;
   private JLabel myEjbClassLabel;
   private final JavaeeCodeStyleSettings myCodeStyleSettings;
   private String myOldDefaultPackage;
   private final EjbPrefixNameSuffixPanel myPrefixNameSuffixPanel;
   private final EjbDataHolder myEjbInfo;
   private final EjbRootElement myEjbModel;
   private final Project myProject;
   private final boolean myIsCreation;
   private final JComponent[] myLocalComponents;
   private final JComponent[] myRemoteComponents;

   public EjbClassesPropertiesPanel(EjbRootElement ejbRootElement, EjbDataHolder ejbInfo,
                                    Project project, boolean isCreation, boolean shouldAllowRenaming) {
      myIsCreation = isCreation;
      myEjbModel = ejbRootElement;
      myProject = project;
      myEjbInfo = ejbInfo;
      $$$setupUI$$$();
      myCodeStyleSettings = CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);
      myEjbNamePanel.setLayout(new BorderLayout());
      myPrefixNameSuffixPanel = createPrefixNameSuffixPanel();
      myPrefixNameSuffixPanel.setUniqueName(ejbInfo.getPureName());
      myEjbNamePanel.add(myPrefixNameSuffixPanel.getComponent(), BorderLayout.CENTER);
      if (!shouldAllowRenaming){
         myPrefixNameSuffixPanel.setEnabled(false);
      }
      if (!isCreation) {
         GuiUtils.enableChildren(false, myEjbClass);
      }

      myLocalComponents = new JComponent[]{
         myLocalComponent,
         myLocalComponentLabel,
         myLocalHome,
         myLocalHomeLabel
      };

      myRemoteComponents = new JComponent[]{
         myRemoteComponent,
         myRemoteComponentLabel,
         myRemoteHome,
         myRemoteHomeLabel
      };

      setupControls();
      changeControlsType();
      refreshControls();
      myPrefixNameSuffixPanel.selectAll();
   }


   private EjbPrefixNameSuffixPanel createPrefixNameSuffixPanel() {
    return new EjbPrefixNameSuffixPanel(myEjbModel.getModule(), getType(), myOldEjbName) {
       public void nameChanged() {
          ejbNameOrPackageChanged();
          updateOKAction();
       }

       public void codeStyleChanged() {
          myEjbInfo.setName(getBeanName());
          myEjbInfo.setPackage(getDefaultPackageName());
          refreshControls();
       }
    };
   }


   private void changeControlsType() {
      EjbDescriptorVersion ejbVersion = EjbUtil.getVersion(myEjbModel);
      boolean ejb3_0_creation = myIsCreation && EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0;

      boolean generateRemoteComponents = isEntityBean() || isSessionBean() && !ejb3_0_creation;
      boolean generateLocalComponents = generateRemoteComponents && !(ejbVersion == EjbDescriptorVersion.EJB_VERSION_1_X);
      boolean generateServiceEndpointInterface = isSessionBean()
                                                 && myEjbInfo.getSessionType()!=SessionType.STATEFUL
                                                 && EjbDescriptorVersion.EJB_VERSION_2_1.compareTo(EjbUtil.getVersion(myEjbModel)) <= 0
                                                 && !ejb3_0_creation;


      GuiUtils.showComponents(generateRemoteComponents, myRemoteComponents);
      GuiUtils.showComponents(generateRemoteComponents, myRemotePanel);
      GuiUtils.showComponents(generateLocalComponents, myLocalPanel);
      GuiUtils.showComponents(generateLocalComponents, myLocalComponents);

      GuiUtils.showComponents(isMessageBean(), myMessageListenerLabel);
      GuiUtils.showComponents(isMessageBean(), myMessageListenerInterface);
      GuiUtils.showComponents(generateServiceEndpointInterface, myServiceEndpointInterface);
      GuiUtils.showComponents(generateServiceEndpointInterface, myEnableServiceEndpointInterface);

      if (generateRemoteComponents && !generateLocalComponents){
         myEnableRemoteInterface.setEnabled(false);
         myEnableRemoteInterface.setSelected(true);
      }
      if (!isEntityBean()){
         myPrimaryKeyClass.setVisible(false);
         myPKLabel.setVisible(false);
         myCmpVersion.setVisible(false);
         myCmpVersionLabel.setVisible(false);
      }
      boolean cmpVersionVisible = myIsCreation && isEntityBean() && myEjbInfo.getPersistenceType() == PersistenceType.CONTAINER &&
                                  EjbDescriptorVersion.EJB_VERSION_1_X.compareTo(ejbVersion) < 0;
      myCmpVersion.setEnabled(cmpVersionVisible);
      myCmpVersionLabel.setEnabled(cmpVersionVisible);

      myPanel.doLayout();
   }

   private boolean isEntityBean() {
      return myEjbInfo.getEjbType() == EjbType.Entity;
   }

   private boolean isMessageBean() {
      return myEjbInfo.getEjbType() == EjbType.Message;
   }

   private void refreshControls() {
      CmpVersion cmpVersion = myEjbInfo.getCmpVersion();
      myCmpVersion.setSelectedIndex(cmpVersion == null ? 0 : cmpVersion.ordinal());
      String packageName = myEjbInfo.getPackage();
      myDefaultPackage.setText(packageName != null ? packageName : "");
      myEjbClass.setText(myEjbInfo.getClassName());
      myRemoteHome.setText(myEjbInfo.getRemoteHomeInterfaceName());
      myRemoteComponent.setText(myEjbInfo.getRemoteInterfaceName());

      myLocalHome.setText(myEjbInfo.getLocalHomeInterfaceName());
      myLocalComponent.setText(myEjbInfo.getLocalInterfaceName());

      myEnableRemoteInterface.setSelected(myEjbInfo.isGenerateRemote());
      myEnableLocalInterface.setSelected(myEjbInfo.isGenerateLocal());
      myEnableServiceEndpointInterface.setSelected(myEnableServiceEndpointInterface.isVisible() && myEjbInfo.isGenerateServiceEndpoint());

      myServiceEndpointInterface.setText(myEjbInfo.getServiceEndpointInterface());
      myMessageListenerInterface.setText(myEjbInfo.getMessageListenerInterface());
      remoteInterfaceChanged();
      localInterfaceChanged();
      serviceEndpointInterfaceChanged();
      GuiUtils
        .enableChildren(myMessageListenerInterface, EjbDescriptorVersion.EJB_VERSION_2_1.compareTo(EjbUtil.getVersion(myEjbModel)) <= 0);
      updateOKAction();
      myPrefixNameSuffixPanel.setFullNameAndUpdate(myEjbInfo.getName());
      ejbNameOrPackageChanged();
   }

   public JComponent getPreferredFocusedComponent() {
      return myPrefixNameSuffixPanel.getPreferredFocusedComponent();
   }

   public JComponent getComponent() {
      return myPanel;
   }

   private void setupControls() {
      myDefaultPackage.setTextFieldPreferredWidth(30);
      myEjbClass.setTextFieldPreferredWidth(30);

      myDefaultPackage.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          final PackageChooserDialog chooser =
            new PackageChooserDialog(J2EEBundle.message("dialog.title.choose.ejb.classes.package"), myProject);
          chooser.selectPackage(myDefaultPackage.getText());
          chooser.show();
          final PsiPackage selectedPackage = chooser.getSelectedPackage();
          if (selectedPackage != null) {
            myDefaultPackage.setText(selectedPackage.getQualifiedName());
          }
        }
      });

      myDefaultPackage.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
        protected void textChanged(@NotNull DocumentEvent e) {
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              ejbNameOrPackageChanged();
            }
          });
        }
      });

      myEnableRemoteInterface.addChangeListener(new ChangeListener() {
        public void stateChanged(final ChangeEvent e) {
          remoteInterfaceChanged();
        }
      });
      myEnableLocalInterface.addChangeListener(new ChangeListener() {
        public void stateChanged(final ChangeEvent e) {
          localInterfaceChanged();
        }
      });
      myEnableServiceEndpointInterface.addChangeListener(new ChangeListener() {
        public void stateChanged(final ChangeEvent e) {
          serviceEndpointInterfaceChanged();
        }
      });

      String ejbClassRoot = myEjbInfo.getEjbType() == EjbType.Entity ? "javax.ejb.EntityBean"
                                                                     : myEjbInfo.getEjbType() == EjbType.Session ? "javax.ejb.SessionBean"
                                                                                                                 : "javax.ejb.MessageDrivenBean";

      setupTextField(myEjbClass, ejbClassRoot, J2EEBundle.message("dialog.title.choose.ejb.class"));

      setupTextField(myRemoteHome, "javax.ejb.EJBHome", J2EEBundle.message("dialog.title.choose.ejb.home.interface"));
      setupTextField(myRemoteComponent, "javax.ejb.EJBObject", J2EEBundle.message("dialog.title.choose.ejb.remote.interface"));

      setupTextField(myLocalHome, "javax.ejb.EJBLocalHome", J2EEBundle.message("dialog.title.choose.ejb.local.home.interface"));
      setupTextField(myLocalComponent, "javax.ejb.EJBLocalObject", J2EEBundle.message("dialog.title.choose.ejb.local.interface"));

      setupTextField(myPrimaryKeyClass, null, J2EEBundle.message("dialog.title.choose.ejb.primary.key.class"));

      setupTextField(myMessageListenerInterface, null, J2EEBundle.message("dialog.title.choose.ejb.message.listener.interface"));
      setupTextField(myServiceEndpointInterface, null, J2EEBundle.message("dialog.title.choose.ejb.service.endpoint.interface"));

      myEjbClassLabel.setLabelFor(myEjbClass.getTextField());
      myLocalComponentLabel.setLabelFor(myLocalComponent.getTextField());
      myLocalHomeLabel.setLabelFor(myLocalHome.getTextField());
      myRemoteHomeLabel.setLabelFor(myRemoteHome.getTextField());
      myRemoteComponentLabel.setLabelFor(myRemoteComponent.getTextField());
      myPKLabel.setLabelFor(myPrimaryKeyClass.getTextField());
      myPackageLabel.setLabelFor(myDefaultPackage.getTextField());
      myMessageListenerLabel.setLabelFor(myMessageListenerInterface.getTextField());

      myPrimaryKeyClass.setText(myEjbInfo.getPKClassName());
      myCmpVersion.addItem(CmpVersion.CmpVersion_1_X.getValue());
      myCmpVersion.addItem(CmpVersion.CmpVersion_2_X.getValue());

      myMessageListenerInterface.setText(myEjbInfo.getMessageListenerInterface());
      myServiceEndpointInterface.setText(myEjbInfo.getServiceEndpointInterface());
   }

   private void setupTextField(final TextFieldWithBrowseButton textFieldWithBrowseButton, final String baseClass, final String title) {
      addChangeListener(textFieldWithBrowseButton);
      textFieldWithBrowseButton.addActionListener(new InheritedClassBrowseButtonListener(baseClass, title, myProject));
   }

   private void addChangeListener(final TextFieldWithBrowseButton textFieldWithBrowseButton) {
      textFieldWithBrowseButton.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
        protected void textChanged(@NotNull DocumentEvent e) {
          updateOKAction();
        }
      });
   }

   private void localInterfaceChanged() {
      GuiUtils.enableChildren(myEnableLocalInterface.isSelected() && ( myIsCreation || !myEjbInfo.isGenerateLocal() ), myLocalComponents);
      ejbNameOrPackageChanged();
      updateOKAction();
   }

   private void remoteInterfaceChanged() {
      GuiUtils.enableChildren(myEnableRemoteInterface.isSelected() && (  myIsCreation || !myEjbInfo.isGenerateRemote() ), myRemoteComponents);
      ejbNameOrPackageChanged();
      updateOKAction();
   }

   private void serviceEndpointInterfaceChanged() {
      GuiUtils.enableChildren(myEnableServiceEndpointInterface.isSelected() && ( myIsCreation || !myEjbInfo.isGenerateServiceEndpoint()), myServiceEndpointInterface);
      ejbNameOrPackageChanged();
      updateOKAction();
   }

   protected void updateOKAction() {
   }

   public boolean isOKActionEnabled() {
      boolean ejb3_0_creation = EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(myEjbModel)) <= 0;
      PsiNameHelper nameHelper = PsiNameHelper.getInstance(myProject);
      return (ejb3_0_creation || myEnableRemoteInterface.isSelected() || myEnableLocalInterface.isSelected() || isMessageBean())
        && nameHelper.isIdentifier(getBeanName())
        && nameHelper.isQualifiedName(getEjbClassName()) && ("".equals(getDefaultPackageName()) || nameHelper.isQualifiedName(getDefaultPackageName()))
             && (!myEnableRemoteInterface.isSelected() || nameHelper.isQualifiedName(getHomeInterfaceName()) && nameHelper
               .isQualifiedName(getRemoteInterfaceName()))
             && (!myEnableLocalInterface.isSelected() || nameHelper.isQualifiedName(getLocalHomeInterfaceName()) && nameHelper
               .isQualifiedName(getLocalInterfaceName()))
             && (!myEnableServiceEndpointInterface.isSelected() || nameHelper.isQualifiedName(getServiceEndpointInterface()));
   }

   private void ejbNameOrPackageChanged() {
      final boolean isEntityBean = isEntityBean();
      if (generateRemoteInterface()) {
         updateNameField(myRemoteHome,
                         isEntityBean ? myCodeStyleSettings.ENTITY_HI_PREFIX : myCodeStyleSettings.SESSION_HI_PREFIX,
                         isEntityBean ? myCodeStyleSettings.ENTITY_HI_SUFFIX : myCodeStyleSettings.SESSION_HI_SUFFIX);
         updateNameField(myRemoteComponent,
                         isEntityBean ? myCodeStyleSettings.ENTITY_RI_PREFIX : myCodeStyleSettings.SESSION_RI_PREFIX,
                         isEntityBean ? myCodeStyleSettings.ENTITY_RI_SUFFIX : myCodeStyleSettings.SESSION_RI_SUFFIX);
      }
      if (myIsCreation) {
         final boolean isSessionBean = isSessionBean();
         updateNameField(myEjbClass,
                         isEntityBean
                         ? myCodeStyleSettings.ENTITY_EB_PREFIX
                         : isSessionBean
                           ? myCodeStyleSettings.SESSION_EB_PREFIX
                           : myCodeStyleSettings.MESSAGE_EB_PREFIX,
                         isEntityBean
                         ? myCodeStyleSettings.ENTITY_EB_SUFFIX
                         : isSessionBean
                           ? myCodeStyleSettings.SESSION_EB_SUFFIX
                           : myCodeStyleSettings.MESSAGE_EB_SUFFIX);
         updateNameField(myPrimaryKeyClass, "", "PK");
      }
      if (generateLocalInterface()) {
         updateNameField(myLocalHome,
                         isEntityBean ? myCodeStyleSettings.ENTITY_LHI_PREFIX : myCodeStyleSettings.SESSION_LHI_PREFIX,
                         isEntityBean ? myCodeStyleSettings.ENTITY_LHI_SUFFIX : myCodeStyleSettings.SESSION_LHI_SUFFIX);
         updateNameField(myLocalComponent,
                         isEntityBean ? myCodeStyleSettings.ENTITY_LI_PREFIX : myCodeStyleSettings.SESSION_LI_PREFIX,
                         isEntityBean ? myCodeStyleSettings.ENTITY_LI_SUFFIX : myCodeStyleSettings.SESSION_LI_SUFFIX);
      }

      if (generateServiceEndpointInterface()) {
         updateNameField(myServiceEndpointInterface, myCodeStyleSettings.SESSION_SI_PREFIX, myCodeStyleSettings.SESSION_SI_SUFFIX);
      }

      myOldEjbName = myPrefixNameSuffixPanel.getRawName();
      myOldDefaultPackage = getDefaultPackageName();
   }

   private boolean isSessionBean() {
     return myEjbInfo.getEjbType() == EjbType.Session;
   }

   private void updateNameField(final TextFieldWithBrowseButton field, final @NonNls String prefix, final @NonNls String suffix) {
      if (!field.isVisible()) {
         field.setText("");
         return;
      }
      if (!field.isEnabled()){
        return;
      }
      String text = field.getText();
      if (StringUtil.endsWithChar(text, '.')) {
         text = text.substring(0, text.length() - 1);
      }


      String packageName = CreateClassUtil.extractPackage(text);
      if ("".equals(packageName) || packageName.equals(myOldDefaultPackage)) {
         packageName = getDefaultPackageName();
      }

      String className = CreateClassUtil.extractClassName(text);

      if ("".equals(className) || className.equals(prefix + myOldEjbName + suffix)) {
         field.setText(CreateClassUtil.makeFQName(packageName, prefix + myPrefixNameSuffixPanel.getRawName() + suffix));
      }
   }

   private EjbType getType() {
      return myEjbInfo.getEjbType();
   }

   private String getDefaultPackageName() {
      String packageName = myDefaultPackage.getText();
      if (packageName == null) {
         packageName = "";
      }
      if (StringUtil.endsWithChar(packageName, '.')) {
         packageName = packageName.substring(0, packageName.length() - 1);
      }
      return packageName;
   }

   private String getBeanName() {
      return myPrefixNameSuffixPanel.getFullName();
   }

   private String getEjbClassName() {
      return myEjbClass.getText();
   }

   private String getRemoteInterfaceName() {
      return myRemoteComponent.getText();
   }

   private String getHomeInterfaceName() {
      return myRemoteHome.getText();
   }

   private String getLocalHomeInterfaceName() {
      return myLocalHome.getText();
   }

   private String getLocalInterfaceName() {
      return myLocalComponent.getText();
   }

   private boolean generateRemoteInterface() {
      return myEnableRemoteInterface.isSelected();
   }

   private boolean generateLocalInterface() {
      return myEnableLocalInterface.isSelected();
   }

   private boolean generateServiceEndpointInterface() {
      return myEnableServiceEndpointInterface.isSelected();
   }

   private String getServiceEndpointInterface() {
      return myServiceEndpointInterface.getText();
   }

   private String getMessageListenerInterface() {
      return myMessageListenerInterface.getText();
   }

   public void saveEjbInfo() {
      myEjbInfo.setName(getBeanName());
      myEjbInfo.setClassName(getEjbClassName());

      myEjbInfo.setRemoteInterfaceName(getRemoteInterfaceName());
      myEjbInfo.setRemoteHomeInterfaceName(getHomeInterfaceName());
      myEjbInfo.setGenerateRemote(generateRemoteInterface());

      myEjbInfo.setLocalInterfaceName(getLocalInterfaceName());
      myEjbInfo.setLocalHomeInterfaceName(getLocalHomeInterfaceName());
      myEjbInfo.setGenerateLocal(generateLocalInterface());

      myEjbInfo.setServiceEndpointInterface(getServiceEndpointInterface());
      myEjbInfo.setGenerateServiceEndpoint(generateServiceEndpointInterface());

      myEjbInfo.setMessageListenerInterface(getMessageListenerInterface());

      myEjbInfo.setEjbType(getType());
      myEjbInfo.setPkClassName(getPrimaryKeyClassName());
      myEjbInfo.setCmpVersion(CmpVersion.values()[myCmpVersion.getSelectedIndex()]);

   }

   private String getPrimaryKeyClassName() {
      return myPrimaryKeyClass.getText();
   }

   public boolean isDataValid() {
      if (!isOKActionEnabled()){
        return false;
      }
      if (!myEjbInfo.checkNameIsUnique()) {
        Messages.showErrorDialog(
           myProject,
           J2EEBundle.message("message.text.ejb.exists.in.ejb.facet", myEjbInfo.getName()),
           J2EEBundle.message("message.title.error")
        );

        return false;
      }
      return true;
   }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myPanel = new JPanel();
        myPanel.setLayout(new GridLayoutManager(10, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myEjbNamePanel = new JPanel();
        myEjbNamePanel
                .setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 0, -1, false, false));
        myPanel.add(myEjbNamePanel, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPackageLabel = new JLabel();
        this.$$$loadLabelText$$$(myPackageLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.package"));
        myPanel.add(myPackageLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myDefaultPackage = new TextFieldWithBrowseButton();
        myPanel.add(myDefaultPackage, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myEjbClassLabel = new JLabel();
        this.$$$loadLabelText$$$(myEjbClassLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.ejb.class"));
        myPanel.add(myEjbClassLabel, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myEjbClass = new TextFieldWithBrowseButton();
        myPanel.add(myEjbClass, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPKLabel = new JLabel();
        this.$$$loadLabelText$$$(myPKLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.primary.key.class"));
        myPanel.add(myPKLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPrimaryKeyClass = new TextFieldWithBrowseButton();
        myPanel.add(myPrimaryKeyClass, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myCmpVersionLabel = new JLabel();
        this.$$$loadLabelText$$$(myCmpVersionLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.ejb.class.cmp.version"));
        myPanel.add(myCmpVersionLabel, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myCmpVersion = new JComboBox();
        myPanel.add(myCmpVersion, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        myPanel.add(spacer1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer2 = new Spacer();
        myPanel.add(spacer2, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        myRemoteHomeLabel = new JLabel();
        this.$$$loadLabelText$$$(myRemoteHomeLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.remote.interface"));
        myPanel.add(myRemoteHomeLabel, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRemoteHome = new TextFieldWithBrowseButton();
        myPanel.add(myRemoteHome, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRemoteComponentLabel = new JLabel();
        this.$$$loadLabelText$$$(myRemoteComponentLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.remote"));
        myPanel.add(myRemoteComponentLabel, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRemoteComponent = new TextFieldWithBrowseButton();
        myPanel.add(myRemoteComponent, new GridConstraints(7, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRemotePanel = new JPanel();
        myRemotePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myPanel.add(myRemotePanel, new GridConstraints(6, 0, 1, 4, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JSeparator separator1 = new JSeparator();
        myRemotePanel.add(separator1, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
        myEnableRemoteInterface = new JCheckBox();
        Font myEnableRemoteInterfaceFont = this
                .$$$getFont$$$("Tahoma", Font.PLAIN, 11, myEnableRemoteInterface.getFont());
        if (myEnableRemoteInterfaceFont != null)
            myEnableRemoteInterface.setFont(myEnableRemoteInterfaceFont);
        myEnableRemoteInterface.setMargin(new Insets(0, 0, 0, 0));
        myEnableRemoteInterface.setSelected(false);
        this.$$$loadButtonText$$$(myEnableRemoteInterface, ResourceBundle.getBundle("messages/J2EEBundle")
                .getString("checkbox.edit.ejb.class.enable.remote.interface"));
        myRemotePanel.add(myEnableRemoteInterface, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myLocalPanel = new JPanel();
        myLocalPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myPanel.add(myLocalPanel, new GridConstraints(8, 0, 1, 4, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        myEnableLocalInterface = new JCheckBox();
        Font myEnableLocalInterfaceFont = this
                .$$$getFont$$$("Tahoma", Font.PLAIN, 11, myEnableLocalInterface.getFont());
        if (myEnableLocalInterfaceFont != null)
            myEnableLocalInterface.setFont(myEnableLocalInterfaceFont);
        this.$$$loadButtonText$$$(myEnableLocalInterface, ResourceBundle.getBundle("messages/J2EEBundle")
                .getString("checkbox.edit.ejb.class.enable.local.interface"));
        myLocalPanel.add(myEnableLocalInterface, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JSeparator separator2 = new JSeparator();
        myLocalPanel.add(separator2, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myLocalHomeLabel = new JLabel();
        this.$$$loadLabelText$$$(myLocalHomeLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.local.home"));
        myPanel.add(myLocalHomeLabel, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myLocalHome = new TextFieldWithBrowseButton();
        myPanel.add(myLocalHome, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myLocalComponentLabel = new JLabel();
        this.$$$loadLabelText$$$(myLocalComponentLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.local"));
        myPanel.add(myLocalComponentLabel, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myLocalComponent = new TextFieldWithBrowseButton();
        myPanel.add(myLocalComponent, new GridConstraints(9, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myMessageListenerLabel = new JLabel();
        this.$$$loadLabelText$$$(myMessageListenerLabel, ResourceBundle.getBundle("messages/J2EEBundle")
                .getString("label.ejb.class.properties.message.listener.interface"));
        myPanel.add(myMessageListenerLabel, new GridConstraints(4, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myMessageListenerInterface = new TextFieldWithBrowseButton();
        myPanel.add(myMessageListenerInterface, new GridConstraints(4, 1, 1, 3,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myPanel.add(panel1, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        myEnableServiceEndpointInterface = new JCheckBox();
        Font myEnableServiceEndpointInterfaceFont = this.$$$getFont$$$("Tahoma", Font.PLAIN, 11,
                myEnableServiceEndpointInterface.getFont());
        if (myEnableServiceEndpointInterfaceFont != null)
            myEnableServiceEndpointInterface.setFont(myEnableServiceEndpointInterfaceFont);
        this.$$$loadButtonText$$$(myEnableServiceEndpointInterface, ResourceBundle
                .getBundle("messages/J2EEBundle").getString("label.ejb.class.properties.service.endpoint.interface"));
        panel1.add(myEnableServiceEndpointInterface, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myServiceEndpointInterface = new TextFieldWithBrowseButton();
        panel1.add(myServiceEndpointInterface, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myCmpVersionLabel.setLabelFor(myCmpVersion);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return myPanel;
    }

    /** @noinspection ALL */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /** @noinspection ALL */
    private void $$$loadLabelText$$$(JLabel component, String text) {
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

    /** @noinspection ALL */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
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
