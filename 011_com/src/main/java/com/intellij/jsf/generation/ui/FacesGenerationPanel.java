package com.intellij.jsf.generation.ui;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.ui.WebPathChooserDescriptor;
import com.intellij.jsf.generation.EntityGenerateInfo;
import com.intellij.jsf.generation.FacesGenerationTemplateUtil;
import com.intellij.jsf.generation.FacesGenerationTemplatesFactory;
import com.intellij.jsf.generation.GenerateSettings;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.PackageChooser;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ConstantFunction;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ui.BaseControl;
import com.intellij.util.xml.ui.CaptionComponent;

import icons.JavaUltimateIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class FacesGenerationPanel implements Disposable {
  private CaptionComponent myCaption;
  private JPanel myRootPane;
  private JPanel myTablePanel;
  private JPanel mySettingPanel;
  private JTabbedPane myTabbedPane;
  private JPanel myEditTab;
  private JTextField myManagedBeanClassName;
  private TextFieldWithBrowseButton myManagedBeanDirectory;
  private TextFieldWithBrowseButton myPagesGenerationPath;

  private final GenerateSettings myGenerateSettings;

  private JCheckBox myCreateSubdirectoriesCheckBox;
  private JCheckBox myAutoGenerateNamesCheckBox;
  private JPanel myManagedBeanTab;
  private JPanel myViewTab;
  private JPanel myCreateTab;
  private JPanel myListTab;
  private JPanel myConverterTab;
  private JComboBox<XmlFile> myFacesConfigComboBox;
  private JTextField myManagedBeanTextField;
  private JCheckBox myGenerateIndexPageCheckBox;
  private JTextField myEditActionTextField;
  private JTextField myViewActionTextField;
  private JTextField myCreateActionTextField;
  private JTextField myShowListActionTextField;

  private final List<EntityGenerateInfo> myEntityInfos;
  private EditorTextField myManagedBeanEditorText;
  private EditorTextField myConverterEditorText;
  private EditorTextField myEditEditorText;
  private EditorTextField myViewEditorText;
  private EditorTextField myListEditorText;
  private EditorTextField myCreateEditorText;
  private FacesGenerationTableView myTableView;
  private final Module myModule;
  private final PersistencePackage myPersistenceUnit;

  private static final String EMPTY_PATH = "<empty path>";
  private static final String EMPTY_PACKAGE = "<empty package>";
  private static final String DEFAULT_PACKAGE = "<default>";
  private final WebFacet myWebFacet;
  private final PersistenceFacet myFacet;
  private final PersistenceModelBrowser myBrowser;

  public FacesGenerationPanel(WebFacet webFacet, PersistenceFacet facet, PersistencePackage persistenceUnit) {
    myWebFacet = webFacet;
    myFacet = facet;
    $$$setupUI$$$();
    myModule = webFacet.getModule();
    myPersistenceUnit = persistenceUnit;
    
    myBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, persistenceUnit, null);
    myEntityInfos = getDefaultEntityInfos();

    myGenerateSettings = new GenerateSettings(myModule, myPersistenceUnit, myBrowser);
    init();
    updatePreview();
    updateOKAction();
    updatePathControls();
    updateCheckboxes();
    myCaption.setIcon(JavaUltimateIcons.Jsf.Component);
  }

  private void init() {
    myTableView = new FacesGenerationTableView(myEntityInfos, myModule, myPersistenceUnit,myBrowser);

    int selectedRow = (myEntityInfos.size() > 0) ? 1 : 0;
    myTableView.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
    myTablePanel.setLayout(new BorderLayout());
    myTablePanel.add(ScrollPaneFactory.createScrollPane(myTableView), BorderLayout.CENTER);

    myManagedBeanDirectory.getTextField().setEditable(false);

    myManagedBeanEditorText = createEditorTextField(StdFileTypes.JAVA);
    myConverterEditorText = createEditorTextField(StdFileTypes.JAVA);
    myEditEditorText = createEditorTextField(StdFileTypes.JSP);
    myViewEditorText = createEditorTextField(StdFileTypes.JSP);
    myListEditorText = createEditorTextField(StdFileTypes.JSP);
    myCreateEditorText = createEditorTextField(StdFileTypes.JSP);

    myViewTab.add(myViewEditorText, BorderLayout.CENTER);
    myEditTab.add(myEditEditorText, BorderLayout.CENTER);
    myListTab.add(myListEditorText, BorderLayout.CENTER);
    myCreateTab.add(myCreateEditorText, BorderLayout.CENTER);
    myManagedBeanTab.add(myManagedBeanEditorText, BorderLayout.CENTER);
    myConverterTab.add(myConverterEditorText, BorderLayout.CENTER);

    myFacesConfigComboBox.setModel(new DefaultComboBoxModel<>(getFacesConfigs()));
    myFacesConfigComboBox.setRenderer(SimpleListCellRenderer.create((label,value,index) -> {
      if (value != null) {
        label.setText(value.getName());
        label.setIcon(value.getIcon(0));
      }
    }));
    if (myFacesConfigComboBox.getSelectedItem() != null) {
      myGenerateSettings.setFacesConfig((XmlFile)myFacesConfigComboBox.getSelectedItem());
    }

    addListeners();
    updatePreview();
  }

  private XmlFile[] getFacesConfigs() {
    Set<XmlFile> xmls = FacesConfigUtils.getConfigurationFiles(myWebFacet);
    List<XmlFile> nonResourceFacesConfigs = new ArrayList<>();
    for (XmlFile xml : xmls) {
      if (!FacesConfigUtils.isFacesConfigResource(xml)) {
        nonResourceFacesConfigs.add(xml);
      }
    }
    return nonResourceFacesConfigs.toArray(XmlFile.EMPTY_ARRAY);       
  }

  private EditorTextField createEditorTextField(LanguageFileType fileType) {
    return new EditorTextField("", myModule.getProject(), fileType) {
      protected EditorEx createEditor() {
        final EditorEx editor = super.createEditor();
        editor.setVerticalScrollbarVisible(true);
        editor.setHorizontalScrollbarVisible(true);
        return editor;
      }

      @Override
      protected boolean isOneLineMode() {
        return false;
      }
    };
  }

  private EntityGenerateInfo getSelectedEntity() {
    int selectedRow = myTableView.getSelectedRow();
    if (selectedRow < 0) {
      selectedRow = 0;
    }
    return myTableView.getItems().get(selectedRow);
  }

  private void addListeners() {
    myTableView.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updatePreview();
      }
    });

    myTabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updatePreview();
      }
    });

    myManagedBeanDirectory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PackageChooser chooser = new PackageChooserDialog(FacesBundle.message("faces.generation.dialog.choose.package.title"), myModule.getProject());
        chooser.show();
        PsiPackage selectedPackage = chooser.getSelectedPackage();
        if (selectedPackage != null) {
          myGenerateSettings.setManagedBeanPackage(selectedPackage);
          String qualifiedName = selectedPackage.getQualifiedName();
          myManagedBeanDirectory.setText(qualifiedName.trim().length() == 0 ? DEFAULT_PACKAGE : qualifiedName);
          updatePreview();
          updateOKAction();
          updatePathControls();
        }
      }
    });

    myPagesGenerationPath.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        List<WebRoot> webRoots = findWebRoots();
        FileChooserDescriptor descriptor = new WebPathChooserDescriptor(false, true, false, false, false, false, webRoots);
        descriptor.setRoots(ContainerUtil.map(webRoots, (NullableFunction<WebRoot, VirtualFile>)webRoot -> webRoot.getFile()));
        descriptor.setShowFileSystemRoots(false);
        descriptor.withTreeRootVisible(descriptor.getRoots().size() == 1);
        VirtualFile[] files = FileChooser.chooseFiles(descriptor, myModule.getProject(), null);
        if (files.length > 0) {
          myGenerateSettings.setPagesGenerateDirectory(files[0]);
          myPagesGenerationPath.setText(files[0].getPath());
          updateOKAction();
          updatePathControls();
        }
      }

      private List<WebRoot> findWebRoots() {
        if (myWebFacet == null) return Collections.emptyList();
        return myWebFacet.getWebRoots();
      }
    });

    myFacesConfigComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        myGenerateSettings.setFacesConfig((XmlFile)myFacesConfigComboBox.getSelectedItem());
        updateOKAction();
      }
    });

    addTextFieldListener(myManagedBeanTextField);

    myCreateSubdirectoriesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateCheckboxes();
      }
    });

  }

  private void updateCheckboxes() {
    if (!myCreateSubdirectoriesCheckBox.isSelected()) {
      myAutoGenerateNamesCheckBox.setSelected(true);
      myAutoGenerateNamesCheckBox.setEnabled(false);
    }
    else  {
      myAutoGenerateNamesCheckBox.setEnabled(true);
    }
  }

  private void updatePathControls() {
    boolean isPagesPathEmpty = myPagesGenerationPath.getText().trim().length() == 0 || myPagesGenerationPath.getText().trim().equals(EMPTY_PATH);
    boolean isMBPackgeEmpty = myManagedBeanDirectory.getText().trim().length() == 0 || myManagedBeanDirectory.getText().trim().equals(EMPTY_PACKAGE);

    myPagesGenerationPath.getTextField().setForeground( ( isPagesPathEmpty ? BaseControl.ERROR_FOREGROUND : Color.BLACK ) );
    if(isPagesPathEmpty) {
      myPagesGenerationPath.setText(EMPTY_PATH);
    }
    myPagesGenerationPath.getTextField().setToolTipText( isPagesPathEmpty ? FacesBundle.message( "faces.generation.dialog.choose.folder.tooltip" ) : null );
    
    myManagedBeanDirectory.getTextField().setForeground( ( isMBPackgeEmpty ? BaseControl.ERROR_FOREGROUND : Color.BLACK ) );
    if(isMBPackgeEmpty) {
      myManagedBeanDirectory.setText(EMPTY_PACKAGE);
    }
    myManagedBeanDirectory.getTextField().setToolTipText( isMBPackgeEmpty ? FacesBundle.message( "faces.generation.dialog.choose.package.tooltip" ) : null );
  }

  private void addTextFieldListener(JTextField textField) {
    textField.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(@NotNull DocumentEvent e) {
        updatePreview();
      }
    });
  }

  private void updatePreview() {
    updatePreview(myViewTab, myViewEditorText, generateInfo -> generateInfo.getViewTemplate());
    updatePreview(myEditTab, myEditEditorText, generateInfo -> generateInfo.getEditTemplate());
    updatePreview(myCreateTab, myCreateEditorText, generateInfo -> generateInfo.getCreateTemplate());
    updatePreview(myListTab, myListEditorText, generateInfo -> generateInfo.getListTemplate());
    updatePreview(myManagedBeanTab, myManagedBeanEditorText, generateInfo -> generateInfo.getManagedBeanTemplate());
    updatePreview(myConverterTab, myConverterEditorText, new ConstantFunction("converter_template.java"));
  }

  private boolean updatePreview(JPanel tab, EditorTextField field, Function<EntityGenerateInfo, String> fun) {
    if (!myTabbedPane.getSelectedComponent().equals(tab)) {
      return false;
    }
    EntityGenerateInfo generateInfo = getSelectedEntity();
    field.setDocument(EditorFactory.getInstance().createDocument(getTemplateText(generateInfo, fun.fun(generateInfo))));
    return true;
  }

  private String getTemplateText(EntityGenerateInfo generateInfo, String templateName) {
    String text;
    if (generateInfo.isDefaultSettings()) {
      text = FacesGenerationTemplatesFactory.getTemplate(templateName).getText();
    }
    else {
      text = FacesGenerationTemplateUtil.createTemplateText(generateInfo, getGenerateSettings(), templateName);
    }
    if(text == null) {
      text = "";
    }
    return text;
  }

  public PersistencePackage getPersistenceUnit() {
    return myPersistenceUnit;
  }

  public JComponent getComponent() {
    return myRootPane;
  }

  public void dispose() {
  }

  public List<EntityGenerateInfo> getEntityInfos() {
    return myEntityInfos;
  }



  private List<EntityGenerateInfo> getDefaultEntityInfos() {
    List<EntityGenerateInfo> infos = new ArrayList<>();
    for (PersistentEntity entity : getEntities()) {
      infos.add(new EntityGenerateInfo(entity, myModule, myBrowser));
    }
    return infos;
  }

  private List<? extends PersistentEntity> getEntities() {
    return myFacet.getEntityMappings(myPersistenceUnit).getModelHelper().getPersistentEntities();
  }

  private void createUIComponents() {

  }

  protected void updateOKAction() {
  }

  public boolean isOKActionEnabled() {
    return myGenerateSettings.isReadyToGenerate();
  }

  public GenerateSettings getGenerateSettings() {
    updateSettings();
    return myGenerateSettings;
  }

  private void updateSettings() {
    myGenerateSettings.setManagedBeanSuffix(myManagedBeanTextField.getText());
    myGenerateSettings.setAutoCreateNames(myAutoGenerateNamesCheckBox.isSelected());
    myGenerateSettings.setCreateSubdirectories(myCreateSubdirectoriesCheckBox.isSelected());
    myGenerateSettings.setGenerateIndexPage(myGenerateIndexPageCheckBox.isSelected());
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRootPane = new JPanel();
    myRootPane.setLayout(new GridLayoutManager(4, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    myCaption = new CaptionComponent();
    myCaption.setDescriptionText("Automatically create the JSF application that can be used to view and modify data through the Web interface. ");
    myCaption.setText("Generate Java Server Faces");
    myRootPane.add(myCaption, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 5, 5, 5), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myRootPane.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel1.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Entities", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JSplitPane splitPane1 = new JSplitPane();
    splitPane1.setContinuousLayout(false);
    splitPane1.setDividerLocation(150);
    splitPane1.setDividerSize(4);
    splitPane1.setOrientation(0);
    panel1.add(splitPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myTablePanel = new JPanel();
    myTablePanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
    splitPane1.setLeftComponent(myTablePanel);
    mySettingPanel = new JPanel();
    mySettingPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 5, 0, 5), -1, -1, false, false));
    splitPane1.setRightComponent(mySettingPanel);
    myTabbedPane = new JBTabbedPane();
    myTabbedPane.setTabPlacement(1);
    mySettingPanel.add(myTabbedPane, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 200), null));
    myViewTab = new JPanel();
    myViewTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("View", null, myViewTab, null);
    myEditTab = new JPanel();
    myEditTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("Edit", null, myEditTab, null);
    myCreateTab = new JPanel();
    myCreateTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("Create", null, myCreateTab, null);
    myListTab = new JPanel();
    myListTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("List", null, myListTab, null);
    myManagedBeanTab = new JPanel();
    myManagedBeanTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("Managed Bean", null, myManagedBeanTab, null);
    myConverterTab = new JPanel();
    myConverterTab.setLayout(new BorderLayout(0, 0));
    myTabbedPane.addTab("Converter", null, myConverterTab, null);
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myRootPane.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    panel3.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myRootPane.add(panel3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel3.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "General Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel3.add(panel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myCreateSubdirectoriesCheckBox = new JCheckBox();
    myCreateSubdirectoriesCheckBox.setSelected(false);
    myCreateSubdirectoriesCheckBox.setText("Create subfolders");
    panel4.add(myCreateSubdirectoriesCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAutoGenerateNamesCheckBox = new JCheckBox();
    myAutoGenerateNamesCheckBox.setSelected(true);
    myAutoGenerateNamesCheckBox.setText("Automatically generate names");
    panel4.add(myAutoGenerateNamesCheckBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myGenerateIndexPageCheckBox = new JCheckBox();
    myGenerateIndexPageCheckBox.setText("Generate index page");
    panel4.add(myGenerateIndexPageCheckBox, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel4.add(new Spacer(), new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel3.add(panel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    label1.setText("Create JSF pages in folder:");
    panel5.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    label2.setText("Faces Config:");
    panel5.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myFacesConfigComboBox = new JComboBox();
    panel5.add(myFacesConfigComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPagesGenerationPath = new TextFieldWithBrowseButton();
    myPagesGenerationPath.setEditable(false);
    myPagesGenerationPath.setEnabled(true);
    panel5.add(myPagesGenerationPath, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null));
    final JLabel label3 = new JLabel();
    label3.setText("Create Managed Beans in package:");
    panel5.add(label3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label4 = new JLabel();
    label4.setText("Managed Bean names suffix:");
    panel5.add(label4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myManagedBeanDirectory = new TextFieldWithBrowseButton();
    myManagedBeanDirectory.setEditable(false);
    panel5.add(myManagedBeanDirectory, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null));
    myManagedBeanTextField = new JTextField();
    myManagedBeanTextField.setText("ManagedBean");
    panel5.add(myManagedBeanTextField, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPane;
  }
}
