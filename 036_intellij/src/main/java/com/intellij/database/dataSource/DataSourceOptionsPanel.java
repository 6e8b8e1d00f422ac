/*
 * A Swing settings page that edits the connection, introspection, code-style and before-connection
 * options of a LocalDataSource. The constructor first builds the component tree through
 * $$$setupUI$$$, which calls createUIComponents for the parts that need constructor arguments. It
 * then installs combo models and renderers and shows or hides controls according to what the data
 * source's DBMS supports. reset copies a data source's values into the controls, and saveData
 * writes them back, mapping empty or unselected inputs to defaults. The transaction mode and
 * isolation level are held in a shared selector object rather than in a Swing control.
 */
package com.intellij.database.dataSource;

import com.intellij.DynamicBundle;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dataSource.ui.BeforeConnectionStepsPanel;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleScheme;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.source.codeStyle.CodeStyleSchemesImpl;
import com.intellij.sql.SqlFileType;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.ExpandableEditorSupport;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Between reset and saveData the edited values live only in the Swing controls and in mySelector;
 * nothing reaches a data source until saveData is called.
 */
public class DataSourceOptionsPanel {
  /**
   * Used in createUIComponents and the showNotify callback to reach the project and the data
   * source, so it must be assigned before $$$setupUI$$$ runs.
   */
  @SuppressWarnings("FieldCanBeLocal")
  private final DataSourceConfigurable myConfigurable;

  /**
   * Root of the whole page, returned by both getComponent and $$$getRootComponent$$$; its viewport
   * holds the single-column panel built in $$$setupUI$$$.
   */
  private JBScrollPane myRoot;
  private JBCheckBox myGenericIntrospector;
  /**
   * Starts with an empty DefaultComboBoxModel from $$$setupUI$$$; the constructor swaps in an enum
   * model, so the selected item is a SourceLoading or null.
   */
  private ComboBox<DBIntrospectionOptions.SourceLoading> mySourceLoading;
  /**
   * Uses the same two-step model setup as mySourceLoading; saveData reads a null selection as
   * AUTOMATIC.
   */
  private ComboBox<DatabaseDriver.SchemaControl> mySwitchControlBox;
  private JBCheckBox mySingleDatabase;
  /**
   * Holds code style scheme names sorted without regard to case; the name "Default" round-trips
   * through the data source as null.
   */
  private ComboBox<@NlsSafe String> myCodeStyleComboBox;
  private JBCheckBox mySingleConnectionCheckBox;
  private JBCheckBox myCheckOutdatedCheckBox;
  private JBCheckBox myKeepAliveEnable;
  /**
   * Enabled only while myKeepAliveEnable is checked (see update); the text is parsed as an int
   * when saved.
   */
  private JBTextField myKeepAliveTimeout;
  private JBCheckBox myAutoCloseEnable;
  private EditorTextField myInitScript;
  /**
   * Enabled only while myAutoCloseEnable is checked; parsed the same way as myKeepAliveTimeout.
   */
  private JBTextField myAutoCloseTimeout;
  private JBCheckBox myAutoSyncCheckBox;
  private JBCheckBox myReadOnlyCheckBox;
  /**
   * Receives the transaction-mode action component in the constructor; its layout is switched to
   * BorderLayout there.
   */
  private JPanel myTxControlPanel;
  /**
   * Wraps the transaction label and myTxControlPanel so that both can be hidden together when the
   * DBMS has no transaction support.
   */
  private JPanel myTxControlHolder;
  /**
   * Built in createUIComponents rather than in $$$setupUI$$$ because it needs a project and a
   * completion provider.
   */
  private TextFieldWithAutoCompletion<String> myTimeZoneField;
  private JLabel myTimeZoneLabel;
  private JBCheckBox myUseMiniCat;
  private TextFieldWithBrowseButton myExternalModelData;
  private BeforeConnectionStepsPanel myBeforeRunStepsPanel;
  /**
   * Shared state for auto-commit and isolation. The action component created in the constructor
   * works on it, reset pushes stored values into it and saveData reads them back.
   */
  private final DataSourceGeneralPanel.MyTxIsolationSelector mySelector = new DataSourceGeneralPanel.MyTxIsolationSelector();

  public DataSourceOptionsPanel(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    // Must follow the myConfigurable assignment, because createUIComponents reads the project and
    // DBMS from it. Every control field used below is created inside this call.
    $$$setupUI$$$();
    // The browse button opens a single-file chooser limited to xml files; whatever is chosen lands
    // in the text field that saveData stores under EXTERNAL_DATA_PATH.
    myExternalModelData.addBrowseFolderListener(DatabaseBundle.message("DataSourceConfigurable.choose.external.model.data"), null,
                                                configurable.getProject(),
                                                FileChooserDescriptorFactory.createSingleFileDescriptor("xml"));
    // Replaces the placeholder model from $$$setupUI$$$ with one that lists every SourceLoading
    // constant.
    mySourceLoading.setModel(new EnumComboBoxModel<>(DBIntrospectionOptions.SourceLoading.class));
    // The first argument of the renderer is the text shown for a null value, so an empty selection
    // reads like the "none" option.
    mySourceLoading
      .setRenderer(SimpleListCellRenderer.create(DatabaseBundle.message("data.source.settings.options.source.loading.none"),
                                                 it -> getSourceLoadingComboText(it)));
    // Schema switch choices come from the SchemaControl enum; a null value renders as the
    // automatic text.
    mySwitchControlBox.setModel(new EnumComboBoxModel<>(DatabaseDriver.SchemaControl.class));
    mySwitchControlBox.setRenderer(SimpleListCellRenderer.create(DatabaseBundle.message("data.source.settings.options.schema.switch.auto"),
                                                                 it -> getSchemaSwitchComboText(it)));
    LocalDataSource source = myConfigurable.getDataSource();
    Dbms dbms = source.getDbms();
    // The time zone row is shown only when the DBMS's time zone manager allows changing it. The
    // field still exists when hidden, and saveData still reads it.
    boolean canChange = ExecutionEnvironmentHelper.EP.forDbms(dbms).getTimeZoneManager().canChange();
    myTimeZoneField.setVisible(canChange);
    myTimeZoneLabel.setVisible(canChange);
    // Offered only when a native introspector exists for the DBMS; saveData stores the checkbox
    // state whether or not it is visible.
    myGenericIntrospector.setVisible(DBIntrospectorFactory.hasNativeIntrospector(dbms));
    // Shown only when the JDBC URL parser reports the source as database-bounded; saveData stores
    // the inverted state regardless.
    mySingleDatabase.setVisible(JdbcUrlParserUtil.isDatabaseBounded(source));
    // Created for its effect on myInitScript; the returned object is not kept.
    new ExpandableEditorSupport(myInitScript);
    // Initial SQL dialect comes from the saved data source; showNotify below refreshes it whenever
    // the page is shown.
    DatabaseDialogsHelper.setTextFieldLanguage(myInitScript, DbSqlUtil.getSqlDialect(source));
    // Both listeners call update so that each timeout field follows its checkbox as the user
    // clicks.
    myKeepAliveEnable.addActionListener(this::update);
    myAutoCloseEnable.addActionListener(this::update);

    // Case-insensitive order, so a scheme named "b" sorts before one named "C" even though 'C' <
    // 'b' in plain string order.
    SortedComboBoxModel<String> model = new SortedComboBoxModel<>(String.CASE_INSENSITIVE_ORDER);
    for (CodeStyleScheme scheme : CodeStyleSchemesImpl.getSchemeManager().getAllSchemes()) {
      model.add(scheme.getName());
    }
    myCodeStyleComboBox.setModel(model);

    // The action component edits mySelector for this DBMS; saveData later reads auto-commit and
    // isolation from the same selector.
    JComponent sync = DbUIUtil.createActionComponent(new DataSourceGeneralPanel.DataSourceTxModeAction(mySelector, dbms));
    // Replaces the GridLayoutManager set in $$$setupUI$$$ so that the single action component can
    // be placed at CENTER.
    myTxControlPanel.setLayout(new BorderLayout());
    myTxControlPanel.add(sync, BorderLayout.CENTER);
    // Hides both the label and the control when the DBMS has no transaction support; mySelector is
    // still read in saveData.
    myTxControlHolder.setVisible(TransactionAction.isTransactionsSupported(dbms));

    DatabaseDialogsHelper.setupEnclosingScrollPane(myRoot);

    // On every showNotify the init-script dialect is re-derived from the configurable's temporary
    // data source, so it follows the DBMS chosen there instead of the one read at construction.
    new UiNotifyConnector(myRoot, new Activatable() {
      @Override
      public void showNotify() {
        DatabaseDialogsHelper.setTextFieldLanguage(myInitScript, DbSqlUtil.getSqlDialect(myConfigurable.getTempDataSource()));
      }
    });
  }

  /**
   * Called first in $$$setupUI$$$ to build the three components that need constructor arguments:
   * the SQL editor, the before-connection panel and the time zone field.
   */
  private void createUIComponents() {
    myInitScript = new EditorTextField("", myConfigurable.getProject(), SqlFileType.INSTANCE);
    myBeforeRunStepsPanel = new BeforeConnectionStepsPanel(myConfigurable.getProject());

    ExecutionEnvironmentHelper.TimeZoneManager dbmsHelper =
      ExecutionEnvironmentHelper.EP.forDbms(myConfigurable.getDataSource().getDbms()).getTimeZoneManager();
    // Completion variants come from the DBMS's time zone manager and may be empty.
    Collection<String> timeZones = dbmsHelper.getAvailableTimeZones();
    TextFieldWithAutoCompletion.StringsCompletionProvider provider = new TimeZoneCompletionProvider(timeZones);
    // The completion hint flag is true only when the DBMS offered at least one zone.
    myTimeZoneField = new TextFieldWithAutoCompletion<>(myConfigurable.getProject(), provider, !timeZones.isEmpty(), "");
    // Width is measured against every JDK zone id, not only the DBMS variants, so that any valid
    // zone fits in the field.
    myTimeZoneField.setPreferredWidth(computePreferredWidth(ZoneId.getAvailableZoneIds()));
  }

  /**
   * Finds the longest string, keeping the first one on ties, writes it into myTimeZoneField and
   * returns the field's preferred width. For "UTC" then "Europe/Paris", max goes from 3 to 12 and
   * "Europe/Paris" is measured. The field keeps that text until reset overwrites it.
   */
  private int computePreferredWidth(@NotNull Collection<String> zones) {
    int max = Integer.MIN_VALUE;
    String longText = null;
    for (String zone : zones) {
      if (zone.length() > max) {
        max = zone.length();
        longText = zone;
      }
    }
    myTimeZoneField.setText(longText);
    // Makes the next getPreferredSize call size the field to the text just set.
    myTimeZoneField.ensureWillComputePreferredSize();
    return myTimeZoneField.getPreferredSize().width;
  }

  /**
   * The event is ignored, so reset can call this with null to sync both timeout fields to their
   * checkboxes.
   */
  private void update(ActionEvent ignore) {
    myKeepAliveTimeout.setEnabled(myKeepAliveEnable.isSelected());
    myAutoCloseTimeout.setEnabled(myAutoCloseEnable.isSelected());
  }

  /**
   * Only changes the combo selection; the value reaches a data source when saveData runs.
   */
  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading mode) {
    mySourceLoading.setSelectedItem(mode);
  }

  public JComponent getComponent() {
    return myRoot;
  }

  /**
   * Writes every control into ds, replacing the before-tasks list and adding or removing the
   * EXTERNAL_DATA_PATH property. Each field is the inverse of its line in reset.
   */
  public void saveData(@NotNull LocalDataSource ds) {
    // Transaction settings come from mySelector, not from a Swing control; the isolation is
    // unwrapped from TxIsolation to its stored value.
    ds.setAutoCommit(mySelector.isAuto());
    ds.setTxIsolation(mySelector.getIsolation().getIsolation());

    ds.setAutoSynchronize(myAutoSyncCheckBox.isSelected());
    ds.setReadOnly(myReadOnlyCheckBox.isSelected());
    ds.setUseLegacyIntrospector(myGenericIntrospector.isSelected());
    ds.getSchemaMapping().setUseMiniCat(myUseMiniCat.isSelected());
    // Inverted: a checked "single database" box stores rewriteBounds as false, and reset inverts
    // it back.
    ds.setRewriteBounds(!mySingleDatabase.isSelected());
    // A null combo selection falls back to NO_SOURCES, so the stored value is never null.
    ds.setSourceLoading(ObjectUtils.notNull((DBIntrospectionOptions.SourceLoading)mySourceLoading.getSelectedItem(),
                                            DBIntrospectionOptions.SourceLoading.NO_SOURCES));
    ds.setSchemaControl(ObjectUtils.notNull((DatabaseDriver.SchemaControl)mySwitchControlBox.getSelectedItem(),
                                            DatabaseDriver.SchemaControl.AUTOMATIC));
    // StringUtil.nullize with a default returns null for an empty name or for "Default", so the
    // default scheme is stored as null; reset maps null back to "Default".
    ds.setCodeStyleName(StringUtil.nullize(myCodeStyleComboBox.getItem(), "Default"));
    ds.setSingleConnection(mySingleConnectionCheckBox.isSelected());
    ds.setCheckOutdated(myCheckOutdatedCheckBox.isSelected());

    ds.setInitScript(myInitScript.getText());
    ds.setKeepAlive(myKeepAliveEnable.isSelected());
    ds.setAutoClose(myAutoCloseEnable.isSelected());
    // Non-numeric input falls back to 0, for example "30" gives 30 and "abc" or "" gives 0.
    ds.setKeepAliveTimeout(StringUtil.parseInt(myKeepAliveTimeout.getText(), 0));
    ds.setAutoCloseTimeout(StringUtil.parseInt(myAutoCloseTimeout.getText(), 0));
    // Trimmed and then nullized with whitespace counted as empty, so "  UTC " is stored as "UTC"
    // and a blank field as null.
    ds.setTimeZone(StringUtil.nullize(StringUtil.trim(myTimeZoneField.getText()), true));
    // Clears and refills the existing list in place instead of replacing it, so the data source
    // keeps the same list object.
    ds.getBeforeTasks().clear();
    ds.getBeforeTasks().addAll(myBeforeRunStepsPanel.getTasks());
    // A blank path yields null, which put turns into removing the key rather than storing an empty
    // value.
    put(ds.getAdditionalJdbcProperties(), "EXTERNAL_DATA_PATH", StringUtil.nullize(myExternalModelData.getText(), true));
  }


  /**
   * Removes the key when value is null and stores the pair otherwise, so the map never holds a
   * null value under this key.
   */
  private static <K, V> void put(Map<K, V> map, K key, V value) {
    if (value == null) {
      map.remove(key);
    }
    else {
      map.put(key, value);
    }
  }

  /**
   * Loads every setting of st into the controls and recomputes enabled states. It reverses
   * saveData field by field, including the inverted single-database flag and the "Default" code
   * style mapping.
   */
  public void reset(LocalDataSource st) {

    // Pushes the stored auto-commit flag and isolation level into the shared selector that the
    // transaction action component shows.
    mySelector.toggle(null, st.isAutoCommit());
    mySelector.select(TransactionAction.TxIsolation.of(st.getTxIsolation()), null);

    myAutoSyncCheckBox.setSelected(st.isAutoSynchronize());
    myReadOnlyCheckBox.setSelected(st.isReadOnly());
    mySourceLoading.setSelectedItem(st.getSourceLoading());
    mySwitchControlBox.setSelectedItem(st.getSchemaControl());
    myGenericIntrospector.setSelected(st.useLegacyIntrospector());
    myUseMiniCat.setSelected(st.getSchemaMapping().isUseMiniCat());
    mySingleDatabase.setSelected(!st.isRewriteBounds());
    // A null stored code style selects "Default", matching how saveData turns "Default" into null.
    myCodeStyleComboBox.setSelectedItem(StringUtil.notNullize(st.getCodeStyleName(), "Default"));
    mySingleConnectionCheckBox.setSelected(st.isSingleConnection());
    myCheckOutdatedCheckBox.setSelected(st.shouldCheckOutdated());
    // The checkbox stays checked or unchecked as stored but is disabled when the DBMS cannot check
    // for outdated state; the tooltip explains this only while it is disabled.
    myCheckOutdatedCheckBox.setEnabled(DBIntrospectorFactory.isOutdatedCheckSupported(st.getDbms(), false, null));
    myCheckOutdatedCheckBox.setToolTipText(
      !myCheckOutdatedCheckBox.isEnabled() ? DatabaseBundle.message("data.source.settings.options.outdated.check.unsupported") : null);
    myInitScript.setText(st.getInitScript());
    myKeepAliveEnable.setSelected(st.isKeepAlive());
    myAutoCloseEnable.setSelected(st.isAutoClose());
    // Timeouts are shown as decimal text, so 0 appears as "0", and saveData parses it back.
    myKeepAliveTimeout.setText(String.valueOf(st.getKeepAliveTimeout()));
    myAutoCloseTimeout.setText(String.valueOf(st.getAutoCloseTimeout()));
    // A null time zone shows as an empty field, which saveData turns back into null.
    myTimeZoneField.setText(StringUtil.notNullize(st.getTimeZone()));
    myExternalModelData.setText(StringUtil.notNullize(st.getAdditionalJdbcProperties().get("EXTERNAL_DATA_PATH")));
    myBeforeRunStepsPanel.doReset(st.getBeforeTasks());
    // Needed because setSelected above fires no ActionEvent, so the listeners added in the
    // constructor do not run and the timeout fields would keep stale enabled states.
    update(null);
  }

  /**
   * Builds the layout: a scroll pane whose viewport holds a five-row single-column panel with
   * connection, introspection, other (code style) and before-connection sections in rows 0 to 3. A
   * spacer fills row 4.
   */
  @SuppressWarnings("unchecked")
  private void $$$setupUI$$$() {
    // Must run before anything below, because myInitScript, myTimeZoneField and
    // myBeforeRunStepsPanel are added to panels here but never constructed here.
    createUIComponents();
    myRoot = new JBScrollPane();
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRoot.setViewportView(panel1);
    final Spacer spacer1 = new Spacer();
    // The vertical spacer in the last row takes the extra height, so the sections stay packed at
    // the top of the scroll pane.
    panel1.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JPanel panel2 = new JPanel();
    // Connection section grid, rows 0 to 8: read-only, transaction holder, schema switch, time
    // zone, single connection, keep-alive, auto-disconnect, single database and init script.
    panel2.setLayout(new GridLayoutManager(9, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel2.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.connection.title"), 0, 0, null, null));
    myKeepAliveEnable = new JBCheckBox();
    // Each localized text goes through $$$loadButtonText$$$ or $$$loadLabelText$$$, so an '&' in
    // the bundle string marks the mnemonic rather than being shown.
    $$$loadButtonText$$$(myKeepAliveEnable, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.keep.alive.label"));
    panel2.add(myKeepAliveEnable, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myKeepAliveTimeout = new JBTextField();
    panel2.add(myKeepAliveTimeout, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel1 = new JBLabel();
    $$$loadLabelText$$$(jBLabel1, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("DataSourceOptionsPanel.sec"));
    panel2.add(jBLabel1, new GridConstraints(5, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAutoCloseEnable = new JBCheckBox();
    $$$loadButtonText$$$(myAutoCloseEnable, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.auto.disconnect.label"));
    panel2.add(myAutoCloseEnable, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAutoCloseTimeout = new JBTextField();
    panel2.add(myAutoCloseTimeout, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    // The spacer in column 4 takes the spare width, so the timeout fields and their "sec" labels
    // stay at their preferred sizes on the left.
    panel2.add(spacer2, new GridConstraints(5, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    $$$loadLabelText$$$(jBLabel2, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("DataSourceOptionsPanel.sec"));
    panel2.add(jBLabel2, new GridConstraints(6, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.switch.schema.label"));
    panel2.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySwitchControlBox = new ComboBox();
    panel2.add(mySwitchControlBox, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.startup.script.label"));
    panel2.add(label2, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // The init script spans columns 1 to 4 and is the only control in this section that can both
    // shrink and grow horizontally.
    panel2.add(myInitScript, new GridConstraints(8, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    myReadOnlyCheckBox = new JBCheckBox();
    $$$loadButtonText$$$(myReadOnlyCheckBox, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.read.onlyl.label"));
    panel2.add(myReadOnlyCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySingleConnectionCheckBox = new JBCheckBox();
    $$$loadButtonText$$$(mySingleConnectionCheckBox, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.single.connection.mode.label"));
    panel2.add(mySingleConnectionCheckBox, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySingleDatabase = new JBCheckBox();
    $$$loadButtonText$$$(mySingleDatabase, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.single.dataase.mode.label"));
    panel2.add(mySingleDatabase, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTxControlHolder = new JPanel();
    // A one-row, two-column grid: the label in column 0 and myTxControlPanel in column 1, which
    // the constructor fills with the action component.
    myTxControlHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.add(myTxControlHolder, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label3 = new JLabel();
    $$$loadLabelText$$$(label3, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.transaction.control.label"));
    myTxControlHolder.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTxControlPanel = new JPanel();
    myTxControlPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myTxControlHolder.add(myTxControlPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTimeZoneLabel = new JLabel();
    $$$loadLabelText$$$(myTimeZoneLabel, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.time.zone.label"));
    panel2.add(myTimeZoneLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel2.add(myTimeZoneField, new GridConstraints(3, 1, 1, 4, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel3.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel3.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.other.title"), 0, 0, null, null));
    final JLabel jBLabel3 = new JBLabel();
    $$$loadLabelText$$$(jBLabel3, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.code.style.label"));
    panel3.add(jBLabel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCodeStyleComboBox = new ComboBox();
    // Code style section: one row with the label and the combo, placed in row 2 of the outer
    // panel, below introspection.
    myCodeStyleComboBox.setEnabled(true);
    panel3.add(myCodeStyleComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    final JPanel panel4 = new JPanel();
    // Introspection section grid, rows 0 to 5: auto-sync, source loading label and combo, outdated
    // warning, JDBC introspector, pre-introspected, and external data path.
    panel4.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel4.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(panel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel4.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.editor.url.label.Introspection.title"), 0, 0, null, null));
    myGenericIntrospector = new JBCheckBox();
    $$$loadButtonText$$$(myGenericIntrospector, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.jdbc.introspector.label"));
    panel4.add(myGenericIntrospector, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCheckOutdatedCheckBox = new JBCheckBox();
    $$$loadButtonText$$$(myCheckOutdatedCheckBox, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.warn.outdated.label"));
    panel4.add(myCheckOutdatedCheckBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySourceLoading = new ComboBox();
    // Placeholder model; the constructor replaces it with an EnumComboBoxModel of SourceLoading.
    mySourceLoading.setModel(new DefaultComboBoxModel());
    panel4.add(mySourceLoading, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    myAutoSyncCheckBox = new JBCheckBox();
    $$$loadButtonText$$$(myAutoSyncCheckBox, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.auto.sync.label"));
    panel4.add(myAutoSyncCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel4 = new JBLabel();
    $$$loadLabelText$$$(jBLabel4, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.load.sources.label"));
    panel4.add(jBLabel4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUseMiniCat = new JBCheckBox();
    $$$loadButtonText$$$(myUseMiniCat, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.pre.introspected.label"));
    panel4.add(myUseMiniCat, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label4 = new JLabel();
    $$$loadLabelText$$$(label4, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("data.source.external.data.label"));
    panel4.add(label4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myExternalModelData = new TextFieldWithBrowseButton();
    panel4.add(myExternalModelData, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel5 = new JPanel();
    // Before-connection section: a single cell holding myBeforeRunStepsPanel, which reset fills
    // and saveData reads.
    panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel5.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(panel5, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel5.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, DynamicBundle.getBundle("messages/DatabaseBundle", DataSourceOptionsPanel.class).getString("before.connection"), 0, 0, null, null));
    panel5.add(myBeforeRunStepsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    // Links each label to its control, so the label's mnemonic moves focus to that control.
    label1.setLabelFor(mySwitchControlBox);
    label2.setLabelFor(myInitScript);
    myTimeZoneLabel.setLabelFor(myTimeZoneField);
    jBLabel3.setLabelFor(myCodeStyleComboBox);
    jBLabel4.setLabelFor(mySourceLoading);
    label4.setLabelFor(myExternalModelData);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same scroll pane as getComponent.
    return myRoot;
  }

  /**
   * Sets the label text; the first character after a single '&' becomes the mnemonic, "&&" stays as '&'.
   */
  private void $$$loadLabelText$$$(JLabel label, String text) {
    // For "&Host && Port" the result is "Host & Port" with mnemonic 'H' at index 0: the first '&'
    // is skipped and records 'H', and the pair "&&" appends a single '&' without becoming a
    // mnemonic.
    StringBuffer result = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A trailing lone '&' has no character after it, so the loop ends and nothing more is
        // appended.
        if (i == text.length()) {
          break;
        }
        // Only the first single '&' sets the mnemonic; later ones are dropped from the text but
        // leave the mnemonic unchanged.
        if (!hasMnemonic && text.charAt(i) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken before the character is appended, so it points at the mnemonic's
          // position in the displayed text.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (hasMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Sets the button text; the first character after a single '&' becomes the mnemonic, "&&" stays as '&'.
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    // Same parsing as $$$loadLabelText$$$. For "Save &as" the text is "Save as", the mnemonic is
    // 'a' and the index is 5, the length of "Save " when the '&' is met.
    StringBuffer result = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!hasMnemonic && text.charAt(i) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    if (hasMnemonic) {
      // Buttons use setMnemonic, while labels use setDisplayedMnemonic; the displayed index
      // underlines the chosen occurrence rather than the first matching character.
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  @NotNull
  public static @Nls(capitalization = Nls.Capitalization.Sentence) String getSchemaSwitchComboText(@NotNull DatabaseDriver.SchemaControl value) {
    // AUTOMATIC and MANUAL have their own texts; any other constant falls through to the disabled
    // text.
    return value == DatabaseDriver.SchemaControl.AUTOMATIC ?
                     DatabaseBundle.message("data.source.settings.options.schema.switch.auto") :
                     value == DatabaseDriver.SchemaControl.MANUAL ?
                     DatabaseBundle.message("data.source.settings.options.schema.switch.manual") :
                     DatabaseBundle.message("data.source.settings.options.schema.switch.disabled");
  }

  @NotNull
  public static @Nls(capitalization = Nls.Capitalization.Sentence) String getSourceLoadingComboText(@NotNull DBIntrospectionOptions.SourceLoading value) {
    // USER_AND_SYSTEM_SOURCES maps to "all" and USER_SOURCES to "all excluding system"; every
    // other value, NO_SOURCES included, maps to the "none" text also used for a null item.
    return value == DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES ?
                     DatabaseBundle.message("data.source.settings.options.source.loading.all") :
                  value == DBIntrospectionOptions.SourceLoading.USER_SOURCES ?
                     DatabaseBundle.message("data.source.settings.options.source.loading.all.excl.system") :
                     DatabaseBundle.message("data.source.settings.options.source.loading.none");
  }

  /**
   * Offers the fixed list of DBMS time zones as completions, but matches them with
   * TimeZonePrefixMatcher instead of the default matcher.
   */
  private static class TimeZoneCompletionProvider extends TextFieldWithAutoCompletion.StringsCompletionProvider {
    TimeZoneCompletionProvider(@NotNull Collection<String> variants) {
      super(variants, null);
    }

    @Override
    public @Nullable PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
      // A new matcher is built for each prefix the completion asks about.
      return new TimeZonePrefixMatcher(prefix);
    }
  }

  /**
   * Accepts a zone name that passes either the plain prefix test or a NameUtil minuscule pattern
   * match built from the same prefix.
   */
  private static class TimeZonePrefixMatcher extends PlainPrefixMatcher {
    private final MinusculeMatcher myMatcher;

    TimeZonePrefixMatcher(@NotNull String prefix) {
      super(prefix);

      // Built once per prefix in the constructor, so prefixMatches reuses it for every candidate
      // name.
      myMatcher = NameUtil.buildMatcher(prefix).build();
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
      // The plain test is tried first; a name it rejects can still be accepted by the minuscule
      // matcher.
      return super.prefixMatches(name) || myMatcher.matches(name);
    }

    @Override
    public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
      // Returns the same subclass so that the combined matching rule carries over when completion
      // narrows the prefix as the user types.
      return new TimeZonePrefixMatcher(prefix);
    }
  }
}
