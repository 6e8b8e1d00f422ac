/*
 * Builds the Swing panel that edits a JDBC driver's connection properties and its JVM launch
 * settings (VM options, environment, JRE home, working directory) for a data source or driver
 * configurable. Table rows come from user-defined entries and from the driver's getPropertyInfo,
 * which is called on a pooled thread. Results are merged on the UI thread only if the driver class
 * and classpath still match the request. Values are kept in FallThroughValues, which layers
 * explicit values over the driver's defaults and never stores a value equal to its default. Cell
 * edits go through the two column infos, ensureNewPropertyPresent keeps one blank user row for
 * typing new entries, and saveProperties writes the result into the caller's map.
 */
package com.intellij.database.view.ui;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.JdkUtils;
import com.intellij.ide.macro.EditorMacro;
import com.intellij.ide.macro.MacrosDialog;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.InsertPathAction;
import com.intellij.ui.MacroAwareTextBrowseFolderListener;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.SpeedSearchComparator;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.TableUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.components.fields.ExtendableTextField;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.JdkBundle;
import com.intellij.util.JdkBundleList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.lang.JavaVersion;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.PlatformColors;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import gnu.trove.THashSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The owner must be a DataSourceConfigurable or a DatabaseDriverConfigurable, because
 * refreshAdvancedProperties throws AssertionError for any other owner.
 */
public class AdvancedPropertiesPanel {
  /**
   * Marks rows made by addUserDefinedProperty. The comparator, renderer, editability checks and
   * saveProperties compare it by identity (==), so a driver-reported row with the same text does
   * not count as a user row.
   */
  private static final String USER_DEFINED_DESCRIPTION = "User defined driver property.";
  /**
   * Driver properties with these names are left out of the loaded list. Matching ignores case, so
   * "USER" or "Port" are also dropped.
   */
  private static final Set<String> PROHIBITED_PROPERTIES_NAMES = new THashSet<>(
    Arrays.asList("user", "password", "host", "port", "dbname", "pwd", "uid", "pghost", "pgport", "pgdbname"),
    CaseInsensitiveStringHashingStrategy.INSTANCE);
  /**
   * Combo text meaning that no explicit JRE path is set; getJrePath maps it back to null and
   * setJrePath maps null to it.
   */
  @NlsSafe static final String DEFAULT = "Default";

  private final Project myProject;
  private final AbstractDatabaseConfigurable<?> myOwner;
  private final DatabaseConfigEditor myController;

  private JPanel myRoot;
  private JBLoadingPanel myLoadingPanel;
  private TableView<DriverPropertyInfo> myPropertiesTable;
  private JTextArea myPropertyInfo;

  private RawCommandLineEditor myVMParameters;
  private EnvironmentVariablesTextFieldWithBrowseButton myVMEnv;
  private ComboBox<String> myJreCombo;
  private JPanel myJrePanel;
  private JPanel myWorkingDirPanel;
  private TextFieldWithBrowseButton myWorkingDir;

  /**
   * Explicit property values layered over the current driver's defaults; the table, renderer and
   * saveProperties all read values through it.
   */
  private final FallThroughValues myValuesMap = new FallThroughValues();
  /**
   * Rows created by the user, including the trailing blank row; each load re-appends them, so they
   * survive driver refreshes.
   */
  private final List<DriverPropertyInfo> myUserProperties = new ArrayList<>();
  /**
   * Driver class and classpath of the last load that was started; isUpToDate compares against them
   * to skip reloads and to drop results that arrive after the driver changed.
   */
  private String myPropertiesDriverName;
  private List<SimpleClasspathElement> myClassPath = Collections.emptyList();

  /**
   * properties holds the stored values; each one becomes a user row and an explicit value.
   * Defaults are set first because put drops any value equal to its default, so the order decides
   * what is kept. Owners that are not DataSourceConfigurable start with no defaults.
   */
  public AdvancedPropertiesPanel(@NotNull Project project, @NotNull Map<String, String> properties, @NotNull AbstractDatabaseConfigurable<?> owner,
                                 @NotNull DatabaseConfigEditor controller) {
    myProject = project;
    myOwner = owner;
    myController = controller;
    if (owner instanceof DataSourceConfigurable) {
      DatabaseDriver driver = ((DataSourceConfigurable)owner).getDataSource().getDatabaseDriver();
      myValuesMap.setDefaults(driver == null ? Collections.emptyMap() : driver.getDriverProperties());
    }
    // Creates and lays out every component; the fields used below are null until it runs.
    $$$setupUI$$$();
    // The JRE picker is shown only when editing a driver, and the working directory only when
    // editing a data source.
    myJrePanel.setVisible(owner instanceof DatabaseDriverConfigurable);
    myWorkingDirPanel.setVisible(owner instanceof DataSourceConfigurable);
    myWorkingDir.addBrowseFolderListener(new MacroAwareTextBrowseFolderListener(
      FileChooserDescriptorFactory.createSingleFolderDescriptor(), project));
    MacrosDialog.addMacroSupport(
      (ExtendableTextField)myWorkingDir.getTextField(), MacrosDialog.Filters.DIRECTORY_PATH.and(macro -> !(macro instanceof EditorMacro)),
      () -> false);

    myLoadingPanel.setBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 0, 0, 1, 0));
    myPropertyInfo.setEditable(false);
    myPropertyInfo.setRows(3);
    myPropertyInfo.setWrapStyleWord(true);
    myPropertyInfo.setLineWrap(true);
    myPropertyInfo.setFont(UIUtil.getLabelFont(UIUtil.FontSize.SMALL));
    myPropertyInfo.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    myPropertyInfo.setText(DatabaseBundle.message("jdbc.properties.property.description"));

    // Loads driver properties when the table becomes visible. Force is off, so showing it again
    // with the same driver class and classpath does nothing.
    new UiNotifyConnector(myPropertiesTable, new Activatable() {
      @Override
      public void showNotify() {
        refreshAdvancedProperties(false);
      }
    });
    myPropertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(@NotNull ListSelectionEvent e) {
        // Ignores the intermediate events of a drag selection and updates the description once the
        // selection settles.
        if (e.getValueIsAdjusting()) {
          return;
        }
        // The lead index is a view index; it is converted to a model index because the table may
        // be sorted.
        int index = myPropertiesTable.getSelectionModel().getLeadSelectionIndex();
        if (index < 0) {
          myPropertyInfo.setText("");
        }
        else {
          index = myPropertiesTable.convertRowIndexToModel(index);
          DriverPropertyInfo info = myPropertiesTable.getListTableModel().getItems().get(index);
          myPropertyInfo.setText(info.description);
        }
        myPropertyInfo.setCaretPosition(0);
      }
    });

    // Context menu with three actions: reload from the driver, drop the user's override of a
    // driver default, and force the JDBC default.
    PopupHandler.installPopupHandler(
      myPropertiesTable, new DefaultActionGroup(
        new AnAction(DatabaseBundle.message("jdbc.properties.refresh"), null, AllIcons.Actions.Refresh) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            refreshAdvancedProperties(true);
          }
        },
        new AnAction(DatabaseBundle.message("jdbc.properties.reset.to.driver"), null, AllIcons.Diff.Revert) {
          @Override
          public void update(@NotNull AnActionEvent e) {
            // Shown only when an explicit value hides a default supplied by the driver.
            DriverPropertyInfo info = getSelected();
            e.getPresentation().setEnabledAndVisible(info != null && myValuesMap.isOverridden(info.name));
          }

          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            DriverPropertyInfo info = getSelected();
            // Removing the explicit value lets get fall back to the driver default, and the forced
            // refresh reloads the rows.
            if (info != null) myValuesMap.reset(info.name);
            refreshAdvancedProperties(true);
          }
        },
        new AnAction(DatabaseBundle.message("jdbc.properties.reset.to.default"), null, AllIcons.Diff.Revert) {
          @Override
          public void update(@NotNull AnActionEvent e) {
            DriverPropertyInfo info = getSelected();
            // Shown whenever get returns a value, whether it is explicit or a driver default.
            e.getPresentation().setEnabledAndVisible(info != null && myValuesMap.get(info.name) != null);
          }

          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            DriverPropertyInfo info = getSelected();
            // put with null removes the entry when no default exists. Otherwise it stores an
            // explicit null, which hides the driver default. Example: default ssl=true, then
            // put("ssl", null) stores ssl=null, get returns null, and the renderer shows the row
            // in its resets-driver style.
            if (info != null) myValuesMap.put(info.name, null);
            refreshAdvancedProperties(true);
          }
        }
      ),
      "unknown", ActionManager.getInstance()
      );
    // Lets the read-only description area blend with the panel.
    myPropertyInfo.setBackground(myRoot.getBackground());

    // Each stored property becomes a user row and an explicit value, for example {"ssl": "true"}
    // gives a row named ssl.
    for (Map.Entry<String, String> prop : properties.entrySet()) {
      addUserDefinedProperty(prop.getKey(), prop.getValue(), true);
    }
    // Adds the blank row to myUserProperties before setupTableView, so the model built there from
    // that list already ends with it.
    ensureNewPropertyPresent();
    setupTableView();
  }

  /**
   * Maps the lead selection from view to model order and returns that row, or null when nothing is
   * selected.
   */
  @Nullable
  private DriverPropertyInfo getSelected() {
    int index = myPropertiesTable.getSelectionModel().getLeadSelectionIndex();
    index = index < 0 ? -1 : myPropertiesTable.convertRowIndexToModel(index);
    return index < 0 ? null : myPropertiesTable.getListTableModel().getItems().get(index);
  }

  /**
   * Only the new driver's defaults are applied. setDefaults then drops any explicit value that now
   * equals the new default.
   */
  public void migrateDriver(@Nullable DatabaseDriver prevDriver, @Nullable DatabaseDriver newDriver) {
    myValuesMap.setDefaults(newDriver == null ? Collections.emptyMap() : newDriver.getDriverProperties());
  }

  /**
   * Creates the custom components before the layout code adds them. The table row height matches a
   * text field so the inline editors fit the rows.
   */
  private void createUIComponents() {
    myPropertiesTable = new TableView<>();
    myPropertiesTable.setEnableAntialiasing(true);
    myPropertiesTable.setRowHeight(new JTextField("").getPreferredSize().height);
    // myOwner is passed as the loading panel's parent disposable.
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(), myOwner);
    myVMParameters = new RawCommandLineEditor();
    myVMEnv = new EnvironmentVariablesTextFieldWithBrowseButton();
    myJreCombo = new MyJreComboBox();
  }

  /**
   * With add true the value is also recorded in myValuesMap. The blank row passes false, so its
   * empty value is never stored there.
   */
  private DriverPropertyInfo addUserDefinedProperty(String name, String value, boolean add) {
    DriverPropertyInfo item = new DriverPropertyInfo(name, value);
    item.description = USER_DEFINED_DESCRIPTION;
    myUserProperties.add(item);
    if (add) myValuesMap.put(item.name, item.value);
    return item;
  }

  public JPanel getComponent() {
    return myRoot;
  }

  /**
   * Decides whether the driver needs asking, records the driver class and classpath being loaded,
   * calls getPropertyInfo on a pooled thread and merges the rows on the UI thread. force skips
   * only the up-to-date check.
   */
  public void refreshAdvancedProperties(boolean force) {
    final DatabaseDriver tempDriver;
    if (myOwner instanceof DataSourceConfigurable) {
      tempDriver = ((DataSourceConfigurable)myOwner).getTempDataSource().getDatabaseDriver();
    }
    else if (myOwner instanceof DatabaseDriverConfigurable) {
      tempDriver = ((DatabaseDriverConfigurable)myOwner).getTempDriver();
    }
    else {
      throw new AssertionError(myOwner);
    }
    // Returns without changing the table when there is no driver or the driver has no classpath.
    if (tempDriver == null || tempDriver.getClasspathElements().isEmpty()) {
      return;
    }
    // The temporary data source uses the driver's sample URL so that the driver can be loaded
    // without a saved connection.
    final LocalDataSource tempDataSource = LocalDataSource.fromDriver(tempDriver, getTempUrl(tempDriver), true);
    boolean emptyDriver = StringUtil.isEmptyOrSpaces(tempDataSource.getDriverClass()) || tempDataSource.getClasspathElements().isEmpty();
    // Without a driver class or classpath the driver cannot be asked, so the table shows only the
    // user rows.
    if (emptyDriver) {
      myPropertiesTable.getEmptyText().setText(DatabaseBundle.message("jdbc.properties.no.properties"));
      myPropertiesTable.getListTableModel().setItems(new ArrayList<>(myUserProperties));
      return;
    }
    if (!force && isUpToDate(tempDataSource)) {
      return;
    }
    myPropertiesTable.getEmptyText().setText("");
    myLoadingPanel.startLoading();
    // Recorded before the background call so the callback's isUpToDate check compares against this
    // request. A later refresh for another driver overwrites them, and this result is then
    // discarded.
    myPropertiesDriverName = tempDataSource.getDriverClass();
    myClassPath = new ArrayList<>(tempDataSource.getClasspathElements());
    // The callback runs later in the same modality as the dialog that started the load.
    final ModalityState state = ModalityState.current();
    // Data-source owners send the URL being edited; driver owners send the sample URL.
    final String url = myOwner instanceof DataSourceConfigurable ? ((DataSourceConfigurable)myOwner).getTempDataSource().getUrl() : tempDataSource.getUrl();

    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      final List<DriverPropertyInfo> rows = new ArrayList<>();
      final Ref<Exception> exRef = Ref.create(null);
      try {
        DatabaseConnectionManager.getInstance().useDriver(myProject, tempDataSource, myOwner.getController().getSecretService(), item -> {
          RemoteDriver driver = item;
          // Asks the driver for its properties with an empty Properties, so the reply does not
          // depend on the user's values.
          DriverPropertyInfo[] propertyInfo = driver.getPropertyInfo(url, new Properties());

          for (DriverPropertyInfo info : propertyInfo) {
            if (!PROHIBITED_PROPERTIES_NAMES.contains(info.name)) {
              // A choice list holding only "?" is cleared. getEditor then gives the value cell a
              // text field instead of a one-item combo.
              if (info.choices != null && info.choices.length == 1 && "?".equals(info.choices[0])) {
                info.choices = null;
              }
              rows.add(info);
            }
          }
        });
      }
      catch (Exception e) {
        // The error is kept for the notification; rows collected before the failure are still
        // shown.
        exRef.set(e);
      }
      finally {
        // Runs on the UI thread and replaces the table contents.
        Runnable runnable = () -> {
          // Dropped when the owner has been disposed or the driver class or classpath changed
          // after this load started.
          if (Disposer.isDisposed(myOwner)) return;
          if (!isUpToDate(tempDataSource)) {
            return;
          }
          myLoadingPanel.stopLoading();
          myPropertiesTable.getEmptyText().setText(DatabaseBundle
                                                     .message(exRef.isNull() ? "jdbc.properties.no.properties.found" : "jdbc.properties.error"));
          // User rows are appended only when the driver did not report the same name, so the
          // driver's row wins on a clash.
          THashSet<String> loadedNames = new THashSet<String>();
          for (DriverPropertyInfo row : rows) {
            loadedNames.add(row.name);
          }
          for (DriverPropertyInfo property : myUserProperties) {
            if (!loadedNames.contains(property.name)) {
              rows.add(property);
            }
          }
          // Selection is saved by name before the items are replaced and reapplied to the new rows
          // with the same names.
          Set<String> selection = ContainerUtil.map2Set(myPropertiesTable.getSelectedObjects(), item -> item.name);
          myPropertiesTable.getListTableModel().setItems(rows);
          List<DriverPropertyInfo> selected = ContainerUtil.filter(rows, item -> selection.contains(item.name));
          myPropertiesTable.setSelection(selected);
          TableUtil.scrollSelectionToVisible(myPropertiesTable);

          // Also called after a successful load, in which case the exception passed is null.
          myController.showErrorNotification(myOwner, "PROPERTIES_LOAD_FAILED", exRef.get());
        };
        // The UI update is scheduled only while the project is open.
        if (myProject.isOpen()) {
          ApplicationManager.getApplication().invokeLater(runnable, state);
        }
      }
    });
  }

  /**
   * Replaces all explicit values, then adds a user row for each key that has no row in the table
   * yet. Keys are compared exactly, with case. Existing rows are kept.
   */
  public void setProperties(@NotNull final Map<String, String> properties) {
    myValuesMap.setProperties(properties);

    ListTableModel<DriverPropertyInfo> model = myPropertiesTable.getListTableModel();
    final Set<String> props = ContainerUtil.map2Set(model.getItems(), (item) -> item.name);
    for (Map.Entry<String, String> prop : properties.entrySet()) {
      if (props.contains(prop.getKey())) continue;
      model.addRow(addUserDefinedProperty(prop.getKey(), prop.getValue(), true));
    }
  }

  @Nullable
  public String getWorkingDir() {
    // An empty field is returned as null.
    return StringUtil.nullize(myWorkingDir.getText());
  }

  public void setWorkingDir(@Nullable String workingDir) {
    myWorkingDir.setText(StringUtil.notNullize(workingDir));
  }

  /**
   * Both the refresh and the up-to-date check use the driver's sample URL as the URL for loading
   * properties.
   */
  @NotNull
  public static String getTempUrl(DatabaseDriver tempDriver) {
    return tempDriver.getSampleUrl();
  }

  /**
   * The driver class is compared with null allowed. The classpath comparison is list equality, so
   * the same elements in another order count as a change.
   */
  private boolean isUpToDate(LocalDataSource tempDataSource) {
    return Objects.equals(myPropertiesDriverName, tempDataSource.getDriverClass()) &&
           myClassPath.equals(tempDataSource.getClasspathElements());
  }

  /**
   * Installs speed search, a comparator, one shared renderer and two editors, then sets a fresh
   * model over a copy of myUserProperties.
   */
  private void setupTableView() {
    new TableSpeedSearch(myPropertiesTable).setComparator(new SpeedSearchComparator(false));
    // Driver rows come before user rows, and within each group rows with empty names go last; the
    // rest use natural order. Example: "a2" sorts before "a10", and the blank row ends up at the
    // very bottom.
    final Comparator<DriverPropertyInfo> comparator = (o1, o2) -> {
      if (o1.description == USER_DEFINED_DESCRIPTION && o2.description != USER_DEFINED_DESCRIPTION) return 1;
      if (o2.description == USER_DEFINED_DESCRIPTION && o1.description != USER_DEFINED_DESCRIPTION) return -1;
      if (StringUtil.isEmpty(o1.name) && !StringUtil.isEmpty(o2.name)) return 1;
      if (StringUtil.isEmpty(o2.name) && !StringUtil.isEmpty(o1.name)) return -1;
      return StringUtil.naturalCompare(o1.name, o2.name);
    };

    // Chooses the font style, tooltip and color from the row's value state: explicit user value,
    // explicit null hiding a driver default, JDBC default, or driver default.
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      @NotNull
      @Override
      public Component getTableCellRendererComponent(@NotNull JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The row index is a view index and must be converted before looking up the model item.
        DriverPropertyInfo o = myPropertiesTable.getListTableModel().getItems().get(myPropertiesTable.convertRowIndexToModel(row));
        String propertyValue = myValuesMap.get(o.name);
        // A null value means there is no value at all, or an explicit null that hides a driver
        // default.
        boolean isJdbcDef = propertyValue == null;
        // Example: default ssl=true with an explicit ssl=null gives resetsDrivers, a plain name
        // and a bold value.
        boolean resetsDrivers = isJdbcDef && myValuesMap.isOverridden(o.name);
        // An explicit non-null value. Example: default ssl=true with an explicit ssl=false makes
        // both cells bold.
        boolean isUser = !isJdbcDef && myValuesMap.isUser(o.name);
        int style;
        @Nls String hint;
        if (isUser) {
          style = Font.BOLD;
          hint = DatabaseBundle.message("jdbc.properties.value.user");
        }
        else if (resetsDrivers) {
          style = column == 0 ? Font.PLAIN : Font.BOLD;
          hint = DatabaseBundle.message("jdbc.properties.value.resets.driver");
        }
        else if (isJdbcDef) {
          style = Font.PLAIN;
          hint = DatabaseBundle.message("jdbc.properties.value.default");
        }
        else {
          // Value comes from the driver default only: the name is bold and the value plain.
          style = column == 0 ? Font.BOLD : Font.PLAIN;
          hint = DatabaseBundle.message("jdbc.properties.value.driver");
        }
        result.setFont(result.getFont().deriveFont(style));
        ((JComponent)result).setToolTipText(hint);

        // The blank row shows placeholder labels in place of empty cells.
        if (StringUtil.isEmpty(o.name) && StringUtil.isEmpty(o.value)) {
          setText(column == 0 ? DatabaseBundle.message("user.defined") : DatabaseBundle.message("value"));
        }
        // Colors are set only for unselected rows so that selection colors stay readable. Blank
        // names are gray and user rows blue.
        if (!isSelected) {
          if (StringUtil.isEmpty(o.name)) {
            result.setForeground(UIUtil.getInactiveTextColor());
          }
          else if (o.description == USER_DEFINED_DESCRIPTION) {
            result.setForeground(PlatformColors.BLUE);
          }
          else {
            result.setForeground(UIUtil.getLabelForeground());
          }
        }
        return result;
      }
    };
    // Text field editor for names and free values, and a combo editor for values with a fixed
    // choice list; both start editing on a single click.
    final JBTextField editor1Field = new JBTextField();
    editor1Field.setBorder(renderer.getBorder());
    final ComboBox<String> editor2Combo = new ComboBox<>();
    editor2Combo.setBorder(null);
    editor2Combo.setEditable(false);
    final DefaultCellEditor editor1 = new DefaultCellEditor(editor1Field);
    final DefaultCellEditor editor2 = new DefaultCellEditor(editor2Combo);
    editor2Combo.registerTableCellEditor(editor2);
    editor1.setClickCountToStart(1);
    editor2.setClickCountToStart(1);

    myPropertiesTable.setModelAndUpdateColumns(new ListTableModel(
      new ColumnInfo[]{
        new ColumnInfo<DriverPropertyInfo, String>(DatabaseBundle.message("jdbc.properties.column.name")) {
          @Override
          public String valueOf(DriverPropertyInfo o) {
            // Required properties are shown with " *" appended to the name.
            return o.required ? o.name +" *" : o.name;
          }

          @Override
          public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
            return renderer;
          }

          @Override
          public Comparator<DriverPropertyInfo> getComparator() {
            return comparator;
          }

          @Override
          public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
            // Only user rows can be renamed; driver-reported names are fixed.
            return (driverPropertyInfo.description == USER_DEFINED_DESCRIPTION);
          }

          @Override
          public void setValue(DriverPropertyInfo driverPropertyInfo, String value) {
            // The explicit value stored under the old name is discarded. When the name is cleared,
            // that value is copied into the row's own value so the text is not lost.
            String prevName = driverPropertyInfo.name;

            driverPropertyInfo.name = value;
            final String propValue = myValuesMap.reset(prevName);
            if (StringUtil.isEmpty(value) && propValue != null) {
              driverPropertyInfo.value = propValue;
            }
            // When either name or value is empty, editing moves to the value cell afterwards. The
            // row is looked up again because the table may have changed or been hidden by then.
            if (StringUtil.isEmpty(driverPropertyInfo.value) || StringUtil.isEmpty(value)) {
              DbUIUtil.invokeLater(() -> {
                if (!myPropertiesTable.isShowing()) return;
                int index = myPropertiesTable.getListTableModel().getItems().indexOf(driverPropertyInfo);
                if (index < 0) return;
                int row = myPropertiesTable.convertRowIndexToView(index);
                TableUtil.editCellAt(myPropertiesTable, row, 1);
              });
            }
            // Naming the blank row makes it non-blank, so a fresh blank row is added.
            ensureNewPropertyPresent();
          }

          @Override
          public TableCellEditor getEditor(DriverPropertyInfo info) {
            return editor1;
          }
        },
        new ColumnInfo<DriverPropertyInfo, String>(DatabaseBundle.message("jdbc.properties.column.value")) {
          @Override
          public String valueOf(DriverPropertyInfo o) {
            // The mapped value (explicit or driver default) wins; the row's own value is the
            // fallback.
            var value = myValuesMap.get(o.name);
            return value == null ? o.value : value;
          }

          @Override
          public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
            return true;
          }

          @Override
          public void setValue(DriverPropertyInfo driverPropertyInfo, String value) {
            // A user row with no mapped value keeps the value on the row itself, and
            // saveProperties writes it from there.
            if (driverPropertyInfo.description == USER_DEFINED_DESCRIPTION && myValuesMap.get(driverPropertyInfo.name) == null) {
              driverPropertyInfo.value = value;
            }
            else {
              // With no driver default, typing back the driver-reported value drops the override;
              // null and empty count as equal. Example: the row reports "x", typing "x" resets it,
              // and typing "y" stores "y".
              if (!myValuesMap.hasDefault(driverPropertyInfo.name) && Objects.equals(StringUtil.nullize(driverPropertyInfo.value), StringUtil.nullize(value))) {
                myValuesMap.reset(driverPropertyInfo.name);
              }
              else {
                // put itself drops the entry when the value equals the driver default.
                myValuesMap.put(driverPropertyInfo.name, value);
              }
            }
            ensureNewPropertyPresent();
          }

          @Override
          public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
            return renderer;
          }

          @Override
          public TableCellEditor getEditor(DriverPropertyInfo o) {
            // A non-empty choice list gets the combo, preselected with the row's reported value;
            // otherwise the text editor is used.
            if (o.choices != null && o.choices.length != 0) {
              editor2Combo.setModel(new CollectionComboBoxModel<>(Arrays.asList(o.choices), o.value));
              return editor2;
            }
            else {
              return editor1;
            }
          }
        }
      },
      new ArrayList(myUserProperties),
      -1));
  }

  /**
   * Keeps one blank user row: extra blanks are removed from both the list and the table, and when
   * there is none a new one is appended and scrolled into view.
   */
  private void ensureNewPropertyPresent() {
    List<DriverPropertyInfo> emptyProperties = new ArrayList<>();
    for (DriverPropertyInfo property : myUserProperties) {
      if (StringUtil.isEmpty(property.name) && StringUtil.isEmpty(property.value)) {
        emptyProperties.add(property);
      }
    }
    final List<DriverPropertyInfo> toRemove;
    if (emptyProperties.isEmpty()) {
      toRemove = emptyProperties;
    }
    else {
      // The last blank row is kept. Example: three blanks, so the first two are removed.
      toRemove = emptyProperties.subList(0, emptyProperties.size() - 1);
    }
    myUserProperties.removeAll(toRemove);
    ListTableModel<DriverPropertyInfo> model = myPropertiesTable.getListTableModel();
    List<DriverPropertyInfo> items = model.getItems();
    if (!toRemove.isEmpty()) {
      // Caps the selection so it stays within the shrunk table. Example: 5 rows, row 4 selected, 2
      // removed gives min(4, 2) = 2.
      int row = Math.min(myPropertiesTable.getSelectedRow(), model.getRowCount() - toRemove.size() - 1);
      for (DriverPropertyInfo property : toRemove) {
        // Rows are removed by their index in the model's item list, which is looked up again for
        // each row.
        model.removeRow(items.indexOf(property));
      }
      myPropertiesTable.getSelectionModel().setSelectionInterval(row, row);
    }
    if (emptyProperties.isEmpty()) {
      DriverPropertyInfo property = addUserDefinedProperty("", "", false);
      model.addRow(property);
      Rectangle rect = myPropertiesTable.getCellRect(model.getRowCount() - 1, 0, false);
      myPropertiesTable.scrollRectToVisible(rect);
    }
  }


  /**
   * Clears the target, copies all explicit values (including explicit nulls), then adds named user
   * rows that have no mapped value and are still in the table.
   */
  public void saveProperties(Map<String, String> driverProperties) {
    driverProperties.clear();
    driverProperties.putAll(myValuesMap.getValues());

    List<DriverPropertyInfo> allProperties = myPropertiesTable.getListTableModel().getItems();
    for (DriverPropertyInfo property : myUserProperties) {
      if (!StringUtil.isEmpty(property.name) &&
          myValuesMap.get(property.name) == null &&
          allProperties.contains(property)) {
        driverProperties.put(property.name, property.value);
      }
    }
  }

  @Nullable
  public String getJrePath() {
    // Reads the editor text rather than the selected item, so a typed path counts; it is trimmed,
    // and the Default text becomes null.
    String item = (String)myJreCombo.getEditor().getItem();
    return item == null ? null : StringUtil.nullize(item.trim(), DEFAULT);
  }

  public void setJrePath(@NlsSafe @Nullable String jrePath) {
    // A null path selects the Default entry.
    myJreCombo.setSelectedItem(StringUtil.notNullize(jrePath, DEFAULT));
  }

  public String getVmOptions() {
    // Surrounding whitespace is trimmed from the VM options.
    return myVMParameters.getText().trim();
  }

  public void setVmOptions(String vm) {
    myVMParameters.setText(vm);
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVMEnv.getEnvs();
  }

  public void setVmEnv(@NotNull Map<String, String> env) {
    myVMEnv.setEnvs(env);
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Creates the custom components first, because the layout below adds them directly.
    createUIComponents();
    myRoot = new JPanel();
    // Three rows: the property table, the description area and the launch-settings block.
    myRoot.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
    myLoadingPanel.setLayout(new BorderLayout(0, 0));
    myRoot.add(myLoadingPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                                   null, 0, false));
    // The table sits inside the loading panel so that the loading indicator covers it during a
    // refresh.
    final JScrollPane scrollPane1 = new JBScrollPane();
    myLoadingPanel.add(scrollPane1, BorderLayout.CENTER);
    scrollPane1.setViewportView(myPropertiesTable);
    final JScrollPane scrollPane2 = new JBScrollPane();
    myRoot.add(scrollPane2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    // The description area is configured further in the constructor once layout is done.
    myPropertyInfo = new JTextArea();
    myPropertyInfo.setRows(3);
    scrollPane2.setViewportView(myPropertyInfo);
    final JPanel panel1 = new JPanel();
    // Four rows: VM options, environment, JRE home and working directory; the last two span both
    // columns.
    panel1.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    myRoot.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    // A titled border with no title, used only for its empty insets.
    panel1.setBorder(BorderFactory
                       .createTitledBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12), null, TitledBorder.DEFAULT_JUSTIFICATION,
                                           TitledBorder.DEFAULT_POSITION, null, null));
    panel1.add(myVMEnv, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    // Label text comes from the resource bundle; loadLabelText$$$ extracts the mnemonic.
    loadLabelText$$$(jBLabel1, DynamicBundle
      .getBundle("messages/DatabaseBundle", AdvancedPropertiesPanel.class)
      .getString("data.source.vm.env.label"));
    panel1.add(jBLabel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                             GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    loadLabelText$$$(jBLabel2, DynamicBundle
      .getBundle("messages/DatabaseBundle", AdvancedPropertiesPanel.class)
      .getString("data.source.vm.options.label"));
    panel1.add(jBLabel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                             GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myVMParameters, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myJrePanel = new JPanel();
    myJrePanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
    panel1.add(myJrePanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null,
                                               0, true));
    final JBLabel jBLabel3 = new JBLabel();
    loadLabelText$$$(jBLabel3, DynamicBundle
      .getBundle("messages/DatabaseBundle", AdvancedPropertiesPanel.class)
      .getString("data.source.vm.home.label"));
    myJrePanel.add(jBLabel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0,
                                                 true));
    myJreCombo.setEditable(true);
    myJrePanel.add(myJreCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                   GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myWorkingDirPanel = new JPanel();
    myWorkingDirPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
    panel1.add(myWorkingDirPanel, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                      null, 0, true));
    final JBLabel jBLabel4 = new JBLabel();
    loadLabelText$$$(jBLabel4, DynamicBundle
      .getBundle("messages/ExecutionBundle", AdvancedPropertiesPanel.class)
      .getString("run.configuration.working.directory.label"));
    myWorkingDirPanel.add(jBLabel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                        0, true));
    myWorkingDir = new TextFieldWithBrowseButton();
    myWorkingDirPanel.add(myWorkingDir, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                            GridConstraints.SIZEPOLICY_FIXED, null,
                                                            null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }

  /**
   * @noinspection ALL
   */
  private void loadLabelText$$$(JLabel component, String text) {
    // The first single '&' marks the next character as the mnemonic and "&&" gives a literal '&'.
    // Example: "&Name" shows "Name" with mnemonic N at index 0; "A&&B" shows "A&B" with no
    // mnemonic; a trailing '&' is dropped.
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
   * Editable JRE combo that starts with only the Default entry and lists the detected JDK homes
   * after the popup is first opened.
   */
  private static class MyJreComboBox extends ComboBox<String> {
    /**
     * Maps each listed home path to its bundle so the renderer can show the Java version.
     */
    final Map<String, JdkBundle> bundleMap = new HashMap<>();
    boolean loaded;

    MyJreComboBox() {
      super(100);

      getModel().addElement(DEFAULT);

      addPopupMenuListener(new PopupMenuListenerAdapter() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          ensureModelLoaded();
        }
      });

      setRenderer(new ColoredListCellRenderer<>() {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends String> list, @NlsSafe String value, int index, boolean selected, boolean hasFocus) {
          final JdkBundle bundle = bundleMap.get(value);
          // Found bundles show their version, and the Default entry (matched by identity) shows
          // the running Java version. Typed paths show none.
          final JavaVersion version = bundle != null? bundle.getBundleVersion() : value == DEFAULT? JavaVersion.current() : null;

          append(value);
          if (version != null) {
            append(" " + DatabaseBundle.message("jdbc.properties.java.version", version), SimpleTextAttributes.GRAYED_ATTRIBUTES);
          }
        }
      });

      setEditor(new BasicComboBoxEditor() {
        @Override
        protected JTextField createEditorComponent() {
          // The editor field has a browse button that opens a folder chooser.
          JBTextField field = new ExtendableTextField().addBrowseExtension(MyJreComboBox.this::showDialog, null);

          // When the text equals Default, the field shows the gray empty-text hint with the
          // running Java version.
          field.setTextToTriggerEmptyTextStatus(DEFAULT);
          field.getEmptyText().appendText(DEFAULT, SimpleTextAttributes.REGULAR_ATTRIBUTES);
          field.getEmptyText().appendText(" " + DatabaseBundle.message("jdbc.properties.java.version", JavaVersion.current()), SimpleTextAttributes.GRAYED_ATTRIBUTES);

          field.setBorder(null);
          field.addFocusListener(new FocusListener() {
            private void update(final FocusEvent e) {
              // The parent combo is revalidated and repainted when focus changes, so its look
              // follows the editor's focus.
              Component c = e.getComponent().getParent();
              if (c != null) {
                c.revalidate();
                c.repaint();
              }
            }

            @Override
            public void focusGained(final FocusEvent e) {
              update(e);
            }

            @Override
            public void focusLost(final FocusEvent e) {
              update(e);
            }
          });
          InsertPathAction.addTo(field);
          return field;
        }
      });
    }

    /**
     * The chosen folder's system-dependent path becomes the selection; cancelling leaves the
     * selection as it was.
     */
    private void showDialog() {
      final FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
      final VirtualFile file = FileChooser.chooseFile(descriptor, null, null);
      if (file != null) {
        this.setSelectedItem(FileUtil.toSystemDependentName(file.getPath()));
      }
    }

    /**
     * Searches for JDKs on a background task; loaded is set only after the list has been rebuilt
     * on the UI thread.
     */
    private void ensureModelLoaded() {
      if (loaded) return;

      new Task.Backgroundable(null, DatabaseBundle.message("jdbc.properties.updating.jre.list")) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          final JdkBundleList bundles = JdkUtils.findJdkBundles(indicator);
          final DefaultComboBoxModel<String> model = getModel();
          // The current selection is read before the rebuild and restored afterwards.
          final String item = (String)model.getSelectedItem();
          final Collection<JdkBundle> found = bundles.getBundles();
          // The model is rebuilt on the UI thread, with Default always first.
          UIUtil.invokeLaterIfNeeded(() -> {
            model.removeAllElements();
            model.addElement(DEFAULT);
            for (JdkBundle bundle : found) {
              final String path = bundle.getHome().getAbsolutePath();
              bundleMap.put(path, bundle);
              model.addElement(path);
            }
            model.setSelectedItem(item);

            loaded = true;
            // Closing and reopening the popup makes it resize to the new list.
            hidePopup();
            showPopup();
          });
        }
      }.queue();
    }

    @Override
    public DefaultComboBoxModel<String> getModel() {
      return (DefaultComboBoxModel<String>)super.getModel();
    }
  }


  /**
   * Explicit values over defaults, with the rule that myValues never holds a value equal to the
   * default for its key. put, setDefaults and setProperties all keep this rule, so isUser means a
   * real override.
   */
  private static class FallThroughValues {
    private final Map<String, String> myValues = new LinkedHashMap<>();
    private final Map<String, String> myDefaults = new LinkedHashMap<>();

    @Nullable
    String get(@NotNull String key) {
      // containsKey is used so that an explicit null hides the default.
      return myValues.containsKey(key) ? myValues.get(key) : getDefault(key);
    }

    private String getDefault(@NotNull String key) {
      return myDefaults.get(key);
    }

    /**
     * Example: default ssl=true; put("ssl", "true") removes the entry, and put("ssl", null) stores
     * null. For a key with no default, put(k, null) removes it.
     */
    void put(@NotNull String key, @Nullable String value) {
      if (Objects.equals(value, myDefaults.get(key))) {
        myValues.remove(key);
      }
      else {
        myValues.put(key, value);
      }
    }

    String reset(@NotNull String key) {
      // Returns the removed explicit value, or null if there was none.
      return myValues.remove(key);
    }

    boolean isOverridden(@NotNull String key) {
      // True only when an explicit entry hides a key the driver also defines.
      return isUser(key) && hasDefault(key);
    }

    boolean hasDefault(@NotNull String key) {
      return myDefaults.containsKey(key);
    }

    boolean isUser(@NotNull String key) {
      return myValues.containsKey(key);
    }

    /**
     * Replaces the defaults, then removes explicit values that now equal the new default for their
     * key.
     */
    public void setDefaults(@NotNull Map<String, String> map) {
      myDefaults.clear();
      myDefaults.putAll(map);
      Iterator<Map.Entry<String, String>> it = myValues.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> e = it.next();
        if (Objects.equals(e.getValue(), myDefaults.get(e.getKey()))) {
          it.remove();
        }
      }
    }

    @NotNull
    private Map<String, String> getValues() {
      // Returns the internal map itself; saveProperties only reads from it.
      return myValues;
    }

    public void setProperties(Map<String, String> properties) {
      // Clears first and goes through put, so values equal to the current defaults are not stored.
      myValues.clear();
      for (Map.Entry<String, String> e : properties.entrySet()) {
        put(e.getKey(), e.getValue());
      }
    }
  }
}
