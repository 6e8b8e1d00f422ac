/*
 * Builds a modal dialog that lets the user pick a database data source, browse its tables, columns
 * and relationship roles in a checkable tree table, and edit how each one maps to an entity or
 * attribute name and a Java type before persistence mappings are generated. Every per-object edit
 * lives in myInfoMap, a lazily filled map from table, column or role to a MappingInfo holding the
 * enabled flag, name, type and error message. The tree columns, the validation and the
 * relationship code all read and write those entries. Choosing a data source resets the tree and
 * recomputes guessed relationships in myRelationsMap, while the prefix, suffix and primitive-type
 * controls rewrite existing entries in place. doValidate recomputes per-node errors, OK or Cancel
 * stores the settings and asks for confirmation before closing, and callers then read the results
 * through the public getters.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.ide.CommonActionsManager;
import com.intellij.ide.DataManager;
import com.intellij.ide.TreeExpander;
import com.intellij.ide.TypePresentationService;
import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.jam.view.treetable.JamTreeTableViewExpander;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.DatabaseSchemaImporter.MappingInfo;
import com.intellij.jpa.generation.GenerationSettings;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.EffectiveLanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceFacetManipulator;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.ReferenceEditorComboWithBrowseButton;
import com.intellij.ui.SpeedSearchComparator;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.IconUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.StripeTableCellRenderer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements DataProvider so that actions started from this dialog's popups can look up the
 * persistence facet through getData.
 */
public class DatabaseSchemaImportDialog extends DialogWrapper implements DataProvider {
  /**
   * Key under which chosen packages are recorded in RecentsManager in storeDialogValues; the
   * package combo is created with the same key, so it offers that history.
   */
  private static final String RECENT_PACKAGES_KEY = "ImportMappingsDialog.RecentPackages";

  private final Project myProject;
  private final PsiNameHelper myPsiNameHelper;
  /**
   * FactoryMap calls createInfo the first time a key is requested, so getInfo never returns null
   * and a key gets its defaults on first access. Entries are never removed, so edits survive tree
   * rebuilds and data source switches.
   */
  private final Map<Object, MappingInfo> myInfoMap = FactoryMap.create(this::createInfo);

  /**
   * Package-visible comparators that order tables by qualified name and columns by plain name.
   */
  static final Comparator<DasTable> TABLE_COMPARATOR = Comparator.comparing(QNameUtil::getQualifiedName);
  static final Comparator<DasColumn> TABLE_FIELD_COMPARATOR = Comparator.comparing(DasObject::getName);

  private JPanel myPanel;
  private JPanel myTreePanel;
  private JLabel myPackageLabel;
  private ReferenceEditorComboWithBrowseButton myPackageComponent;
  private JCheckBox myCbAddToUnit;
  private TextFieldWithBrowseButton myMappingName;
  private ComboboxWithBrowseButton myCbUnits;
  private JCheckBox myCbGenerateAnnotations;
  private JCheckBox myCbPreferPrimitiveTypes;
  private ComboboxWithBrowseButton myDatasourceComponent;
  private JTextField myTfEntityNameSuffix;
  private JTextField myTfEntityNamePrefix;
  private CaptionComponent myCaptionComponent;
  private JCheckBox myCbGuessRelationships;
  private JPanel myPackagePanel;
  private JCheckBox myCbGenerateSeparateXML;
  private JCheckBox myCbGenerateSingleXml;
  private JCheckBox myCbGenerateColumnProps;
  /**
   * Tree table over the current data source; it is built in the constructor before setupControls,
   * which puts its component into myTreePanel.
   */
  private final MyJavaeeTreeView myTreeView;
  private final PersistenceFacet myFacet;
  /**
   * When non-null, this unit is fixed: setupMappingsAndUnitCombos selects it and disables both the
   * unit combo and the add-to-unit checkbox.
   */
  private final String myUnitName;
  /**
   * For each table, the roles of every relationship whose source or target lies on it, holding
   * both guessed and user-added relationships; getRelationships and the tree's role nodes read
   * from it.
   */
  private final Map<DasTable, List<DatabaseRelationshipData.Role> > myRelationsMap = new HashMap<>();
  /**
   * Relationships produced by the guess step, kept so that recalcDefaultRelationships can remove
   * exactly their roles from myRelationsMap before it computes new ones.
   */
  private final List<DatabaseRelationshipData> myDefaultRelations = new ArrayList<>();
  private DbDataSource myDatasource;
  /**
   * Dialect used to map column types and to name object kinds in tooltips; dataSourceChanged falls
   * back to the generic dialect when nothing is selected.
   */
  private DatabaseDialect myDialect;
  /**
   * Mirrors the primitive-types checkbox; the listener compares against it to detect a real
   * change, and createInfo uses it for columns that get their first entry later.
   */
  private boolean myPreferPrimitiveTypes = true;
  /**
   * Affixes currently applied to entity names. The prefix and suffix document listener strips
   * these old values from names before adding the new text, so they must always match what was
   * last applied.
   */
  private String myEntityNameSuffix = "Entity";
  private String myEntityNamePrefix = "";
  /**
   * First non-null error found by recalcTreeErrors; getDialogErrorText reports it only after all
   * the form-level checks pass.
   */
  private String myFirstTreeError;

  /**
   * The order of steps matters. $$$setupUI$$$ creates the Swing fields that setupControls wires
   * up, the tree view must exist before setupControls adds it to a panel, init builds the dialog
   * around createCenterPanel, and restoreDialogValues runs after the defaults so saved settings
   * win.
   */
  public DatabaseSchemaImportDialog(PersistenceFacet facet, @Nullable String unitName) {
    super(facet.getModule().getProject(), true);
    $$$setupUI$$$();
    setTitle(JpaMessages.message("dialog.title.import.database.schema"));

    myFacet = facet;
    myUnitName = unitName;
    myProject = facet.getModule().getProject();
    myTreeView = new MyJavaeeTreeView(myProject);

    ToolTipManager.sharedInstance().registerComponent(myTreeView.getTreeTableView());
    setupControls();
    myPsiNameHelper = PsiNameHelper.getInstance(myProject);
    init();
    restoreDialogValues();
    refreshControls();
  }

  /**
   * Key under which the dialog's size and position are remembered between openings.
   */
  protected String getDimensionServiceKey() {
    return "#com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog";
  }

  /**
   * Settings are stored before the confirmation, so they are kept even when the user declines and
   * the dialog stays open.
   */
  @Override
  protected void doOKAction() {
    storeDialogValues();

    if (askUserIfItsOkToCloseAndLoseEverything(true)) {
      super.doOKAction();
    }
  }

  /**
   * Applies the saved GenerationSettings to the controls. Setting the prefix and suffix text here
   * fires the document listener, which already renames any existing table entries.
   */
  private void restoreDialogValues() {
    final GenerationSettings settings = GenerationSettings.getInstance();
    myTfEntityNamePrefix.setText(settings.getEntityPrefix());
    myTfEntityNameSuffix.setText(settings.getEntitySuffix());
    // Skipped when annotations are disabled because the module's language level is below 1.5, so
    // the unchecked state set in setupControls stays.
    if (myCbGenerateAnnotations.isEnabled()) {
      myCbGenerateAnnotations.setSelected(settings.isGenerateAnnotations());
    }
    // Single XML is restored only when separate XML is off, keeping the two checkboxes mutually
    // exclusive as their action listeners do.
    final boolean generateSingle = settings.isGenerateSingleXml() && !settings.isGenerateSeparateXml();
    myCbGenerateSingleXml.setSelected(generateSingle);
    myCbGenerateSeparateXML.setSelected(settings.isGenerateSeparateXml());
    myCbGenerateColumnProps.setSelected(settings.isGenerateColumnProperties());
    myMappingName.setEnabled(generateSingle);
    // A disabled checkbox means the unit was fixed by the caller, so its forced selection is kept.
    if (myCbAddToUnit.isEnabled()) {
      myCbAddToUnit.setSelected(settings.isAddToUnit());
      myCbUnits.setEnabled(myUnitName == null && myCbAddToUnit.isSelected());
    }
    myPreferPrimitiveTypes = settings.isPreferPrimitiveTypes();
    myCbPreferPrimitiveTypes.setSelected(myPreferPrimitiveTypes);
    myCbGuessRelationships.setSelected(settings.isGenerateDefaultRelationships());
    // The last data source is found by the unique id saved in project properties; selecting it
    // fires the combo's ItemListener and so dataSourceChanged.
    final String uniqueID = PropertiesComponent.getInstance(myProject).getValue("JPA.DatabaseSchemaImportDialog");
    final DbDataSource selected = uniqueID == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(uniqueID);
    if (selected != null) {
      myDatasourceComponent.getChildComponent().setSelectedItem(selected);
    }
  }

  /**
   * Stores the affix fields rather than the text fields; the document listener keeps them equal to
   * the field text. The data source id is written only when one is selected, so the previous
   * choice otherwise stays.
   */
  private void storeDialogValues() {
    final GenerationSettings settings = GenerationSettings.getInstance();
    settings.setEntityPrefix(myEntityNamePrefix);
    settings.setEntitySuffix(myEntityNameSuffix);
    settings.setGenerateAnnotations(myCbGenerateAnnotations.isSelected());
    settings.setGenerateSingleXml(myCbGenerateSingleXml.isSelected());
    settings.setGenerateSeparateXml(myCbGenerateSeparateXML.isSelected());
    settings.setGenerateColumnProperties(myCbGenerateColumnProps.isSelected());
    settings.setAddToUnit(myCbAddToUnit.isSelected());
    RecentsManager.getInstance(myProject).registerRecentEntry(RECENT_PACKAGES_KEY, myPackageComponent.getText());
    settings.setPreferPrimitiveTypes(myCbPreferPrimitiveTypes.isSelected());
    settings.setGenerateDefaultRelationships(myCbGuessRelationships.isSelected());
    if (myDatasource != null) {
      PropertiesComponent.getInstance(myProject).setValue("JPA.DatabaseSchemaImportDialog", myDatasource.getUniqueId());
    }
  }

  /**
   * Returns true without asking when there is no data source or it has no tables. Otherwise it
   * shows a yes/no question, the generate wording for OK and the discard wording for Cancel, and
   * returns true only on Yes.
   */
  private boolean askUserIfItsOkToCloseAndLoseEverything(boolean okAction) {
    return getDatasource() == null || DasUtil.getTables(getDatasource()).isEmpty() ||
           Messages.showYesNoDialog(getContentPane(), okAction ? JpaMessages.message("message.text.confirm.generate.orm")
                                                               : JpaMessages.message("message.text.confirm.discard.orm"),
                                    getTitle(),
                                    Messages.getQuestionIcon()) == Messages.YES;
  }

  @Override
  public void doCancelAction() {
    storeDialogValues();
    if (askUserIfItsOkToCloseAndLoseEverything(false)) {
      super.doCancelAction();
    }
  }

  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myDatasourceComponent.getComboBox();
  }

  protected void dispose() {
    ToolTipManager.sharedInstance().unregisterComponent(myTreeView.getTreeTableView());
    Disposer.dispose(myTreeView);
    super.dispose();
  }

  protected String getHelpId() {
    return "newEJBmap_to_datasource"; //NON-NLS
  }

  public String getPackageName() {
    return myPackageComponent.getText();
  }

  public boolean isGenerateSeparateXmlPerEntity() {
    return myCbGenerateSeparateXML.isSelected();
  }

  public boolean isGenerateColumnProperties() {
    return myCbGenerateColumnProps.isSelected();
  }

  /**
   * Scans the columns for primary ones. One primary column yields that column's mapped type; on a
   * second one the method returns at once with the importer's default key type for the entity.
   * With no primary column pkField stays null, and getInfo(null) gives an all-null entry, so the
   * result is null.
   */
  private String getPrimaryKeyType(DasTable tableData) {
    DasColumn pkField = null;
    for (DasColumn fieldData : DasUtil.getColumns(tableData)) {
      if (!DasUtil.isPrimary(fieldData)) continue;
      if (pkField != null) {
        return DatabaseSchemaImporter.getDefaultPrimaryKeyType(getInfo(tableData).type);
      }
      pkField = fieldData;
    }
    return getInfo(pkField).type;
  }

  /**
   * Errors are collected into a fresh map and copied into each entry's errorMessage, which the
   * error renderers read. The returned ValidationInfo carries the first dialog-level message, or
   * null when the form is valid.
   */
  protected ValidationInfo doValidate() {
    final Map<Object, String> errorMap = new HashMap<>();
    recalcTreeErrors(errorMap);
    myTreeView.refreshTreeTable();
    for (Object info : errorMap.keySet()) {
      getInfo(info).errorMessage = errorMap.get(info);
    }
    myTreeView.getTreeTableView().revalidate();
    myTreeView.getTreeTableView().repaint();
    final String message = getDialogErrorText();
    if (message != null) {
      return new ValidationInfo(message);
    }
    return null;
  }

  /**
   * Checks run in a fixed order and the first failure wins: data source, package, prefix, suffix,
   * mapping target, unit, unit needed for annotations, at least one table, then the first tree
   * error.
   */
  @Nullable
  public String getDialogErrorText() {
    if (myDatasourceComponent.getComboBox().getSelectedItem() == null) {
      return JpaMessages.message("ids.error.no.datasource.selected");
    }
    if (!myPsiNameHelper.isQualifiedName(myPackageComponent.getText())) {
      return JpaMessages.message("ids.error.invalid.package", myPackageComponent.getText());
    }
    // The prefix is tested with '_' appended, so it need not be a full identifier alone; for
    // example "1A" becomes "1A_" and fails, while "Jpa" becomes "Jpa_" and passes.
    if (!myPsiNameHelper.isIdentifier(myEntityNamePrefix + '_')) {
      return JpaMessages.message("ids.error.inalid.entity.prefix", myEntityNamePrefix);
    }
    // The suffix is tested with '_' prepended, so it may start with a digit; for example "2"
    // becomes "_2", which is a valid identifier, and "Entity" becomes "_Entity".
    if (!myPsiNameHelper.isIdentifier('_' + myEntityNameSuffix)) {
      return JpaMessages.message("ids.error.inalid.entity.suffix", myEntityNameSuffix);
    }
    // A single mapping file must be an existing local path; otherwise at least annotations or
    // separate XML files must be chosen.
    if (myCbGenerateSingleXml.isSelected()) {
      final String mappingPath = myMappingName.getText();
      if (StringUtil.isEmpty(mappingPath) || LocalFileSystem.getInstance().findFileByPath(mappingPath) == null) {
        return JpaMessages.message("ids.error.xml.mapping.file.invalid", mappingPath);
      }
    }
    else if (!myCbGenerateAnnotations.isSelected() && !myCbGenerateSeparateXML.isSelected()) {
      return JpaMessages.message("ids.error.no.mapping.selected");
    }
    // The combo model holds unit names as strings, so the cast matches what
    // setupMappingsAndUnitCombos and updateUnitCombobox put there.
    if (myCbAddToUnit.isSelected() && StringUtil.isEmpty((String) myCbUnits.getComboBox().getSelectedItem())) {
      return JpaMessages.message("ids.error.no.unit.selected");
    }
    if (myCbGenerateAnnotations.isSelected() && myFacet.getPersistenceUnits().isEmpty()) {
      return JpaMessages.message("ids.error.unit.required", TypePresentationService.getService()
        .getTypePresentableName(myFacet.getPersistenceUnitClass()));
    }
    // The first check already required a selected item, and myDatasource follows the combo
    // selection through dataSourceChanged, so the data source is non-null here.
    boolean atLeastOneTableEnabled = false;
    for (DasTable tableData : DasUtil.getTables(myDatasource)) {
      if (getInfo(tableData).enabled) {
        atLeastOneTableEnabled = true;
        break;
      }
    }
    if (!atLeastOneTableEnabled) {
      return JpaMessages.message("ids.error.no.table.selected");
    }
    if (myFirstTreeError != null) {
      return myFirstTreeError;
    }

    return null;
  }

  /**
   * Wires every control once, after $$$setupUI$$$ has created them. Passing null keeps whatever
   * item the combo already shows.
   */
  private void setupControls() {
    configureDataSourceCombo(null);

    myTreeView.getTreeTableView().getTableHeader().setVisible(true);
    myTreeView.getTreeTableView().setIntercellSpacing(new Dimension(1, 0));

    myTreePanel.setLayout(new BorderLayout());
    myTreePanel.add(myTreeView.getComponent(), BorderLayout.CENTER);
    myPanel.doLayout();

    // Reacts only to SELECTED, so the DESELECTED event for the previous item does not trigger a
    // second reset.
    myDatasourceComponent.getComboBox().addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          dataSourceChanged();
        }
      }
    });
    // The browse button opens the data source manager; the first data source it returns is
    // selected, and configureDataSourceCombo falls back to the current item when the list is
    // empty.
    myDatasourceComponent.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final DbDataSource dataSource = (DbDataSource)myDatasourceComponent.getComboBox().getSelectedItem();
        final List<DbDataSource> created = DataSourceManagerDialog.showDialog(myProject, dataSource, null);
        configureDataSourceCombo(ContainerUtil.getFirstItem(created));
      }
    });

    // The package combo is created here because it needs the project and the recents key; it fills
    // myPackagePanel, which $$$setupUI$$$ left empty.
    myPackageComponent = new ReferenceEditorComboWithBrowseButton(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final PackageChooserDialog chooser = new PackageChooserDialog(JpaMessages.message("dialog.title.choose.jpa.classes.package"), myProject);
        chooser.selectPackage(myPackageComponent.getText());
        chooser.show();
        final PsiPackage aPackage = chooser.getSelectedPackage();
        if (aPackage != null) {
          myPackageComponent.setText(aPackage.getQualifiedName());
        }
      }
    }, "", myProject, false, RECENT_PACKAGES_KEY);
    myPackageLabel.setLabelFor(myPackageComponent);
    myPackagePanel.add(myPackageComponent, BorderLayout.CENTER);
    setupMappingsAndUnitCombos(myFacet, myMappingName, myCbUnits, myUnitName, myCbAddToUnit);
    // Checking single XML clears separate XML and enables the mapping path field only while single
    // XML is checked; the separate-XML listener below mirrors this, so at most one of the two is
    // ever selected.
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

    // compareTo gives at most zero when the module's effective level is JDK 1.5 or later, so
    // annotations are offered only at that level.
    final boolean canHaveAnnos = LanguageLevel.JDK_1_5.compareTo(EffectiveLanguageLevelUtil.getEffectiveLanguageLevel(myFacet.getModule()))
                                 <= 0;
    myCbGenerateAnnotations.setSelected(canHaveAnnos);
    myCbGenerateAnnotations.setEnabled(canHaveAnnos);

    myCbPreferPrimitiveTypes.setSelected(myPreferPrimitiveTypes);
    // On a real change, every existing column entry is unboxed when primitives are preferred and
    // the column is NOT NULL, and boxed otherwise. For example, a NOT NULL column typed
    // java.lang.Integer becomes int, while a nullable column stays boxed. Entries created later
    // get the new preference through createInfo.
    myCbPreferPrimitiveTypes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final boolean selected = myCbPreferPrimitiveTypes.isSelected();
        if (selected != myPreferPrimitiveTypes) {
          myPreferPrimitiveTypes = selected;
          for (Map.Entry<Object, MappingInfo> entry : myInfoMap.entrySet()) {
            final Object key = entry.getKey();
            if (key instanceof DasColumn) {
              final DasColumn columnInfo = (DasColumn)key;
              final MappingInfo info = entry.getValue();
              info.type = myPreferPrimitiveTypes && columnInfo.isNotNull() ?
                          PsiTypesUtil.unboxIfPossible(info.type) : PsiTypesUtil.boxIfPossible(info.type);
            }
          }
          myTreeView.refreshTreeTable();
        }
      }
    });
    // Toggling the guess option drops the previously guessed relationships and, when checked,
    // computes them again.
    myCbGuessRelationships.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        recalcDefaultRelationships();
        myTreeView.refreshTreeTable();
      }
    });
    // On each edit, for every table entry the old prefix is stripped only if the prefix changed
    // and the name starts with it, and likewise for the suffix, before the new text is added. For
    // example, with suffix "Entity" and name "OrderEntity", editing the suffix to "Ent" gives
    // length 11 - 6 = 5, substring "Order", and new name "OrderEnt". Names edited away from the
    // old affixes are left as they are.
    final DocumentAdapter suffixPrefixAdapter = new DocumentAdapter() {
      protected void textChanged(@NotNull final DocumentEvent e) {
        final String prefix = myTfEntityNamePrefix.getText();
        final String suffix = myTfEntityNameSuffix.getText();
        final boolean prefixChanged = !prefix.equals(myEntityNamePrefix);
        final boolean suffixChanged = !suffix.equals(myEntityNameSuffix);
        if (!suffixChanged && !prefixChanged) return;
        final int prefixLen = myEntityNamePrefix.length();
        final int suffixLen = myEntityNameSuffix.length();

        boolean changed = false;
        for (Map.Entry<Object, MappingInfo> entry : myInfoMap.entrySet()) {
          if (!(entry.getKey() instanceof DasTable)) continue;

          final MappingInfo info = entry.getValue();
          final String entityName = info.name;
          final int curLen = entityName.length();
          final boolean processPrefix = prefixChanged && entityName.startsWith(myEntityNamePrefix);
          final boolean processSuffix = suffixChanged && entityName.endsWith(myEntityNameSuffix);
          if (!processPrefix && !processSuffix) continue;
          changed = true;

          final int start = processPrefix ? prefixLen : 0;
          final int length = curLen - (processSuffix ? suffixLen : 0);
          final String newName = (processPrefix ? prefix : "") + entityName.substring(start, length) + (processSuffix ? suffix : "");
          info.name = newName;
          // An entity's type is its name, so both change together, and roles pointing at this
          // table recompute their attribute types.
          info.type = newName;
          updateRelationOnTypeChanges(entry.getKey());
        }
        // The fields are updated after the loop, because the loop needs the old lengths; each
        // keystroke therefore builds on the previous one.
        myEntityNamePrefix = prefix;
        myEntityNameSuffix = suffix;

        if (changed) {
          myTreeView.refreshTreeTable();
        }
      }
    };
    // The text is set before the listener is attached, so this initial fill renames nothing.
    myTfEntityNamePrefix.setText(myEntityNamePrefix);
    myTfEntityNameSuffix.setText(myEntityNameSuffix);
    myTfEntityNamePrefix.getDocument().addDocumentListener(suffixPrefixAdapter);
    myTfEntityNameSuffix.getDocument().addDocumentListener(suffixPrefixAdapter);
  }

  /**
   * Shared by other dialogs: wires a mapping-file field and a unit combo for the facet. Both start
   * disabled, and the caller's checkbox listeners enable them.
   */
  public static void setupMappingsAndUnitCombos(final PersistenceFacet facet,
                                                TextFieldWithBrowseButton mappingName,
                                                ComboboxWithBrowseButton cbUnits,
                                                String myUnitName,
                                                JCheckBox cbAddToUnit) {
    mappingName.getButton().setIcon(IconUtil.getAddIcon());
    mappingName.setEnabled(false);
    // One action per mapping format the facet supports; the chosen file's path, or an empty string
    // on cancel, goes into the field. runPopup runs the action directly when there is only one
    // format.
    mappingName.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> metaDatas = facet.getSupportedDomMappingFormats();
        List<AnAction> actions = ContainerUtil.mapNotNull(metaDatas.keySet(), (NullableFunction<ConfigFileMetaData, AnAction>)metaData -> new AnAction(metaData.getTitle(), metaData.getTitle(), StdFileTypes.XML.getIcon()) {
            @Override
            public void actionPerformed(@NotNull final AnActionEvent e) {
              final String result = chooseFile(facet.getModule(), metaData, metaDatas.get(metaData));
              mappingName.setText(result == null ? "" : result);
            }
          });
        runPopup(actions, mappingName.getButton(), DataManager.getInstance().getDataContext(cbAddToUnit));
      }
    });

    cbUnits.getButton().setIcon(IconUtil.getAddIcon());
    cbUnits.setEnabled(false);
    cbUnits.getComboBox().setEditable(false);
    // The model is filled with the non-library unit names, sorted, from getPersistenceUnitNames.
    cbUnits.getComboBox().setModel(new DefaultComboBoxModel(getPersistenceUnitNames(facet).toArray()));
    if (myUnitName != null) {
      cbUnits.getComboBox().setSelectedItem(myUnitName);
      cbUnits.setButtonEnabled(false);
      cbUnits.setEnabled(false);
      cbAddToUnit.setSelected(true);
      cbAddToUnit.setEnabled(false);
    }

    // The presentable name of the facet's unit class is put into the checkbox text; lower-casing
    // makes the search for the first 's' case-insensitive, and sIndex stays -1 when the name is
    // null or has no 's'.
    String unitName = TypePresentationService.getService().getTypePresentableName(facet.getPersistenceUnitClass());
    final int sIndex = unitName != null ? StringUtil.toLowerCase(unitName).indexOf('s') : -1;
    if (sIndex > -1) {
      unitName = unitName.substring(0, sIndex) + '\u001b' + unitName.substring(sIndex); // mnemonic marker before the first 's'
    }
    cbAddToUnit.setText(JpaMessages.message("checkbox.database.schema.import.add.to.unit", unitName));

    // The browse button offers the facet manipulator's create actions, keeping only those whose
    // group id is 10. After a unit is created, the runnable reloads the combo so that the new unit
    // gets selected.
    cbUnits.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final PersistenceManipulator<PersistenceFacet> manipulator = PersistenceHelper.getHelper()
          .getManipulatorsRegistry()
          .getManipulator(facet, PersistenceFacetManipulator.class);
        assert manipulator != null;
        final Runnable runnable = () -> updateUnitCombobox(facet, cbUnits);
        List<AnAction> createUnitActions = ContainerUtil.mapNotNull(manipulator.getCreateActions(), object -> {
          PersistenceAction action = object;
          return action.getGroupId() == 10 ? NewGroupPersistence.createAnAction(facet.getModule().getProject(), action, runnable) : null;
        });
        runPopup(createUnitActions, cbUnits.getButton(), DataManager.getInstance().getDataContext(cbAddToUnit));
      }
    });
    // The unit combo is usable only when no unit is fixed and the checkbox is checked.
    cbAddToUnit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbUnits.setEnabled(myUnitName == null && cbAddToUnit.isSelected());
      }
    });
  }

  /**
   * An empty list does nothing. A single action is updated and run directly, without a popup, but
   * only if it is enabled. Several actions are sorted by text, which reorders the caller's list,
   * and shown as a popup below the given component.
   */
  private static void runPopup(final List<AnAction> actions, final JComponent underneathOf, final DataContext dataContext) {
    if (actions.size() != 0) {
      if (actions.size() == 1) {
        final AnAction action = actions.get(0);
        final AnActionEvent event = AnActionEvent.createFromAnAction(action, null, "", dataContext);
        action.update(event);
        if (event.getPresentation().isEnabled()) {
          action.actionPerformed(event);
        }
      }
      else {
        Collections.sort(actions, (o1, o2) -> Comparing.compare(o1.getTemplatePresentation().getText(), o2.getTemplatePresentation().getText()));
        final DefaultActionGroup group = new DefaultActionGroup("", true); //NON-NLS
        for (AnAction action : actions) {
          group.add(action);
        }
        JBPopupFactory.getInstance().createActionGroupPopup("", group, dataContext, null, false).showUnderneathOf(underneathOf);
      }
    }
  }

  /**
   * Rebuilds the combo from the facet's current units and chooses the selection in this order: a
   * name that was not in the model before, then the current selection if it still exists, then the
   * first name, then null. For example, model [a, b] and facet [a, b, c] leave [c] after removal,
   * so c is selected.
   */
  private static void updateUnitCombobox(final PersistenceFacet facet, final ComboboxWithBrowseButton cbUnits) {
    final List<String> currentNames = getPersistenceUnitNames(facet);
    final ArrayList<String> currentNamesCopy = new ArrayList<>(currentNames);
    final DefaultComboBoxModel model = (DefaultComboBoxModel)cbUnits.getComboBox().getModel();

    // remove(Object) drops one occurrence of each old model entry, leaving only names that are new
    // since the last fill.
    for (int i = 0, size = model.getSize(); i < size; i++) {
      currentNamesCopy.remove(model.getElementAt(i));
    }

    String selectedElement =
      currentNamesCopy.size() > 0 ? currentNamesCopy.get(0) : currentNames.contains(model.getSelectedItem()) ? (String)
        model.getSelectedItem() : currentNames.size() > 0 ? currentNames.get(0) : null;
    model.removeAllElements();
    for (final String currentName : currentNames) {
      model.addElement(currentName);
    }

    model.setSelectedItem(selectedElement);
  }

  /**
   * Units that come from libraries map to null, and mapNotNull drops them; the result is sorted so
   * the combo order is stable.
   */
  private static List<String> getPersistenceUnitNames(final PersistenceFacet facet) {
    final List<String> strings = ContainerUtil.mapNotNull(facet.getPersistenceUnits(), (NullableFunction<PersistencePackage, String>)o -> {
      return JamCommonUtil.isInLibrary(o) ? null : o.getName().getValue();
    });
    Collections.sort(strings);
    return strings;
  }

  /**
   * Returns the chosen mapping file's path, or null when no file was chosen.
   */
  @Nullable
  public static String chooseFile(final Module module, final ConfigFileMetaData metaData, final Class<? extends PersistenceMappings> domClass) {
    final VirtualFile file = JpaUtil.chooseXmlFile(module, metaData, domClass, JpaMessages.message("title.new.persistence.mappings"));
    return file == null ? null : file.getPath();
  }

  /**
   * The current item is read before the combo is refilled, so it can be restored when no explicit
   * selection is given. dataSourceChanged is called directly because re-selecting the same item
   * does not fire an item event.
   */
  private void configureDataSourceCombo(@Nullable final DbDataSource selection) {
    final DbDataSource curSelection = (DbDataSource)myDatasourceComponent.getComboBox().getSelectedItem();
    DbUIUtil.configureDataSourceComboBox((JComboBox<DbDataSource>)myDatasourceComponent.getComboBox(), DbPsiFacade.getInstance(myProject).getDataSources(), null, false);
    myDatasourceComponent.getComboBox().setSelectedItem(ObjectUtils.chooseNotNull(selection, curSelection));
    dataSourceChanged();
  }

  private void refreshControls() {
    dataSourceChanged();
  }

  /**
   * Visits all tables first, then each table's columns and roles, and records an entry for every
   * visited object, null when it has no error. The first non-null error in that order becomes
   * myFirstTreeError. The processor always returns true, so none of the early returns is taken.
   */
  private void recalcTreeErrors(final Map<Object, String> errorMap) {
    myFirstTreeError = null;
    if (myDatasource != null) {
      final Processor<Object> processor = o -> {
        // getErrorMessage reads the database model and PSI, so it runs inside a read action.
        String errors = ReadAction.compute(() -> getErrorMessage(o));
        errorMap.put(o, errors);
        if (errors != null && myFirstTreeError == null) {
          myFirstTreeError = errors;
        }
        return true;
      };
      if (!ContainerUtil.process(DasUtil.getTables(myDatasource), processor)) return;
      for (DasTable tableData : DasUtil.getTables(myDatasource)) {
        if (!ContainerUtil.process(DasUtil.getColumns(tableData), processor)) return;
        final List<DatabaseRelationshipData.Role> roleList = myRelationsMap.get(tableData);
        if (roleList != null && !ContainerUtil.process(roleList, processor)) return;
      }
    }
  }

  /**
   * Follows the combo selection, picks the matching dialect, recomputes guessed relationships and
   * rebuilds the tree nodes. myInfoMap is not cleared, so entries of a previous data source's
   * objects remain.
   */
  private void dataSourceChanged() {
    myDatasource = (DbDataSource)myDatasourceComponent.getComboBox().getSelectedItem();
    myDialect = myDatasource == null ? DatabaseDialects.getGenericDialect() : DbImplUtil.getDatabaseDialect(myDatasource);
    recalcDefaultRelationships();
    myTreeView.reset();
  }

  /**
   * Roles of the old guessed relationships are removed first, so repeated toggling does not add
   * duplicates. New ones are computed only when the checkbox is on and a data source is selected,
   * and each new role's entry takes its attribute name and computed type.
   */
  private void recalcDefaultRelationships() {
    final boolean selected = myCbGuessRelationships.isSelected();
    for (DatabaseRelationshipData relation : myDefaultRelations) {
      DatabaseSchemaImporter.removeFromMap(myRelationsMap, relation.getSource().getTable(), relation.getSource());
      DatabaseSchemaImporter.removeFromMap(myRelationsMap, relation.getTarget().getTable(), relation.getTarget());
    }
    myDefaultRelations.clear();
    if (selected && myDatasource != null) {
      myDefaultRelations.addAll(DatabaseSchemaImporter.calculateDefaultRelationships(DasUtil.getTables(myDatasource), myRelationsMap, myPsiNameHelper));
      for (DatabaseRelationshipData relationshipData : myDefaultRelations) {
        updateRelationshipInfo(relationshipData.getSource());
        updateRelationshipInfo(relationshipData.getTarget());
      }
    }
  }

  /**
   * Never returns null; a table without relationships gets an empty list.
   */
  public List<DatabaseRelationshipData.Role> getRelationships(DasTable tableData) {
    final List<DatabaseRelationshipData.Role> list = myRelationsMap.get(tableData);
    return list == null ? Collections.emptyList() : list;
  }

  /**
   * Expects the role's table to already have a list in myRelationsMap, as addToMap puts there. It
   * removes by identity and only the first match.
   */
  private void deleteRelationship(DatabaseRelationshipData.Role data) {
    final Iterator<DatabaseRelationshipData.Role> it = myRelationsMap.get(data.getTable()).iterator();
    while(it.hasNext()) {
      final DatabaseRelationshipData.Role role = it.next();
      if (role == data) {
        it.remove();
        break;
      }
    }
  }

  /**
   * With add true, both roles are registered under their tables. In either case their entries are
   * refreshed, since the relationship dialog may have changed attribute names or containers.
   */
  private void addOrUpdateRelationship(DatabaseRelationshipData relation, boolean add) {
    final DatabaseRelationshipData.Role sourceRole = relation.getSource();
    final DatabaseRelationshipData.Role targetRole = relation.getTarget();
    if (add) {
      DatabaseSchemaImporter.addToMap(myRelationsMap, sourceRole.getTable(), sourceRole);
      DatabaseSchemaImporter.addToMap(myRelationsMap, targetRole.getTable(), targetRole);
    }
    updateRelationshipInfo(sourceRole);
    updateRelationshipInfo(targetRole);
    myTreeView.refreshTreeTable();
  }

  private void updateRelationshipInfo(DatabaseRelationshipData.Role sourceRole) {
    final MappingInfo sourceInfo = getInfo(sourceRole);
    sourceInfo.name = sourceRole.getAttribute();
    sourceInfo.type = getCmrAttributeType(sourceRole);
  }

  /**
   * Without a container type the attribute is single-valued and its type is the opposite table's
   * entity type. With one, the collection type text uses generics only at language level 1.5 or
   * later, and the key type is the map key column's type or, without a map key, the opposite
   * table's primary key type.
   */
  private String getCmrAttributeType(final DatabaseRelationshipData.Role role) {
    JavaContainerType type = role.getContainerType();
    String typeName = getInfo(role.getOppositeRole().getTable()).type;
    return type == null ? typeName : type.getCollectionTypeText(
      EffectiveLanguageLevelUtil.getEffectiveLanguageLevel(myFacet.getModule()).isAtLeast(LanguageLevel.JDK_1_5),
      typeName,
      role.getMapKey() == null ? getPrimaryKeyType(role.getOppositeRole().getTable()) : getInfo(role.getMapKey()).type);
  }

  /**
   * The element must be a table or a column, as the assert states. Any role whose opposite table
   * is that table, or whose map key is that column, gets its type recomputed. When a table is
   * passed, fieldData is null, so roles without a map key match as well.
   */
  private void updateRelationOnTypeChanges(final Object element) {
    final DasTable tableData = element instanceof DasTable ? (DasTable)element : null;
    final DasColumn fieldData = element instanceof DasColumn ? (DasColumn)element : null;
    assert tableData != null || fieldData != null;
    for (List<DatabaseRelationshipData.Role> roles : myRelationsMap.values()) {
      for (DatabaseRelationshipData.Role role : roles) {
        if (role.getOppositeRole().getTable() == tableData || role.getMapKey() == fieldData) {
          getInfo(role).type = getCmrAttributeType(role);
        }
      }
    }
  }

  public DbDataSource getDatasource() {
    return myDatasource;
  }

  /**
   * For example, with an empty prefix and the suffix "Entity", a pretty name Order becomes
   * OrderEntity.
   */
  private String getPrettyEntityName(DasTable tableData) {
    String name = DatabaseSchemaImporter.getPrettyName(tableData.getName(), true, myPsiNameHelper);
    return myEntityNamePrefix + name + myEntityNameSuffix;
  }

  /**
   * A null table gives null instead of creating an entry.
   */
  @Nullable
  public String getEntityName(final DasTable tableData) {
    return tableData == null ? null : getInfo(tableData).type;
  }

  public MappingInfo getInfo(final Object obj) {
    return myInfoMap.get(obj);
  }

  /**
   * Supplies the default entry for a new myInfoMap key. A descriptor is unwrapped to its element
   * to pick the defaults, but the map key stays the descriptor. Tables and columns start disabled.
   * A role starts enabled when it has an attribute and its table is enabled. A null key gives an
   * all-null entry, and any other type throws AssertionError.
   */
  private MappingInfo createInfo(Object obj) {
    if (obj instanceof DasObjectDescriptor) {
      obj = ((DasObjectDescriptor)obj).getJamElement();
    }

    final boolean enabled;
    final String name;
    final String type;
    if (obj instanceof DasTable) {
      enabled = false;
      name = getPrettyEntityName((DasTable)obj);
      // A table's type is its entity name, so the name and type start equal, as the prefix
      // listener and the name column keep them.
      type = getPrettyEntityName((DasTable)obj);
    }
    else if (obj instanceof DasColumn) {
      final DasColumn fieldData = (DasColumn)obj;
      enabled = false;
      name = DatabaseSchemaImporter.getPrettyFieldName(fieldData, myPsiNameHelper);
      // A column's type comes from its JDBC type under the current dialect and the primitive-type
      // preference.
      type = JdbcTypesUtil.getJavaType(fieldData, myPreferPrimitiveTypes, myDialect, myProject);
    }
    else if (obj instanceof DatabaseRelationshipData.Role) {
      final DatabaseRelationshipData.Role role = (DatabaseRelationshipData.Role)obj;
      enabled = StringUtil.isNotEmpty(role.getAttribute()) && getInfo(role.getTable()).enabled;
      name = role.getAttribute();
      type = getInfo(role.getOppositeRole().getTable()).type;
    }
    else if (obj == null) {
      enabled = false;
      name = null;
      type = null;
    }
    else {
      throw new AssertionError(obj);
    }
    return new MappingInfo(enabled, name, type);
  }

  /**
   * Decides which children follow when a parent is checked. Tables qualify when they are data
   * tables. Columns qualify when they are primary or not foreign, so a non-primary foreign key
   * column stays unchecked. Roles qualify when they have an attribute, no container type and an
   * enabled opposite table.
   */
  private boolean getDefaultEnabled(Object obj) {
    if (obj instanceof DasTable) {
      return isTableTypeAccepted((DasTable)obj);
    }
    else if (obj instanceof DasColumn) {
      DasColumn fieldData = (DasColumn)obj;
      return DasUtil.isPrimary(fieldData) || !DasUtil.isForeign(fieldData);
    }
    else if (obj instanceof DatabaseRelationshipData.Role) {
      final DatabaseRelationshipData.Role role = (DatabaseRelationshipData.Role)obj;
      return StringUtil.isNotEmpty(role.getAttribute()) &&
             role.getContainerType() == null &&
             getInfo(role.getOppositeRole().getTable()).enabled;
    }
    return false;
  }

  private static boolean isTableTypeAccepted(DasTable obj) {
    return DbImplUtil.isDataTable(obj.getKind());
  }

  /**
   * Disabled elements never report errors. The checks run in this order: the name must be an
   * identifier at the highest language level; the name must be unique among enabled tables, or
   * among the enabled columns and roles of the same table; a role needs its opposite table and its
   * map key column enabled; and a column type must parse and pass the facet's validator.
   */
  @Nullable
  private String getErrorMessage(final Object element) {
    final MappingInfo info = getInfo(element);
    if (!info.enabled) return null;
    if (!myPsiNameHelper.isIdentifier(info.name, LanguageLevel.HIGHEST)) {
      return JpaMessages.message("db.schema.import.not.identifier", info.name);
    }
    // The element itself is excluded and an empty name never counts as a duplicate; two enabled
    // siblings with equal names both get the error.
    Condition<Object> condition = data -> {
      if (data == element) return false;
      MappingInfo info1 = getInfo(data);
      return info1.enabled && !"".equals(info.name) && Comparing.equal(info.name, info1.name);
    };
    if (element instanceof DasTable) {
      if (DasUtil.getTables(myDatasource).find(condition) != null) {
        return JpaMessages.message("db.schema.import.duplicate.entity.name", info.name);
      }
    }
    else {
      final DasTable tableData =
        element instanceof DasColumn ? ((DasColumn)element).getTable() : ((DatabaseRelationshipData.Role)element).getTable();
      if (ContainerUtil.find(DasUtil.getColumns(tableData), condition) != null ||
          ContainerUtil.find(getRelationships(tableData), condition) != null) {
        return JpaMessages.message("db.schema.import.duplicate.attribute.name", info.name);
      }
    }
    if (element instanceof DatabaseRelationshipData.Role) {
      final DatabaseRelationshipData.Role role = (DatabaseRelationshipData.Role)element;
      final DasTable targetTable = role.getOppositeRole().getTable();
      if (!getInfo(targetTable).enabled) {
        return JpaMessages.message("db.schema.import.opposite.table.not.enabled", QNameUtil.getQualifiedName(targetTable));
      }
      if (role.getMapKey() != null) {
        final MappingInfo mapKeyInfo = getInfo(role.getMapKey());
        if (!mapKeyInfo.enabled) {
          return JpaMessages.message("db.schema.import.map.key.field.not.enabled", mapKeyInfo.name);
        }
      }
    }
    else if (element instanceof DasColumn) {
      final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(myProject).getElementFactory();
      try {
        // createTypeFromText throws IncorrectOperationException for text that is not a Java type,
        // which is reported as an invalid type. Clob and Blob types are passed to the validator as
        // a separate flag.
        PsiType type = elementFactory.createTypeFromText(info.type, null);
        final String problem = myFacet.getModelValidator(null).getAttributeTypeProblem(PersistenceCommonUtil.getTypeInfo(type),
                                                                                       JpaAttributeType.BASIC,
                                                                                       "java.sql.Clob".equals(info.type) || "java.sql.Blob".equals(
                                                                                         info.type));
        return problem == null ? null : problem;
      } catch (IncorrectOperationException e) {
        return JpaMessages.message("db.schema.import.invalid.type", info.type);
      }
    }
    return null;
  }

  /**
   * Returns the named unit when add-to-unit is checked and the unit is found; otherwise it returns
   * a mock DOM element of the facet's unit class, or of PersistenceUnit when that class is not a
   * DomElement.
   */
  public PersistencePackage getPersistenceUnit() {
    if (myCbAddToUnit.isSelected()) {
      final String unitName = (String)myCbUnits.getComboBox().getSelectedItem();
      final PersistencePackage unit = ContainerUtil.find(myFacet.getPersistenceUnits(), object -> {
        PersistencePackage o = object;
        return unitName.equals(o.getName().getValue());
      });
      if (unit != null) {
        return unit;
      }
    }
    final Class<?> aClass = myFacet.getPersistenceUnitClass();
    final Class<? extends DomElement> aClass1 = DomElement.class.isAssignableFrom(aClass) ? (Class<? extends DomElement>)aClass : PersistenceUnit.class;
    return (PersistencePackage)DomManager.getDomManager(myFacet.getModule().getProject()).createMockElement(aClass1, myFacet.getModule(), true);
  }

  /**
   * Uses the annotation mappings when annotations are checked. With single XML and a readable
   * mapping file, the file's model is merged with the annotation mappings, or used alone when
   * annotations are off. The result is null when neither applies.
   */
  @Nullable
  public PersistenceMappings getPersistenceMapping() {
    final PersistenceMappings annoMappings = myCbGenerateAnnotations.isSelected() ? myFacet.getAnnotationEntityMappings() : null;
    final PersistenceMappings mappings;
    if (myCbGenerateSingleXml.isSelected()) {
      final String mappingFileName = myMappingName.getText();
      final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(mappingFileName);
      final PsiFile psiFile = file == null ? null : PsiManager.getInstance(myFacet.getModule().getProject()).findFile(file);
      final PersistenceMappings domMappings = JamCommonUtil.getRootElement(psiFile, PersistenceMappings.class);
      if (domMappings != null) {
        mappings =
          annoMappings == null ? domMappings : DomService.getInstance().createModelMerger().mergeModels(PersistenceMappings.class, domMappings, annoMappings);
      }
      else {
        mappings = annoMappings;
      }
    }
    else {
      mappings = annoMappings;
    }
    return mappings;
  }

  /**
   * Answers only the persistence facet key; any other id gets null.
   */
  @Nullable
  public Object getData(@NotNull String dataId) {
    if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return myFacet;
    }
    return null;
  }

  /**
   * Builds all Swing components and must run before any field is used. The main panel stacks the
   * caption in row 1, general options in row 3, the schema tree in row 5, which is the only
   * growing row, and generation options in row 7.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Columns: a 5px margin, a 609px content column that grows, and a 5px margin; the even rows
    // are 4dlu gaps.
    myPanel.setLayout(new FormLayout("fill:5px:noGrow,fill:609px:grow,left:5px:noGrow",
                                     "fill:d:noGrow,top:4dlu:noGrow,fill:d:noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,fill:d:noGrow"));

    final JPanel generationPanel = new JPanel();
    // Generation grid: add-to-unit with the unit combo and column properties on row 1, single XML
    // with the mapping path and separate XML on row 3, annotations on row 5.
    generationPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:max(d;4px):grow",
                                             "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
    generationPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(generationPanel, new CellConstraints(2, 7, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    generationPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                       ResourceBundle.getBundle("messages/JpaBundle").getString("border.database.schema.import.generation"),
                                                                                       0, 0, null, null));
    myCbGenerateAnnotations = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateAnnotations,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.annotations"));
    generationPanel.add(myCbGenerateAnnotations, new CellConstraints(1, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbAddToUnit = new JCheckBox();
    $$$loadButtonText$$$(myCbAddToUnit,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.add.to.unit"));
    generationPanel.add(myCbAddToUnit, new CellConstraints(1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myMappingName = new TextFieldWithBrowseButton();
    // The mapping path cannot be typed; it is filled only through the browse action in
    // setupMappingsAndUnitCombos.
    myMappingName.setEditable(false);
    generationPanel.add(myMappingName, new CellConstraints(3, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbUnits = new ComboboxWithBrowseButton();
    generationPanel.add(myCbUnits, new CellConstraints(3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGenerateSeparateXML = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateSeparateXML,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.separate.xml"));
    generationPanel.add(myCbGenerateSeparateXML, new CellConstraints(5, 3, 3, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGenerateSingleXml = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateSingleXml,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.single.xml"));
    generationPanel.add(myCbGenerateSingleXml, new CellConstraints(1, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGenerateColumnProps = new JCheckBox();
    $$$loadButtonText$$$(myCbGenerateColumnProps,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.column.properties"));
    generationPanel.add(myCbGenerateColumnProps, new CellConstraints(5, 1, 3, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    final JPanel generalPanel = new JPanel();
    // General grid: data source label and combo with prefix label and field on row 1, package
    // label and panel with suffix label and field on row 3, and the type options spanning columns
    // 2 to 8 on row 5.
    generalPanel.setLayout(new FormLayout("left:5px:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:5px:noGrow",
                                          "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow"));
    generalPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(generalPanel, new CellConstraints(2, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    generalPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                    ResourceBundle.getBundle("messages/JpaBundle").getString("border.database.schema.import.general"),
                                                                                    0, 0, null, null));
    myDatasourceComponent = new ComboboxWithBrowseButton();
    generalPanel.add(myDatasourceComponent, new CellConstraints(4, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myTfEntityNameSuffix = new JTextField();
    generalPanel.add(myTfEntityNameSuffix, new CellConstraints(8, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JLabel suffixLabel = new JLabel();
    $$$loadLabelText$$$(suffixLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.entity.suffix"));
    generalPanel.add(suffixLabel, new CellConstraints(6, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myPackageLabel = new JLabel();
    $$$loadLabelText$$$(myPackageLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.package"));
    generalPanel.add(myPackageLabel, new CellConstraints(2, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    final JLabel prefixLabel = new JLabel();
    $$$loadLabelText$$$(prefixLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("label.database.schema.import.entity.prefix"));
    generalPanel.add(prefixLabel, new CellConstraints(6, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myTfEntityNamePrefix = new JTextField();
    generalPanel.add(myTfEntityNamePrefix, new CellConstraints(8, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    final Container typeOptionsPanel = new JPanel();
    typeOptionsPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow",
                                              "center:d:grow"));
    generalPanel.add(typeOptionsPanel, new CellConstraints(2, 5, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbPreferPrimitiveTypes = new JCheckBox();
    $$$loadButtonText$$$(myCbPreferPrimitiveTypes,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.prefer.primitive.types"));
    typeOptionsPanel.add(myCbPreferPrimitiveTypes, new CellConstraints(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    typeOptionsPanel.add(new Spacer(), new CellConstraints(5, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    myCbGuessRelationships = new JCheckBox();
    $$$loadButtonText$$$(myCbGuessRelationships,
                         ResourceBundle.getBundle("messages/JpaBundle").getString("checkbox.database.schema.import.generate.default.relationships"));
    typeOptionsPanel.add(myCbGuessRelationships, new CellConstraints(3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    final JLabel dataSourceLabel = new JLabel();
    $$$loadLabelText$$$(dataSourceLabel, ResourceBundle.getBundle("messages/JpaBundle").getString("combobox.title.choose.datasource"));
    generalPanel.add(dataSourceLabel, new CellConstraints(2, 1, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    // Left empty here; setupControls adds the package combo into its center.
    myPackagePanel = new JPanel();
    myPackagePanel.setLayout(new BorderLayout(0, 0));
    generalPanel.add(myPackagePanel, new CellConstraints(4, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    myCaptionComponent = new CaptionComponent();
    myCaptionComponent.setDescriptionText(ResourceBundle.getBundle("messages/JpaBundle").getString("caption.database.schema.import.description"));
    myCaptionComponent.setText(ResourceBundle.getBundle("messages/JpaBundle").getString("caption.database.schema.import.text"));
    myPanel.add(myCaptionComponent, new CellConstraints(2, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    myTreePanel = new JPanel();
    // This layout is replaced with BorderLayout in setupControls before the tree view is added.
    myTreePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myTreePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myPanel.add(myTreePanel, new CellConstraints(2, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
    myTreePanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                      ResourceBundle.getBundle("messages/JpaBundle").getString("border.database.schema.import.schema"),
                                                                                      0, 0, null, null));
  }

  /**
   * Returns the same root panel that createCenterPanel gives the dialog.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // '&' marks the mnemonic character, "&&" is a literal ampersand
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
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
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Same parsing as for labels, but the mnemonic is set on a button.
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    final StringBuffer result = new StringBuffer();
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
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Tree node for a table or column. A table's children are its column and nested table nodes,
   * followed by one node per relationship role from myRelationsMap.
   */
  private class DasObjectDescriptor extends JamNodeDescriptor<DasObject> {

    DasObjectDescriptor(Project project, JamNodeDescriptor<?> parent, DasObject element) {
      super(project, parent, null, element);
    }

    @Override
    @NotNull
    public SimpleNode[] getChildren() {
      final DasObject element = getJamElement();
      final List<SimpleNode> list = new SmartList<>();
      // Only columns and tables become nodes; other child kinds are skipped.
      for (DasObject child : element.getDasChildren(null)) {
        if (child instanceof DasColumn || child instanceof DasTable) {
          list.add(new DasObjectDescriptor(getProject(), this, child));
        }
      }
      if (element instanceof DasTable) {
        // Role nodes are built on each call, so a refresh shows relationships added or deleted
        // since the last build.
        for (DatabaseRelationshipData.Role info : getRelationships((DasTable)element)) {
          list.add(new DatabaseRelationshipRoleNodeDescriptor(getProject(), this, getParameters(), info));
        }
      }
      return list.toArray(new SimpleNode[0]);
    }

    /**
     * Columns are marked as leaves, so no expand handle is shown for them.
     */
    public boolean isAlwaysLeaf() {
      return getJamElement() instanceof DasColumn;
    }

    protected String getNewNodeText() {
      return DbPresentation.getPresentableName(getJamElement(), true);
    }

    protected Icon getNewIcon() {
      return DbPresentation.getIcon(getJamElement());
    }

    /**
     * Nodes always report valid and keep their element, because the dialog works on one snapshot
     * of the model until dataSourceChanged rebuilds the tree.
     */
    public boolean isValid() {
      return true;
    }

    public DasObject updateElement() {
      return getJamElement();
    }

    @Override
    public String getTooltip() {
      // The tooltip names the object's kind as the current dialect calls it.
      return DbPresentation.getPresentableName(getJamElement().getKind(), myDialect.getDbms());
    }

    public int getWeight() {
      return DbPresentation.getWeight(getJamElement().getKind(), 0);
    }
  }

  /**
   * Invisible root with a null element. Its children are the data source's visible tables that
   * pass isTableTypeAccepted; there are none when no data source is selected.
   */
  private class MyNodeDescriptor extends JamNodeDescriptor<Object> {
    protected MyNodeDescriptor(Project project) {
      super(project, null, null, null);
    }

    protected String getNewNodeText() {
      return null;
    }

    @Override
    @NotNull
    public JamNodeDescriptor[] getChildren() {
      if (myDatasource == null) {
        return EMPTY_ARRAY;
      }
      final ArrayList<JamNodeDescriptor> result = new ArrayList<>();
      for (DasTable element : DbImplUtil.traverseVisibleObjects(myDatasource).filter(DasTable.class).collect()) {
        if (!isTableTypeAccepted(element)) continue;
        result.add(new DasObjectDescriptor(getProject(), this, element));
      }
      return result.toArray(EMPTY_ARRAY);
    }
  }

  /**
   * Tree table with four columns over MyNodeDescriptor. Rows are at least 20 pixels or the font
   * height, whichever is larger, and a speed search is added after init.
   */
  private class MyJavaeeTreeView extends JamTreeTableView {
    MyJavaeeTreeView(Project project) {
      super(project, new MyNodeDescriptor(project));

      final int height = Math.max(20, getTreeTableView().getFontMetrics(getTreeTableView().getFont()).getHeight());
      getTreeTableView().setRowHeight(height);
      getTreeTableView().setFocusCycleRoot(true);
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(new Dimension(1, 0));
      getTreeTableView().setSelectionBackground(new JBColor(StripeTableCellRenderer.darken(JBColor.LIGHT_GRAY),
                                                           new Color(13, 41, 62)));
      init();

      new TreeTableSpeedSearch(getTreeTableView()).setComparator(new SpeedSearchComparator(false, false));
    }

    /**
     * When false, the view shows getEmptyPaneText instead of the tree, either asking for a data
     * source or reporting no tables.
     */
    protected boolean isShowTree() {
      return myDatasource != null && !DasUtil.getTables(myDatasource).isEmpty();
    }

    @NotNull
    protected String getEmptyPaneText() {
      return myDatasource == null
                 ? JpaMessages.message("message.text.select.datasource")
                 : JpaMessages.message("message.text.no.tables.found.try.refresh", myDatasource.getName());
    }

    /**
     * The popup menu reuses the toolbar's action group.
     */
    @Nullable
    protected ActionGroup createPopupActionGroup() {
      return createToolbarActions();
    }

    /**
     * The error text is read once, when the renderer is made, so it reflects the last doValidate.
     * An erroneous cell gets red text, a red border and the error as tooltip; other cells get the
     * normal colors, the value as tooltip and a 1px empty border.
     */
    private TableCellRenderer getErrorTableCellRenderer(final JamNodeDescriptor o, final TableCellRenderer renderer) {
      final String errorMessage = getInfo(o.getJamElement()).errorMessage;
      return new DefaultTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
          final Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

          if (errorMessage != null) {
            component.setForeground(JBColor.RED);
          }
          else {
            component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
          }

          if (component instanceof JComponent) {
            final JComponent jcomp = (JComponent)component;
            jcomp.setToolTipText(errorMessage != null ? errorMessage : value == null ? null : value.toString());
            jcomp.setBorder(errorMessage == null ? BorderFactory.createEmptyBorder(1, 1, 1, 1) : BorderFactory.createLineBorder(
              JBColor.RED));
          }
          return component;
        }
      };
    }

    protected ColumnInfo[] createColumnInfos() {
      // Columns in order: include checkbox, tree, name to map as, and Java type.
      return new ColumnInfo[]{
        new ColumnInfo<JamNodeDescriptor, Boolean>(" ") {
          public int getWidth(final JTable table) {
            // Just wider than a checkbox, so the column fits the box alone.
            return new JCheckBox().getPreferredSize().width + 1;
          }

          public Boolean valueOf(final JamNodeDescriptor object) {
            return getInfo(object.getJamElement()).enabled;
          }

          // Sets the element's flag, then sets the parent's flag to whether any of its children is
          // enabled. Each child is enabled only when the new value is true, the child has a name
          // and getDefaultEnabled agrees. For example, checking a table enables its primary and
          // non-foreign columns; unchecking it disables every child.
          public void setValue(final JamNodeDescriptor o, final Boolean aValue) {
            final MappingInfo info = getInfo(o.getJamElement());
            if (info.enabled == aValue) return;
            info.enabled = aValue;

            final JamNodeDescriptor parent = (JamNodeDescriptor)o.getParentDescriptor();
            // The root has a null element, so checking a table never propagates upward.
            if (parent != null && parent.getJamElement() != null) {
              boolean hasSelected = false;
              for (SimpleNode sibling : parent.getChildren()) {
                if (sibling instanceof JamNodeDescriptor && getInfo(((JamNodeDescriptor)sibling).getJamElement()).enabled) {
                  hasSelected = true;
                  break;
                }
              }
              getInfo(parent.getJamElement()).enabled = hasSelected;
              cacheNode(parent);
            }
            for (SimpleNode child : o.getChildren()) {
              if (child instanceof JamNodeDescriptor) {
                final Object obj = ((JamNodeDescriptor)child).getJamElement();
                final MappingInfo childInfo = getInfo(obj);
                final boolean newValue = aValue && StringUtil.isNotEmpty(childInfo.name);
                childInfo.enabled = newValue && getDefaultEnabled(obj);
                cacheNode((JamNodeDescriptor)child);
              }

            }
          }

          public boolean isCellEditable(final JamNodeDescriptor o) {
            return true;
          }

          public TableCellRenderer getRenderer(final JamNodeDescriptor o) {
            return new BooleanTableCellRenderer() {

              public Component getTableCellRendererComponent(final JTable table,
                                                             final Object value,
                                                             final boolean isSelected,
                                                             final boolean hasFocus,
                                                             final int row,
                                                             final int column) {
                final JComponent component =
                  (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                component.setToolTipText(Boolean.TRUE.equals(value) ? JpaMessages.message("dialog.datasource.include") :
                                         JpaMessages.message("dialog.datasource.exclude"));
                return component;
              }
            };
          }

          @Override
          public TableCellEditor getEditor(final JamNodeDescriptor item) {
            return new BooleanTableCellEditor();
          }
        },
        new TreeColumnInfo(JpaMessages.message("dialog.datasource.schema.import.column.database")),
        new ColumnInfo<JamNodeDescriptor, String>(JpaMessages.message("dialog.datasource.schema.import.column.map.as")) {
          public int getAdditionalWidth() {
            return 120;
          }

          public String valueOf(final JamNodeDescriptor object) {
            return getInfo(object.getJamElement()).name;
          }

          // For a table the type follows the new name and dependent roles are recomputed. For a
          // role, the attribute is written back to the role object so the relationship dialogs see
          // it.
          public void setValue(final JamNodeDescriptor o, final String aValue) {
            final Object element = o.getJamElement();
            final MappingInfo info = getInfo(element);
            if (Comparing.equal(info.name, aValue)) return;
            info.name = aValue;
            if (element instanceof DasTable) {
              getInfo(element).type = aValue;
              updateRelationOnTypeChanges(element);
            }
            else if (element instanceof DatabaseRelationshipData.Role) {
              ((DatabaseRelationshipData.Role)element).setAttribute(info.name);
            }
            myTreeView.refreshTreeTable();
          }

          public boolean isCellEditable(final JamNodeDescriptor o) {
            return true;
          }

          public TableCellRenderer getCustomizedRenderer(final JamNodeDescriptor o, final TableCellRenderer renderer) {
            return getErrorTableCellRenderer(o, renderer);
          }

          @Override
          public TableCellEditor getEditor(final JamNodeDescriptor item) {
            // Starts on one click, and copies the renderer's background and drops the border so
            // the editor looks like the rendered cell.
            final DefaultCellEditor editor = new DefaultCellEditor(new JTextField()) {
              public Component getTableCellEditorComponent(final JTable table,
                                                           final Object value,
                                                           final boolean isSelected,
                                                           final int row,
                                                           final int column) {
                final Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                ((JComponent)component).setBorder(null);
                final Color color = table.getCellRenderer(row, column)
                  .getTableCellRendererComponent(table, value, false, false, row, column).getBackground();
                component.setBackground(color);
                return component;
              }
            };
            editor.setClickCountToStart(1);
            return editor;
          }
        },
        new ColumnInfo<JamNodeDescriptor, String>(JpaMessages.message("dialog.datasource.schema.import.column.type")) {
          public int getAdditionalWidth() {
            return 120;
          }

          public String valueOf(final JamNodeDescriptor object) {
            return getInfo(object.getJamElement()).type;
          }

          // Any role whose type depends on this table or map key column is recomputed; only column
          // cells can reach this, as isCellEditable shows.
          public void setValue(final JamNodeDescriptor o, final String aValue) {
            final MappingInfo info = getInfo(o.getJamElement());
            if (Comparing.equal(info.type, aValue)) return;
            info.type = aValue;
            updateRelationOnTypeChanges(o.getJamElement());
          }

          public boolean isCellEditable(final JamNodeDescriptor o) {
            return o.getJamElement() instanceof DasColumn;
          }

          public TableCellRenderer getCustomizedRenderer(final JamNodeDescriptor o, TableCellRenderer renderer) {
            return getErrorTableCellRenderer(o, renderer);
          }

          @Override
          public TableCellEditor getEditor(final JamNodeDescriptor item) {
            final ComboBoxCellEditor editor = new ComboBoxCellEditor() {
              protected boolean isComboboxEditable() {
                return true;
              }

              // Offers the Java type variants for the column's JDBC type. A current type not among
              // them is put first, so a custom value stays selectable; non-column rows offer only
              // their current type.
              protected List<String> getComboBoxItems() {
                String type = getInfo(item.getJamElement()).type;
                if (item.getJamElement() instanceof DasColumn) {
                  final DasColumn columnInfo = (DasColumn)item.getJamElement();
                  List<String> list = Arrays.asList(
                    JdbcTypesUtil.getJavaTypeVariants(columnInfo, myDialect, myPreferPrimitiveTypes, myProject)
                  );

                  if (!list.contains(type)) {
                    final ArrayList<String> result = new ArrayList<>();
                    result.add(type);
                    result.addAll(list);
                    return result;
                  }
                  return list;
                }
                return Collections.singletonList(type);
              }

              public Component getTableCellEditorComponent(final JTable table,
                                                           final Object value,
                                                           final boolean isSelected,
                                                           final int row,
                                                           final int column) {
                final Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                final Color color = table.getCellRenderer(row, column)
                  .getTableCellRendererComponent(table, value, false, false, row, column).getBackground();
                ((JComboBox)component).getEditor().getEditorComponent().setBackground(color);
                return component;
              }
            };
            editor.setClickCountToStart(1);
            return editor;
          }
        }
      };
    }

    /**
     * Add, edit and delete relationship plus data source sync appear in both the toolbar and the
     * popup. The toolbar alone adds select-all, unselect-all, expand-all and collapse-all.
     */
    @Nullable
    protected ActionGroup createActionGroup(boolean isPopup) {
      final AnAction addRelationship =
        new AnAction(JpaMessages.message("action.text.add.relationship"), null, IconUtil.getAddIcon()) {
          // Pre-fills a new relationship from the selection. A table becomes the source. A
          // column's parent table becomes the source, its mapped name becomes the source
          // attribute, and if the column is in a foreign key, the referenced table and column
          // become the target. On OK, both tables are enabled and the relationship is registered.
          public void actionPerformed(@NotNull final AnActionEvent e) {
            final DatabaseRelationshipData data = new DatabaseRelationshipData();
            DasTable tableData = null;
            final NodeDescriptor selectedDescriptor = getSelectedDescriptor();
            if (!(selectedDescriptor instanceof JamNodeDescriptor)) return;
            final JamNodeDescriptor nodeDescriptor = (JamNodeDescriptor)selectedDescriptor;
            DasColumn tableFieldData = null;
            if (nodeDescriptor.getJamElement() instanceof DasTable) tableData = (DasTable)nodeDescriptor.getJamElement();
            else {
              if (nodeDescriptor.getJamElement() instanceof DasColumn) {
                tableFieldData = (DasColumn)nodeDescriptor.getJamElement();
              }
              // For column and role nodes the parent node wraps a table, which the cast relies on.
              final NodeDescriptor parentDescriptor = nodeDescriptor.getParentDescriptor();
              if (parentDescriptor instanceof JamNodeDescriptor) {
                tableData = (DasTable)((JamNodeDescriptor)parentDescriptor).getJamElement();
              }
            }
            if (tableData != null) {
              data.getSource().setTable(tableData);
            }
            if (tableFieldData != null) {
              final DasColumn tableFieldDataTarget;
              if (!DasUtil.getForeignKeys(tableFieldData.getTable()).isEmpty()) {
                DasColumn tmp = null;
                l1:
                for (final DasForeignKey key : DasUtil.getForeignKeys(tableFieldData.getTable())) {
                  final MultiRef.It<? extends DasTypedObject> colIt = key.getColumnsRef().iterate();
                  final MultiRef.It<? extends DasTypedObject> refIt = key.getRefColumns().iterate();
                  // The key's columns and referenced columns are walked in step, so the same
                  // position pairs a column with the column it references; the labeled break
                  // leaves both loops at the first match.
                  while (colIt.hasNext() && refIt.hasNext()) {
                    colIt.next();
                    refIt.next();
                    if (tableFieldData == colIt.resolve()) {
                      data.getTarget().setTable(key.getRefTable());
                      tmp = (DasColumn)refIt.resolve();
                      break l1;
                    }
                  }

                }
                tableFieldDataTarget = tmp;
              }
              else {
                tableFieldDataTarget = null;
              }

              data.getSource().setAttribute(DatabaseSchemaImportDialog.this.getInfo(tableFieldData).name);

              data.getJoins().add(new DatabaseRelationshipData.Join(tableFieldData, null, null, tableFieldDataTarget));
            }
            final DatabaseRelationshipDialog dialog =
              new DatabaseRelationshipDialog(getProject(), getTemplatePresentation().getText(), data, DatabaseSchemaImportDialog.this);
            if (dialog.showAndGet()) {
              // Both tables are enabled so the new roles do not get the error for an opposite
              // table that is not enabled.
              getInfo(data.getSource().getTable()).enabled = true;
              getInfo(data.getTarget().getTable()).enabled = true;
              addOrUpdateRelationship(data, true);
            }
          }

          public void update(@NotNull final AnActionEvent e) {
            boolean enabled = false;
            final NodeDescriptor nodeDescriptor = getSelectedDescriptor();
            if (nodeDescriptor instanceof JamNodeDescriptor) {
              final Object element = ((JamNodeDescriptor)nodeDescriptor).getJamElement();
              if (element instanceof DasTable || element instanceof DasColumn || element instanceof DatabaseRelationshipData.Role) {
                enabled = true;
              }
            }
            e.getPresentation().setEnabled(enabled);
          }
        };
      final AnAction editRelationship =
        new AnAction(JpaMessages.message("action.text.edit.relationship"), null, IconUtil.getEditIcon()) {
          // update enables this only when a role is selected, which the cast relies on; the
          // relationship is edited in place, so it is only refreshed, not added again.
          public void actionPerformed(@NotNull final AnActionEvent e) {
            final NodeDescriptor nodeDescriptor = getSelectedDescriptor();
            if (!(nodeDescriptor instanceof JamNodeDescriptor)) return;
            final DatabaseRelationshipData.Role role = (DatabaseRelationshipData.Role)((JamNodeDescriptor)nodeDescriptor).getJamElement();
            final DatabaseRelationshipDialog dialog = new DatabaseRelationshipDialog(getProject(), getTemplatePresentation().getText(),
                                                                                     role.getRelationship(),
                                                                                     DatabaseSchemaImportDialog.this);
            if (dialog.showAndGet()) {
              addOrUpdateRelationship(role.getRelationship(), false);
            }
          }

          public void update(@NotNull final AnActionEvent e) {
            boolean enabled = false;
            final NodeDescriptor nodeDescriptor = getSelectedDescriptor();
            if (nodeDescriptor instanceof JamNodeDescriptor) {
              final Object element = ((JamNodeDescriptor)nodeDescriptor).getJamElement();
              if (element instanceof DatabaseRelationshipData.Role) {
                enabled = true;
              }
            }
            e.getPresentation().setEnabled(enabled);
          }
        };

      final AnAction deleteRelationship =
        new AnAction(JpaMessages.message("action.text.delete.relationship"), null, IconUtil.getRemoveIcon()) {
          // Removes both sides, this role from its table's list and the opposite role from the
          // other table's list.
          public void actionPerformed(@NotNull AnActionEvent e) {
            final NodeDescriptor nodeDescriptor = getSelectedDescriptor();
            if (nodeDescriptor instanceof JamNodeDescriptor) {
              DatabaseRelationshipData.Role role = (DatabaseRelationshipData.Role)((JamNodeDescriptor)nodeDescriptor).getJamElement();
              deleteRelationship(role);
              deleteRelationship(role.getOppositeRole());
              myTreeView.refreshTreeTable();
            }
          }

          public void update(@NotNull final AnActionEvent e) {
            boolean enabled = false;
            final NodeDescriptor nodeDescriptor = getSelectedDescriptor();
            if (nodeDescriptor instanceof JamNodeDescriptor) {
              final Object element = ((JamNodeDescriptor)nodeDescriptor).getJamElement();
              if (element instanceof DatabaseRelationshipData.Role) {
                enabled = true;
              }
            }
            e.getPresentation().setEnabled(enabled);
          }
        };
      final AnAction refreshDataSource = new AnAction(JpaMessages.message("action.text.synchronize.datasource.contents"),
                                                      null,
                                                      PlatformIcons.SYNCHRONIZE_ICON) {
        @Override
        public void actionPerformed(@NotNull final AnActionEvent e) {
          // Loads the data source's contents in a background task. dataSourceChanged then runs on
          // the UI thread whether the sync succeeded or failed, rebuilding the tree from the
          // updated model.
          LocalDataSource dataSource = (LocalDataSource)(Object)myDatasource.getDelegate();
          LoaderContext context = LoaderContext.loadAll(myDatasource.getProject(), dataSource);
          java.util.concurrent.CompletableFuture.runAsync(() -> DataSourceUiUtil.performManualSyncTask(context)).whenCompleteAsync((res, ex) -> dataSourceChanged(), AsyncUtil.getEdtExecutor());
        }

        @Override
        public void update(@NotNull final AnActionEvent e) {
          // Enabled only for a DbDataSourceImpl that wraps a LocalDataSource, the case the cast in
          // actionPerformed needs.
          final boolean enabled = myDatasource instanceof DbDataSourceImpl && myDatasource.getDelegate() instanceof LocalDataSource;
          e.getPresentation().setEnabled(enabled);
        }
      };
      final DefaultActionGroup group = new DefaultActionGroup();
      group.add(addRelationship);
      group.add(editRelationship);
      group.add(deleteRelationship);
      group.addSeparator();
      group.add(refreshDataSource);
      if (!isPopup) {
        group.addSeparator();
        group.add(new MySelectAllAction(JpaMessages.message("action.text.select.all"), PlatformIcons.SELECT_ALL_ICON, true));
        group.add(new MySelectAllAction(JpaMessages.message("action.text.unselect.all"), PlatformIcons.UNSELECT_ALL_ICON, false));
        group.addSeparator();
        TreeExpander expander = new JamTreeTableViewExpander(this);
        CommonActionsManager actionsManager = CommonActionsManager.getInstance();
        group.add(actionsManager.createExpandAllAction(expander, getTreeTableView()));
        group.add(actionsManager.createCollapseAllAction(expander, getTreeTableView()));
      }
      return group;
    }

    /**
     * Sets the flag of every existing entry, including columns and roles, to one value; keys
     * without an entry yet keep their createInfo defaults. update enables the action only when
     * some entry differs from that value.
     */
    private class MySelectAllAction extends AnAction {
      private final boolean mySelectAll;

      MySelectAllAction(final String title, final Icon icon, final boolean selectAll) {
        super(title, title, icon);
        mySelectAll = selectAll;
      }

      public void actionPerformed(@NotNull final AnActionEvent e) {
        for (final MappingInfo info : myInfoMap.values()) {
          info.enabled = mySelectAll;
        }
        myTreeView.refreshTreeTable();
      }

      public void update(@NotNull final AnActionEvent e) {
        boolean enabled = false;
        if (myDatasource != null) {
          for (final MappingInfo info : myInfoMap.values()) {
            if (info.enabled != mySelectAll) {
              enabled = true;
              break;
            }
          }
        }
        e.getPresentation().setEnabled(enabled);
      }
    }
  }
}
