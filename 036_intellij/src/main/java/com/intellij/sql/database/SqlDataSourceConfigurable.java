package com.intellij.sql.database;

import com.intellij.DynamicBundle;
import com.intellij.database.actions.AttachDirectoryUtils;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseNameComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.SqlDialects;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.icons.AllIcons;
import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.PlatformIcons;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceConfigurable extends AbstractDataSourceConfigurable<SqlDataSourceManager, SqlDataSourceImpl> {
  private JPanel myRootPanel;
  private JPanel myNamePanel;
  private JPanel myDdlListPanel;
  private ComboBox<DbDataSource> myParentCombo;

  private DatabaseNameComponent myNameComponent;
  private JList<String> myDdlList;

  private final SqlDataSourceImpl myTempDataSource;
  private final Map<String, DbDataSource> myParentMap;

  public SqlDataSourceConfigurable(SqlDataSourceManager manager, SqlDataSourceImpl dataSource, Project project) {
    super(manager, dataSource, project);
    java.util.function.Function<String, DbDataSource> dsSource = parentUniqueId -> getParentDataSource(parentUniqueId);
    $$$setupUI$$$();
    myParentMap = FactoryMap.create(dsSource);
    myTempDataSource = dataSource.copy();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameComponent.getPreferredFocusedComponent();
  }

  @NotNull
  private CollectionListModel<String> getUrlListModel() {
    return (CollectionListModel<String>)myDdlList.getModel();
  }

  @NotNull
  @Override
  public SqlDataSourceImpl getTempDataSource() {
    saveData(myTempDataSource);
    return myTempDataSource;
  }

  private void doChooseFiles() {
    VirtualFile[] roots = ProjectRootManager.getInstance(myProject).getContentRoots();
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, false, false, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        return super.isFileVisible(file, showHiddenFiles) && (file.isDirectory() ||
               FileTypeRegistry.getInstance().isFileOfType(file, SqlFileType.INSTANCE));
      }
    };

    if (!PlatformUtils.isDataGrip()) {
      descriptor.setRoots(roots);
      descriptor.withTreeRootVisible(true);
    }
    descriptor.setTitle(SqlBundle.message("dialog.title.choose.ddl.files"));

    VirtualFile target = ContainerUtil.getFirstItem(myDataSource.getRoots());
    if (target == null) target = ArrayUtil.getLastElement(roots);

    FileChooser.chooseFiles(descriptor, myProject, target, files -> {
      CollectionListModel<String> model = getUrlListModel();
      Set<String> urls = new LinkedHashSet<>(model.toList());

      for (VirtualFile file : files) {
        urls.add(file.getUrl());
      }

      setItemsImpl(urls, model);
      reinitDataSourceCombo(getTempDataSource());
    });
  }

  private static void setItemsImpl(Iterable<String> items, @NotNull CollectionListModel<String> model) {
    int size = model.getSize();
    int i = 0;
    for (String url : items) {
      if (i < size) {
        model.setElementAt(url, i++);
      }
      else {
        model.add(url);
      }
    }
    // drop the leftover rows from the end
    while (i < size) {
      model.removeRow(--size);
    }
  }

  public static boolean checkGenericDialectUsage(Project project, Collection<String> urls) {
    VirtualFileManager fileManager = VirtualFileManager.getInstance();
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    Ref<VirtualFile> selectFile = Ref.create(null);
    final ArrayList<VirtualFile> files = new ArrayList<>(urls.size());
    for (String url : urls) {
      VirtualFile vf = fileManager.findFileByUrl(url);
      if (vf != null) {
        files.add(vf);
        if (selectFile.isNull() && mappings.getMapping(vf) == SqlDialects.getGenericDialect()) selectFile.set(vf);
      }
    }

    if (!selectFile.isNull()) {
      UIUtil.invokeLaterIfNeeded(new Runnable() {
        public void run() {
          if (project.isDisposed()) return;
          final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
          SingleConfigurableEditor editor = new SingleConfigurableEditor(project, configurable) {
            @Override
            protected ValidationInfo doValidate() {
              for (VirtualFile file : files) {
                SqlLanguageDialect mapping = configurable.getNewMapping(file);
                if (mapping == SqlDialects.getGenericDialect()) {
                  return new ValidationInfo(SqlBundle.message("generic.sql.dialect.usage.error.message",
                                                              VfsUtilCore.urlToPath(file.getPresentableUrl()),
                                                              StringUtil.escapeXmlEntities(SqlDialects.getGenericDialect().getDisplayName())));
                }
              }
              return super.doValidate();
            }

            @Override
            protected boolean postponeValidation() {
              return false;
            }
          };

          configurable.selectFile(selectFile.get());

          editor.show();
        }
      });
    }

    return true;
  }

  @Override
  @Nls
  public String getDisplayName() {
    return getNameValue();
  }

  @Nls
  private String getNameValue() {
    return myNameComponent.getNameValue();
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "Connecting_to_a_database";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    myNameComponent = new DatabaseNameComponent(this, myController, true);
    myNamePanel.add(myNameComponent.getComponent(), BorderLayout.CENTER);
    myNameComponent.getComponent().setBorder(null);

    myDdlList = new JBList<>(new CollectionListModel<>());
    myDdlList.setCellRenderer(new ColoredListCellRenderer<String>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList list, String value, int index, boolean selected, boolean hasFocus) {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(value);
        if (file != null) {
          append(file.getPresentableUrl(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          setIcon(file.isDirectory() ? PlatformIcons.FOLDER_ICON : VirtualFilePresentation.getIcon(file));
        }
        else {
          append(VfsUtilCore.urlToPath(value), SimpleTextAttributes.ERROR_ATTRIBUTES);
          setIcon(null);
        }
      }
    });

    myDdlListPanel.add(ToolbarDecorator.createDecorator(myDdlList).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        doChooseFiles();
      }
    }).addExtraAction(new AnActionButton(SqlBundle.message("button.configure.sql.dialect"), AllIcons.Actions.Edit) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        List<VirtualFile> files = ContainerUtil.mapNotNull(myDdlList.getSelectedValuesList(), (Function<String, VirtualFile>)url -> {return VirtualFileManager.getInstance().findFileByUrl(url); });
        SqlDialectsConfigurable.openDialectsConfigurable(myProject, files);
        reinitDataSourceCombo(getTempDataSource());
        myController.refresh();
      }
    }).createPanel(), BorderLayout.CENTER);

    myRootPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    return myRootPanel;
  }

  public void saveData(@NotNull SqlDataSourceImpl dataSource) {
    ListModel<String> model = myDdlList.getModel();
    List<String> urls = new ArrayList<>();
    for (int i = 0, size = model.getSize(); i < size; i++) urls.add(model.getElementAt(i));

    myNameComponent.save(dataSource);
    DasDataSource parentDataSource = (DasDataSource)myParentCombo.getSelectedItem();
    dataSource.setParentUniqueId(parentDataSource == null ? null : parentDataSource.getUniqueId());
    dataSource.setUrls(urls);
  }

  @Override
  public void apply() throws ConfigurationException {
    SqlDataSourceImpl dataSource = getTempDataSource();

    checkGenericDialectUsage(myProject, dataSource.getUrls());

    saveData(myDataSource);
    if (isNewDataSource()) myManager.addDataSource(myDataSource);
    reinitDataSourceCombo(dataSource);
    if (PlatformUtils.isDataGrip()) {
      AttachDirectoryUtils.addDirectoriesWithUndo(myProject, myDataSource.getRoots());
    }
  }

  @Override
  protected void reset(@NotNull SqlDataSourceImpl dataSource) {
    myNameComponent.reset(dataSource, null);
    reinitDataSourceCombo(dataSource);
    String parentUniqueId = dataSource.getParentUniqueId();
    DbDataSource parentDataSource = StringUtil.isEmpty(parentUniqueId) ? null : myParentMap.get(parentUniqueId);
    myParentCombo.setSelectedItem(parentDataSource);
    setItemsImpl(dataSource.getUrls(), getUrlListModel());
  }

  @NotNull
  private DbDataSource getParentDataSource(@NotNull String parentUniqueId) {
    DbPsiFacade facade = DbPsiFacade.getInstance(myProject);
    DbDataSource dasDataSource = facade.findDataSource(parentUniqueId);
    if (dasDataSource != null) return dasDataSource;

    SqlDataSourceImpl ds = new SqlDataSourceImpl("<invalid>", myProject, null);
    SqlDataSourceImpl.State state = new SqlDataSourceImpl.State();
    state.name = ds.getName();
    state.id = parentUniqueId;
    ds.loadState(state);
    return ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(ds, SqlDataSourceManager.getInstance(myProject));
  }

  protected void reinitDataSourceCombo(@NotNull SqlDataSourceImpl ds) {
    String dsId = ds.getParentUniqueId();
    DbDataSource currentDataSource = StringUtil.isEmpty(dsId) ? null : myParentMap.get(dsId);
    JBIterable<DbDataSource> iter = JBIterable.from(DbPsiFacade.getInstance(myProject).getDataSources())
      .filter(o -> o != currentDataSource && o.getDelegate() != myDataSource);
    DatabaseDialectEx dialect = ds.getDatabaseDialect();
    if (dialect != null) iter = iter.filter(dataSource -> DbImplUtil.getDatabaseDialect(dataSource) == dialect);
    DbUIUtil.configureDataSourceComboBox(myParentCombo, JBIterable.of(currentDataSource).append(iter), ds.getParentDataSource(), true);
  }

  @Override
  public boolean isModified() {
    if (isNewDataSource()) return true;
    SqlDataSourceImpl dataSource = getTempDataSource();
    if (!StringUtil.equals(dataSource.getName(), myDataSource.getName())) return true;
    return !dataSource.equalConfiguration(myDataSource) || myNameComponent.isModified();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRootPanel = new JPanel();
    myRootPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new BorderLayout(0, 0));
    myRootPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRootPanel.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                null));
    final JBLabel jBLabel1 = new JBLabel();
    this.$$$loadLabelText$$$(jBLabel1, DynamicBundle.getBundle("messages/DatabaseBundle", SqlDataSourceConfigurable.class).getString("SqlDataSourceConfigurable.label.extend"));
    panel1.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myParentCombo = new ComboBox();
    panel1.add(myParentCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                  new Dimension(40, -1), null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    myDdlListPanel = new JPanel();
    myDdlListPanel.setLayout(new BorderLayout(0, 0));
    myDdlListPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myRootPanel.add(myDdlListPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                        null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText(DynamicBundle.getBundle("messages/SqlBundle", SqlDataSourceConfigurable.class).getString("title.border.ddl.files"));
    myDdlListPanel.add(titledSeparator1, BorderLayout.NORTH);
    jBLabel1.setLabelFor(myParentCombo);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }

  /**
   * @noinspection ALL
   */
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
}
