package com.intellij.jpa.generation.ui;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.GenerationSettings;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.module.EffectiveLanguageLevelUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.refactoring.ui.PackageNameReferenceEditorCombo;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.ReferenceEditorComboWithBrowseButton;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.ui.CaptionComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class ImportMappingsDialog extends DialogWrapper implements TypeSafeDataProvider {
  private JCheckBox myCbGenerateAnnotations;
  private JCheckBox myCbAddToUnit;
  private TextFieldWithBrowseButton myMappingName;
  private ComboboxWithBrowseButton myCbUnits;
  private JTextField myTfEntityNameSuffix;
  private JLabel myPackageLabel;
  private ReferenceEditorComboWithBrowseButton myPackageComponent;
  private JTextField myTfEntityNamePrefix;
  private CaptionComponent myCaptionComponent;
  private JPanel myPanel;
  private TextFieldWithBrowseButton myTargetComponent;
  private JLabel myTargetLabel;
  private JPanel myPackagePanel;
  private JCheckBox myCbGenerateSeparateXML;
  private JCheckBox myCbGenerateSingleXml;

  private final PersistenceFacet myFacet;
  private final String myUnitName;
  private final Project myProject;
  private final PsiNameHelper myPsiNameHelper;

  private String myEntityNameSuffix = "Entity";
  private String myEntityNamePrefix = "";

  @NonNls static final String PACKAGE_RECENTS_KEY = "ImportMappingsDialog.RecentPackages";

  public ImportMappingsDialog(PersistenceFacet facet, final String unit) {
    super(facet.getModule().getProject(), false);
    myFacet = facet;
    myUnitName = unit;
    $$$setupUI$$$();
    myProject = facet.getModule().getProject();
    myPsiNameHelper = PsiNameHelper.getInstance(myProject);
    setupControls();
    init();
    restoreDialogValues();
  }

  public abstract void setupTargetControls(JLabel targetLabel, TextFieldWithBrowseButton targetComponent, CaptionComponent captionComponent);

  protected String getDimensionServiceKey() {
    return "#com.intellij.jpa.generation.ui.ImportMappingsDialog";
  }

  protected void doOKAction() {
    storeDialogValues();
    if (askUserIfItsOkToCloseAndLoseEverything(true)) super.doOKAction();
  }

  private boolean askUserIfItsOkToCloseAndLoseEverything(boolean ok) {
    return StringUtil.isEmpty(myTargetComponent.getTextField().getText()) ||
           (Messages.YES == Messages.showYesNoDialog(getContentPane(),
                                                     ok
                                                     ? JpaMessages.message("message.text.confirm.generate.orm")
                                                     : JpaMessages.message("message.text.confirm.discard.orm"),
                                                     getTitle(), Messages.getQuestionIcon()));
  }

  public void doCancelAction() {
    storeDialogValues();
    if (askUserIfItsOkToCloseAndLoseEverything(false)) super.doCancelAction();
  }

  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myTargetComponent.getTextField();
  }

  protected String getHelpId() {
    return "newEJBmap_to_datasource";
  }

  public String getPackageName() {
    return myPackageComponent.getText();
  }

  public String getEntityNameSuffix() {
    return myEntityNameSuffix;
  }

  public String getEntityNamePrefix() {
    return myEntityNamePrefix;
  }

  public boolean isGenerateSeparateXmlPerEntity() {
    return myCbGenerateSeparateXML.isSelected();
  }

  protected ValidationInfo doValidate() {
    String error = getDialogErrorText();
    if (error != null) return new ValidationInfo(error);
    return super.doValidate();
  }

  @Nullable
  public String getDialogErrorText() {
    if (StringUtil.isEmpty(myTargetComponent.getTextField().getText())) {
      return JpaMessages.message("ids.error.no.source.selected");
    }
    if (!myPsiNameHelper.isQualifiedName(myPackageComponent.getText())) {
      return JpaMessages.message("ids.error.invalid.package", myPackageComponent.getText());
    }
    if (myCbGenerateSingleXml.isSelected()) {
      final String mappingPath = myMappingName.getText();
      if (StringUtil.isEmpty(mappingPath) ||
          LocalFileSystem.getInstance().findFileByPath(mappingPath) == null) {
        return JpaMessages.message("ids.error.xml.mapping.file.invalid", mappingPath);
      }
    } else if (!myCbGenerateAnnotations.isSelected() && !myCbGenerateSeparateXML.isSelected()) {
      return JpaMessages.message("ids.error.no.mapping.selected");
    }
    if (!myPsiNameHelper.isIdentifier(myEntityNamePrefix + "_")) {
      return JpaMessages.message("ids.error.inalid.entity.prefix", myEntityNamePrefix);
    }
    if (!myPsiNameHelper.isIdentifier("_" + myEntityNameSuffix)) {
      return JpaMessages.message("ids.error.inalid.entity.suffix", myEntityNameSuffix);
    }
    if (myCbAddToUnit.isSelected() && StringUtil.isEmpty((String)myCbUnits.getComboBox().getSelectedItem())) {
      return JpaMessages.message("ids.error.no.unit.selected");
    }
    return null;
  }

  private void restoreDialogValues() {
    final GenerationSettings settings = GenerationSettings.getInstance();
    myTfEntityNamePrefix.setText(settings.getEntityPrefix());
    myTfEntityNameSuffix.setText(settings.getEntitySuffix());
    if (myCbGenerateAnnotations.isEnabled()) {
      myCbGenerateAnnotations.setSelected(settings.isGenerateAnnotations());
    }
    final boolean generateSingle = settings.isGenerateSingleXml() && !settings.isGenerateSeparateXml();
    myCbGenerateSingleXml.setSelected(generateSingle);
    myCbGenerateSeparateXML.setSelected(settings.isGenerateSeparateXml());
    myMappingName.setEnabled(generateSingle);
    myCbAddToUnit.setSelected(settings.isAddToUnit());
    myCbUnits.setEnabled(settings.isAddToUnit());
  }

  private void storeDialogValues() {
    final GenerationSettings settings = GenerationSettings.getInstance();
    settings.setEntityPrefix(myEntityNamePrefix);
    settings.setEntitySuffix(myEntityNameSuffix);
    settings.setGenerateAnnotations(myCbGenerateAnnotations.isSelected());
    settings.setGenerateSingleXml(myCbGenerateSingleXml.isSelected());
    settings.setGenerateSeparateXml(myCbGenerateSeparateXML.isSelected());
    settings.setAddToUnit(myCbAddToUnit.isSelected());
    RecentsManager.getInstance(myProject).registerRecentEntry(PACKAGE_RECENTS_KEY, myPackageComponent.getText());
  }

  private void setupControls() {
    setupTargetControls(myTargetLabel, myTargetComponent, myCaptionComponent);

    myPackageComponent = new PackageNameReferenceEditorCombo("", myProject, PACKAGE_RECENTS_KEY,
                                                             JpaMessages.message("dialog.title.choose.jpa.classes.package"));
    myPackageLabel.setLabelFor(myPackageComponent);
    myPackagePanel.add(myPackageComponent, BorderLayout.CENTER);

    DatabaseSchemaImportDialog.setupMappingsAndUnitCombos(myFacet, myMappingName, myCbUnits, myUnitName, myCbAddToUnit);

    myCbGenerateSingleXml.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        myCbGenerateSeparateXML.setSelected(false);
        myMappingName.setEnabled(myCbGenerateSingleXml.isSelected());
        myCbAddToUnit.setEnabled(myUnitName == null);
      }
    });

    myCbGenerateSeparateXML.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        myCbGenerateSingleXml.setSelected(false);
        myMappingName.setEnabled(myCbGenerateSingleXml.isSelected());
      }
    });

    final boolean canHaveAnnos = LanguageLevel.JDK_1_5.compareTo(EffectiveLanguageLevelUtil.getEffectiveLanguageLevel(myFacet.getModule())) <= 0; 
    myCbGenerateAnnotations.setSelected(canHaveAnnos);
    myCbGenerateAnnotations.setEnabled(canHaveAnnos);

    final DocumentAdapter suffixPrefixAdapter = new DocumentAdapter() {
      protected void textChanged(@NotNull final DocumentEvent e) {
        myEntityNamePrefix = myTfEntityNamePrefix.getText();
        myEntityNameSuffix = myTfEntityNameSuffix.getText();
      }
    };
    myTfEntityNamePrefix.setText(myEntityNamePrefix);
    myTfEntityNameSuffix.setText(myEntityNameSuffix);
    myTfEntityNamePrefix.getDocument().addDocumentListener(suffixPrefixAdapter);
    myTfEntityNameSuffix.getDocument().addDocumentListener(suffixPrefixAdapter);
    myTargetComponent.getTextField().getDocument().addDocumentListener(suffixPrefixAdapter);
  }

  public PersistencePackage getPersistenceUnit() {
    if (myCbAddToUnit.isSelected()) {
      final String name = (String)myCbUnits.getComboBox().getSelectedItem();
      final PersistencePackage unit = ContainerUtil.find(myFacet.getPersistenceUnits(),
                                                         new Condition<PersistencePackage>() {
                                                           public boolean value(final PersistencePackage pkg) {
                                                             return name.equals(pkg.getName().getValue());
                                                           }
                                                         });
      if (unit != null) return unit;
    }
    final Class unitClass = myFacet.getPersistenceUnitClass();
    Class<? extends DomElement> implClass = DomElement.class.isAssignableFrom(unitClass) ? unitClass : PersistenceUnit.class;
    return (PersistencePackage)DomManager.getDomManager(myFacet.getModule().getProject()).createMockElement(implClass, myFacet.getModule(), true);
  }

  @Nullable
  public PersistenceMappings getPersistenceMapping() {
    final PersistenceMappings annoMappings = myCbGenerateAnnotations.isSelected() ? myFacet.getAnnotationEntityMappings() : null;
    if (myCbGenerateSingleXml.isSelected()) {
      final String mappingFileName = myMappingName.getText();
      final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(mappingFileName);
      final PsiFile psiFile = file == null ? null : PsiManager.getInstance(myFacet.getModule().getProject()).findFile(file);
      final PersistenceMappings domMappings = JamCommonUtil.getRootElement(psiFile, PersistenceMappings.class);
      if (domMappings != null) {
        return annoMappings == null ? domMappings :
               DomService.getInstance().createModelMerger().mergeModels(PersistenceMappings.class, domMappings, annoMappings);
      }
    }
    return annoMappings;
  }

  public void calcData(@NotNull DataKey key, @NotNull DataSink sink) {
    if (PersistenceDataKeys.PERSISTENCE_FACET == key) {
      sink.put(PersistenceDataKeys.PERSISTENCE_FACET, myFacet);
    }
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
    myPanel.setLayout(new FormLayout("fill:5px:noGrow,fill:609px:grow,left:5px:noGrow", "fill:d:noGrow,top:4dlu:noGrow,fill:d:noGrow,top:4dlu:noGrow,fill:d:noGrow"));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:max(d;4px):grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(panel1, new CellConstraints(2, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    panel1.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.database.schema.import.generation"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    myCbGenerateAnnotations = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateAnnotations, ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.annotations"));
    panel1.add(myCbGenerateAnnotations, new CellConstraints(1, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbAddToUnit = new JCheckBox();
    $$$loadButtonText$$$(myCbAddToUnit, ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.add.to.unit"));
    panel1.add(myCbAddToUnit, new CellConstraints(1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new CellConstraints(5, 1, 3, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myMappingName = new TextFieldWithBrowseButton();
    myMappingName.setEditable(false);
    panel1.add(myMappingName, new CellConstraints(3, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbUnits = new ComboboxWithBrowseButton();
    panel1.add(myCbUnits, new CellConstraints(3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGenerateSeparateXML = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateSeparateXML, ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.separate.xml"));
    panel1.add(myCbGenerateSeparateXML, new CellConstraints(5, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGenerateSingleXml = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateSingleXml, ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.single.xml"));
    panel1.add(myCbGenerateSingleXml, new CellConstraints(1, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new FormLayout("left:5px:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:5px:noGrow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow"));
    panel2.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(panel2, new CellConstraints(2, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    panel2.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.database.schema.import.general"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    myTfEntityNameSuffix = new JTextField();
    panel2.add(myTfEntityNameSuffix, new CellConstraints(8, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.entity.suffix"));
    panel2.add(label1, new CellConstraints(6, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myPackageLabel = new JLabel();
    $$$loadLabelText$$$(myPackageLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.package"));
    panel2.add(myPackageLabel, new CellConstraints(2, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.entity.prefix"));
    panel2.add(label2, new CellConstraints(6, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myTfEntityNamePrefix = new JTextField();
    panel2.add(myTfEntityNamePrefix, new CellConstraints(8, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new FormLayout("", ""));
    panel2.add(panel3, new CellConstraints(2, 5, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myTargetLabel = new JLabel();
    myTargetLabel.setText("");
    panel2.add(myTargetLabel, new CellConstraints(2, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myTargetComponent = new TextFieldWithBrowseButton();
    myTargetComponent.setEditable(false);
    panel2.add(myTargetComponent, new CellConstraints(4, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myPackagePanel = new JPanel();
    myPackagePanel.setLayout(new BorderLayout(0, 0));
    panel2.add(myPackagePanel, new CellConstraints(4, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCaptionComponent = new CaptionComponent();
    myCaptionComponent.setDescriptionText(ResourceBundle.getBundle("messages/JpaBundle").getString("caption.database.schema.import.description"));
    myCaptionComponent.setText(ResourceBundle.getBundle("messages/JpaBundle").getString("caption.database.schema.import.text"));
    myPanel.add(myCaptionComponent, new CellConstraints(2, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final ButtonGroup buttonGroup1;
    buttonGroup1 = new ButtonGroup();
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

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
