/*
 * Builds the settings panel for SQL code completion: several checkboxes, a two-column table of
 * custom alias mappings, and a table of name-pattern rules for suggesting non-strict foreign keys.
 * The instance initializer lays out the Swing components first. The constructor then wraps each
 * table in a toolbar with add and remove actions, and gives the rule pattern column a
 * RegExp-language renderer and editor. Callers load state through setCustomMappings and
 * setFkRules, and read it back through getCustomMappings, getFkRules and the checkbox getters.
 * Alias edits go straight into the map passed to setCustomMappings, because the alias model keeps
 * that map rather than a copy.
 */
package com.intellij.sql.completion.options;

import com.intellij.DynamicBundle;
import com.intellij.database.model.NameBasedRelationProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.ui.EditorTextFieldCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.StatusText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.intellij.lang.regexp.RegExpLanguage;
import org.jetbrains.annotations.NotNull;

public class SqlCodeCompletionOptionPanel implements Disposable {
  private JPanel myPanel;
  private JBCheckBox myUseAliasesInCompletionJBCheckBox;
  private JBCheckBox myAutoAliasTableJBCheckBox;
  /**
   * Aliases table; its model is replaced by a SqlAliasesTableModel in setCustomMappings. The empty
   * text is rebuilt on each getEmptyText call, and its link adds a row the same way the toolbar's
   * add button does.
   */
  private final JBTable myCustomAliasesJBTable = new JBTable() {
    @Override
    public @NotNull StatusText getEmptyText() {
      StatusText emptyText = new AliasesTableEmptyText(this);

      emptyText.setText(SqlBundle.message("settings.no.custom.aliases"));
      emptyText.appendSecondaryText(SqlBundle.message("settings.add.alias"), SimpleTextAttributes.LINK_ATTRIBUTES, e -> addAlias());

      return emptyText;
    }
  };
  /**
   * Rule table, backed by the JBTable's default DefaultTableModel, which the constructor and the
   * rule accessors cast to. Package-private, unlike the alias table.
   */
  final JBTable myForeignKeysJBTable = new JBTable() {
    @Override
    public @NotNull StatusText getEmptyText() {
      StatusText emptyText = new RulesTableEmptyText(this);

      emptyText.setText(SqlBundle.message("settings.no.column.reference.rules"));
      emptyText.appendSecondaryText(SqlBundle.message("settings.add.rule"), SimpleTextAttributes.LINK_ATTRIBUTES, e -> addRule());

      return emptyText;
    }
  };
  private JBCheckBox myInvertOrderOfOperandsInJoinOnJBCheckBox;
  private JBCheckBox mySupportNonStrictForeignKeysJBCheckBox;
  private JBCheckBox mySuggestTableAliasNamesJBCheckBox;
  private JPanel myAliasesTablePanel;
  private JPanel myForeignKeysTablePanel;

  /**
   * Runs after the instance initializer, so myAliasesTablePanel and myForeignKeysTablePanel
   * already exist when the decorated panels are added to them.
   */
  public SqlCodeCompletionOptionPanel() {
    initTable(myCustomAliasesJBTable);

    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myCustomAliasesJBTable);

    decorator.setAddAction(e -> addAlias()).setAddActionName(SqlBundle.message("settings.add.alias"));
    // Remove is disabled while a cell is being edited, so an open editor is not left pointing at a
    // deleted row.
    decorator.setRemoveAction(e -> doRemoveRows(myCustomAliasesJBTable, SqlAliasesTableModel::removeRow))
      .setRemoveActionName(SqlBundle.message("settings.remove.alias"))
      .setRemoveActionUpdater(e -> !isEditing(myCustomAliasesJBTable));

    myAliasesTablePanel.add(decorator.createPanel(), BorderLayout.CENTER);

    // Both columns must be added before getColumn(0) is called, because the column model only gets
    // columns once the model has them.
    DefaultTableModel defaultTableModel = (DefaultTableModel)myForeignKeysJBTable.getModel();
    defaultTableModel.addColumn(SqlBundle.message("settings.column.pattern"));
    defaultTableModel.addColumn(SqlBundle.message("settings.target.column.pattern"));

    // Takes whatever project DbImplUtil returns for the editor-based renderer and editor, since a
    // settings panel may not belong to a single project.
    Project project = DbImplUtil.getAnyProject();
    EditorTextFieldCellRenderer fieldCellRenderer =
      new ColumnPatternRenderer(this, project, RegExpLanguage.INSTANCE, this);

    TableCellEditor cellEditor = new ColumnPatternEditor(this, project);
    // Only column 0, the match pattern, gets the RegExp renderer and editor; column 1 keeps the
    // table's default ones.
    myForeignKeysJBTable.getColumnModel().getColumn(0).setCellRenderer(fieldCellRenderer);
    myForeignKeysJBTable.getColumnModel().getColumn(0).setCellEditor(cellEditor);

    initTable(myForeignKeysJBTable);

    ToolbarDecorator decorator1 = ToolbarDecorator.createDecorator(myForeignKeysJBTable);

    decorator1.setAddAction((x) -> addRule()).setAddActionName((SqlBundle.message("settings.add.rule")));
    decorator1.setRemoveAction(e -> doRemoveRows(myForeignKeysJBTable, DefaultTableModel::removeRow))
      .setRemoveActionName(SqlBundle.message("settings.remove.rule"))
      .setRemoveActionUpdater((x) -> !isEditing(myForeignKeysJBTable));
    // The extra toolbar action gets this panel as its first argument, and checkRule is the panel
    // method it can call for a row.
    decorator1.addExtraAction(new CheckRuleAction(this, SqlBundle.messagePointer("settings.check"),
                                                                       SqlBundle.messagePointer("settings.test.rule"),
                                                                       AllIcons.RunConfigurations.TestState.Run));
    myForeignKeysTablePanel.add(decorator1.createPanel(), BorderLayout.CENTER);
  }

  /**
   * Builds a Rule from the row, with null cells turned into empty strings, and opens the checker
   * dialog on it. The row is overwritten only when the dialog ends with OK; on cancel the table is
   * left unchanged.
   */
  final void checkRule(int row) {
    TableModel model = myForeignKeysJBTable.getModel();
    NameBasedRelationProvider.Rule rule =
      new NameBasedRelationProvider.Rule(
        StringUtil.notNullize((String)model.getValueAt(row, 0)),
        StringUtil.notNullize((String)model.getValueAt(row, 1)));
    FkRuleCheckerDialog dialog = new FkRuleCheckerDialog(rule);
    if (dialog.showAndGet()) {
      NameBasedRelationProvider.Rule newRule = dialog.getCurrentRule();
      model.setValueAt(newRule.match, row, 0);
      model.setValueAt(newRule.replace, row, 1);
    }
  }

  /**
   * Does nothing itself. The panel is passed to the column pattern renderer and editor as their
   * Disposable argument.
   */
  @Override
  public void dispose() {
  }

  /**
   * Shared setup for both tables: no grid lines, and Enter starts editing the selected cell. The
   * Enter binding only acts while the table has focus and both a row and a column are selected,
   * because either index is -1 when nothing is selected.
   */
  private static void initTable(JBTable jbTable) {
    jbTable.setShowGrid(false);

    jbTable.registerKeyboardAction(e -> {
      int row = jbTable.getSelectedRow();
      int column = jbTable.getSelectedColumn();
      if (row >= 0 && column >= 0) jbTable.editCellAt(row, column);
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
  }

  /**
   * getEditingRow returns -1 when no cell editor is open.
   */
  private static boolean isEditing(JBTable table) {
    return table.getEditingRow() != -1;
  }

  /**
   * Needs setCustomMappings to have run first, because doAddRow casts the model to
   * SqlAliasesTableModel.
   */
  final void addAlias() {
    doAddRow(SqlAliasesTableModel::addRow, myCustomAliasesJBTable);
  }

  final void addRule() {
    // Adding a null Object[] gives a new row whose cells are all null; getFkRules and checkRule
    // turn those nulls into empty strings.
    doAddRow((DefaultTableModel x) -> x.addRow((Object[])null), myForeignKeysJBTable);
  }

  /**
   * Resizes the table to the set size, then fills the rows in the set's iteration order. For
   * example, two rules give exactly two rows, and any rows beyond that are dropped.
   */
  public void setFkRules(Set<NameBasedRelationProvider.Rule> rules) {
    DefaultTableModel model = (DefaultTableModel)myForeignKeysJBTable.getModel();
    model.setNumRows(rules.size());
    int i = 0;
    for (NameBasedRelationProvider.Rule rule : rules) {
      model.setValueAt(rule.match, i, 0);
      model.setValueAt(rule.replace, i, 1);
      i++;
    }
  }

  @SuppressWarnings("unchecked")
  public Set<NameBasedRelationProvider.Rule> getFkRules() {
    // getDataVector is declared as a raw Vector, so it is cast through raw Vector to a Vector of
    // row Vectors. Each row vector holds column 0 then column 1.
    Vector<Vector<?>> dataVector = (Vector<Vector<?>>)(Vector)((DefaultTableModel)myForeignKeysJBTable.getModel()).getDataVector();
    // Null cells become empty strings. A row with an empty pattern is dropped, whatever its
    // target. For example, both ("", "x") and ("", "") are left out. The TreeSet merges equal
    // rules and returns them in sorted order, so duplicate rows
    // collapse into one entry.
    return JBIterable.from(dataVector)
      .map(row -> new NameBasedRelationProvider.Rule(StringUtil.notNullize((String)row.get(0)), StringUtil.notNullize((String)row.get(1))))
      .filter(rule -> !rule.match.isEmpty())
      .addAllTo(new TreeSet<>());
  }

  /**
   * Table model over a caller-supplied map from column name to alias. myKeys holds the row order,
   * and each cell in column 1 is looked up in the map by that row's key.
   */
  private static class SqlAliasesTableModel extends AbstractTableModel {
    private final Map<String, String> myMappings;
    private final List<String> myKeys;

    /**
     * A new row uses the empty string as its placeholder key. Such an entry is removed on a copy,
     * so the shared map still keeps it. When no placeholder is present, the live map itself is
     * returned.
     */
    Map<String, String> getMappings() {
      if (!myMappings.containsKey("")) {
        return myMappings;
      }
      HashMap<String, String> copy = new HashMap<>(myMappings);
      copy.remove("");
      return copy;
    }

    SqlAliasesTableModel(Map<String, String> mappings) {
      myMappings = mappings;
      myKeys = new ArrayList<>(myMappings.keySet());
    }


    @Override
    public int getRowCount() {
      return myKeys.size();
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      String key = myKeys.get(rowIndex);
      return columnIndex == 0 ? key : myMappings.get(key);
    }

    /**
     * Only appends a placeholder row and fires no table events; doAddRow revalidates and repaints
     * the table afterwards.
     */
    public void addRow() {
      myKeys.add("");
      myMappings.put("", "");
    }

    /**
     * Removes the row's key from the list and then that key's entry from the map, so the two stay
     * in step.
     */
    public void removeRow(int rowIndex) {
      myMappings.remove(myKeys.remove(rowIndex));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }

    /**
     * Editing the alias (column 1) of a row whose key and new value are both blank or spaces
     * deletes the row. Otherwise it replaces the value, which only takes effect if the key is
     * already in the map. Editing the name (column 0) moves the entry to the new key. For example,
     * row ("a", "x") renamed to "b" leaves b→x and no a. If both the old value and the new name
     * are blank, the row is dropped.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      String value = (String)aValue;
      String key = myKeys.get(rowIndex);

      if (columnIndex == 1) {
        if (StringUtil.isEmptyOrSpaces(key) && StringUtil.isEmptyOrSpaces(value)) {
          myMappings.remove(key);
          // Removes by value, which drops the first list entry equal to key.
          myKeys.remove(key);
        }
        else {
          myMappings.replace(key, value);
        }
      }
      else {
        String cur = myMappings.get(key);
        myMappings.remove(key);
        if (StringUtil.isEmptyOrSpaces(cur) && StringUtil.isEmptyOrSpaces(value)) {
          // The map entry was already removed above, so dropping the list entry deletes the row
          // completely.
          myKeys.remove(rowIndex);
        }
        else {
          myKeys.set(rowIndex, value);
          myMappings.put(value, cur);
        }
      }
    }

    @Override
    public String getColumnName(int column) {
      return column == 0 ? SqlBundle.message("settings.column.name") : SqlBundle.message("settings.column.alias");
    }
  }

  /**
   * The row count taken before the add is the index of the new row. That row is then selected,
   * scrolled into view and opened for editing in column 0.
   */
  private static <M extends TableModel> void doAddRow(Consumer<M> addRow, JBTable table) {
    int count = table.getRowCount();

    //noinspection unchecked
    addRow.consume((M)table.getModel());

    table.revalidate();
    table.repaint();

    table.getSelectionModel().setSelectionInterval(count, count);
    table.scrollRectToVisible(table.getCellRect(count, 0, true));
    table.editCellAt(count, 0);
  }

  /**
   * Does nothing while a cell is being edited or when no rows are selected.
   */
  private static <M extends TableModel> void doRemoveRows(JBTable table, PairConsumer<M, Integer> removeRow) {
    if (isEditing(table)) {
      return;
    }

    int[] selection = table.getSelectedRows();
    if (selection.length == 0) return;

    // remove from the bottom up so the remaining indices stay valid
    for (int j = selection.length - 1; j >= 0; j--) {
      //noinspection unchecked
      removeRow.consume((M)table.getModel(), selection[j]);
    }

    table.revalidate();
    table.repaint();

    // Selects the row just above the topmost removed one. For example, removing rows {3, 5}
    // selects row 2. Removing row 0 raises min to 1, so row 0 is selected.
    int min = ArrayUtil.min(selection);
    if (min < 1) min++;
    table.getSelectionModel().setSelectionInterval(min - 1, min - 1);
  }

  /**
   * The given map is kept by the new model and changed in place as the user edits aliases.
   */
  public void setCustomMappings(Map<String, String> customMappings) {
    myCustomAliasesJBTable.setModel(new SqlAliasesTableModel(customMappings));
  }

  /**
   * Returns the live map, or a copy without the empty-key placeholder; see
   * SqlAliasesTableModel.getMappings.
   */
  public Map<String, String> getCustomMappings() {
    return ((SqlAliasesTableModel)myCustomAliasesJBTable.getModel()).getMappings();
  }

  public JPanel getPanel() {
    return myPanel;
  }

  public JBCheckBox getUseAliasesInCompletionJBCheckBox() {
    return myUseAliasesInCompletionJBCheckBox;
  }

  public JBCheckBox getAutoAliasTableJBCheckBox() {
    return myAutoAliasTableJBCheckBox;
  }

  public JBCheckBox getInvertOrderOfOperandsInJoinOnJBCheckBox() {
    return myInvertOrderOfOperandsInJoinOnJBCheckBox;
  }

  public JBCheckBox getSupportNonStrictForeignKeysJBCheckBox() {
    return mySupportNonStrictForeignKeysJBCheckBox;
  }

  public JBCheckBox getSuggestTableAliasNamesJBCheckBox() {
    return mySuggestTableAliasNamesJBCheckBox;
  }

  {
    // Instance initializers run before the constructor body, so every component the constructor
    // uses is created here.
    $$$setupUI$$$();
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Grid of ten rows and two columns, filled top to bottom: the join-clause separator and its
    // three checkboxes, the rule table panel in row 4, the table-alias separator, two checkboxes,
    // the custom-aliases label, and the alias table panel in row 9.
    myPanel.setLayout(new GridLayoutManager(10, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.setMaximumSize(new Dimension(-1, -1));
    myPanel.setPreferredSize(new Dimension(-1, -1));
    myPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.putClientProperty("html.disable", Boolean.FALSE);
    myPanel
      .setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(null, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.sql.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final Spacer spacer1 = new Spacer();
    // The spacer shares row 9 with the alias table panel and spans both columns, anchored to the
    // south.
    myPanel.add(spacer1, new GridConstraints(9, 0, 1, 2, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myUseAliasesInCompletionJBCheckBox = new JBCheckBox();
    myUseAliasesInCompletionJBCheckBox.setSelected(false);
    this.$$$loadButtonText$$$(myUseAliasesInCompletionJBCheckBox, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.use.aliases.in.completion.for.join"));
    myPanel.add(myUseAliasesInCompletionJBCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAliasesTablePanel = new JPanel();
    myAliasesTablePanel.setLayout(new BorderLayout(0, 0));
    // The table panel spans both columns and fills its cell. Its minimum height is 150 and its
    // preferred size is 400×150, so the table stays visible when it is empty.
    myPanel.add(myAliasesTablePanel, new GridConstraints(9, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 150), new Dimension(400, 150), null));
    final JBLabel jBLabel1 = new JBLabel();
    this.$$$loadLabelText$$$(jBLabel1, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.custom.aliases"));
    myPanel.add(jBLabel1, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myInvertOrderOfOperandsInJoinOnJBCheckBox = new JBCheckBox();
    this.$$$loadButtonText$$$(myInvertOrderOfOperandsInJoinOnJBCheckBox, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.invert.order.of.operands.in.auto.generated.on.clause"));
    myPanel.add(myInvertOrderOfOperandsInJoinOnJBCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySupportNonStrictForeignKeysJBCheckBox = new JBCheckBox();
    this.$$$loadButtonText$$$(mySupportNonStrictForeignKeysJBCheckBox, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.suggest.non.strict.foreign.keys.based.on.the.name.matching"));
    myPanel.add(mySupportNonStrictForeignKeysJBCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySuggestTableAliasNamesJBCheckBox = new JBCheckBox();
    // The action command comes from a different bundle key than the label text set on the next
    // line.
    mySuggestTableAliasNamesJBCheckBox.setActionCommand(ResourceBundle.getBundle("messages/SqlBundle").getString("suggest.alias.names.in.completion.after.table.names"));
    this.$$$loadButtonText$$$(mySuggestTableAliasNamesJBCheckBox, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.suggest.alias.names.in.completion.after.table.names"));
    myPanel.add(mySuggestTableAliasNamesJBCheckBox, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAutoAliasTableJBCheckBox = new JBCheckBox();
    myAutoAliasTableJBCheckBox.setSelected(false);
    this.$$$loadButtonText$$$(myAutoAliasTableJBCheckBox, DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.automatically.add.aliases.when.completing.table.names"));
    myPanel.add(myAutoAliasTableJBCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText(DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.join.clauses"));
    myPanel.add(titledSeparator1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator2 = new TitledSeparator();
    titledSeparator2.setText(DynamicBundle.getBundle("messages/SqlBundle", SqlCodeCompletionOptionPanel.class).getString("settings.table.aliases"));
    myPanel.add(titledSeparator2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myForeignKeysTablePanel = new JPanel();
    myForeignKeysTablePanel.setLayout(new BorderLayout(0, 0));
    myPanel.add(myForeignKeysTablePanel, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 150), new Dimension(400, 150), null));
  }

  /** @noinspection ALL */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Strips '&' markers from the text and uses the character after the first single '&' as the
    // mnemonic. For example, "&Name" shows "Name" with mnemonic 'N' at index 0. "&&" shows one
    // literal '&', and a trailing '&' is dropped.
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
          // The index is taken from the stripped text built so far, so earlier '&' markers do not
          // shift it.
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
    // Same parsing as the label version, but it sets the button's own mnemonic through
    // setMnemonic.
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

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getPanel.
    return myPanel;
  }
}
