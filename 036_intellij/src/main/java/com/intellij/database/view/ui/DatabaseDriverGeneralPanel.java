/*
 * Builds the general tab of a database driver editor: a driver class combo, a classpath panel and
 * an editable table of URL templates, laid out by setupUI. The constructor builds the layout,
 * inserts the template table and classpath component, then fills the table from the temporary
 * driver. Each classpath change starts a scan for java.sql.Driver implementations, and its results
 * replace the combo model on the UI thread. The scan also refills myExistingClasses, which the
 * combo renderer reads to show unknown classes in error style. reset copies a driver's state into
 * the panel and the temporary driver, and saveData writes the edited values back to a given
 * driver.
 */
package com.intellij.database.view.ui;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.util.ClassInheritorsScanner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TableUtil;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverGeneralPanel {
  private final DatabaseDriverConfigurable myConfigurable;
  /**
   * Working copy of the driver. The classpath panel edits it, scan callbacks read its current
   * class, and reset overwrites its state.
   */
  private final DatabaseDriver myTempDriver;
  /**
   * Driver classes found by the latest classpath scan. createModel replaces the contents, and the
   * combo renderer uses it to choose regular or error text.
   */
  private final Set<String> myExistingClasses = new HashSet<>();
  /**
   * Looks for subclasses of java.sql.Driver in the project; it is disposed together with the
   * configurable.
   */
  private final ClassInheritorsScanner myScanner;
  private JPanel myRoot;
  private JComponent myTemplatesComponent;
  private JPanel myClasspathComponent;
  private JComboBox<String> myClassName;
  private TemplatesTable myTemplatesTable;
  private DriverClasspathPanel myClasspathPanel;

  /**
   * The order matters: setupUI (through createUIComponents) creates myClasspathPanel and the two
   * holder panels used next, and createUrlTemplatesPanel creates myTemplatesTable before
   * setUrlTemplates fills it. The cast requires tempDriver to be a DatabaseDriverImpl.
   */
  public DatabaseDriverGeneralPanel(@NotNull DatabaseDriverConfigurable configurable, @NotNull DatabaseDriver tempDriver) {
    myConfigurable = configurable;
    myTempDriver = tempDriver;
    myScanner = new ClassInheritorsScanner(myConfigurable.getProject(), Driver.class);
    Disposer.register(myConfigurable, myScanner);

    setupUI();

    myTemplatesComponent.add(createUrlTemplatesPanel(), BorderLayout.CENTER);
    myClasspathComponent.add(myClasspathPanel.createComponent(), BorderLayout.CENTER);

    setUrlTemplates((DatabaseDriverImpl)myTempDriver);
    myRoot.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
  }

  /**
   * Two string columns, name and template, with the header hidden and four rows visible, wrapped
   * in the platform's toolbar decorator panel.
   */
  private JComponent createUrlTemplatesPanel() {
    myTemplatesTable =
      new TemplatesTable(
        new StringRowTableModel(new String[]{DatabaseBundle.message("DatabaseDriverGeneralPanel.column.name.name"),
          DatabaseBundle.message("DatabaseDriverGeneralPanel.column.name.template")}, true));
    myTemplatesTable.setTableHeader(null);
    myTemplatesTable.setVisibleRowCount(4);
    return ToolbarDecorator.createDecorator(myTemplatesTable).createPanel();
  }

  /**
   * setupUI calls this first, so the combo and the classpath panel exist before they are laid out.
   * The renderer draws a null value as empty text.
   */
  private void createUIComponents() {
    myClassName = new ComboBox<>();
    myClassName.setEditable(false);
    myClassName.setRenderer(new ColoredListCellRenderer<String>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends String> list, @Nls String value, int index, boolean selected, boolean hasFocus) {
        append(StringUtil.notNullize(value),
               myExistingClasses.contains(value) ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.ERROR_ATTRIBUTES);
      }
    });

    myClasspathPanel =
      new DriverClasspathPanel(myConfigurable.getProject(), myConfigurable, myTempDriver, null, myConfigurable.getController());
    Disposer.register(myConfigurable, myClasspathPanel);
    // Each classpath update starts a fresh scan into a new concurrent set, so the scan can add
    // names from any thread.
    myClasspathPanel.setOnUpdate(() -> {
      Set<String> names = Collections.newSetFromMap(new ConcurrentHashMap<>());
      myScanner
        .scanClasses(SimpleClasspathElementFactory.convertToFiles(myClasspathPanel.getClasspathFull()), names::add)
        .doWhenProcessed(() -> ApplicationManager.getApplication().invokeLater(() -> {
          final String cls = myTempDriver.getDriverClass();
          myClassName.setModel(createModel(names, cls));
        }));
    });

    // No classes have been scanned yet. So the current class, if any, is the only entry and shows
    // in error style until the first scan finishes.
    myClassName.setModel(createModel(Collections.emptyList(), myTempDriver.getDriverClass()));
  }

  public void focusDriverClassSelector() {
    UIUtil.requestFocus(myClassName);
  }

  /**
   * Besides building the model, this replaces myExistingClasses with items. Example: items
   * {b.Driver, a.Driver} and item c.Driver give the entries a.Driver, b.Driver, c.Driver, with
   * c.Driver selected and drawn in error style.
   */
  @NotNull
  private CollectionComboBoxModel<String> createModel(@NotNull Collection<String> items, @Nullable String item) {
    myExistingClasses.clear();
    myExistingClasses.addAll(items);
    final List<String> res = new ArrayList<>(items);
    // The driver's current class is always kept as an entry, even when the classpath scan did not
    // find it. It then renders in error style because it is absent from myExistingClasses. A null
    // class is not added as an entry, so the selection is simply empty.
    if (item != null && !items.contains(item)) res.add(item);
    // Strings sort in natural order, so entries appear alphabetically whatever order the scan
    // found them in.
    ContainerUtil.sort(res);
    return new CollectionComboBoxModel<>(res, item);
  }

  @NotNull
  public JComponent getComponent() {
    return myRoot;
  }

  @NotNull
  public String getDriverClass() {
    // A null selection becomes an empty string here.
    return StringUtil.notNullize((String)myClassName.getSelectedItem());
  }

  /**
   * Rebuilds the combo for the given driver's class, refills the templates, loads that driver's
   * state into the temporary driver and then points the classpath panel at the driver.
   */
  public void reset(@NotNull DatabaseDriverImpl driver) {
    // Passes a copy of myExistingClasses into createModel, which clears that set before refilling
    // it from the copy, so the classes found by the last scan are kept.
    myClassName.setModel(createModel(new ArrayList<>(myExistingClasses), driver.getDriverClass()));

    setUrlTemplates(driver);

    ((DatabaseDriverImpl)myTempDriver).loadState(driver.getState(null), false, false, Integer.MAX_VALUE);
    myClasspathPanel.setDriver(driver);
  }

  /**
   * Each UrlTemplate becomes a [name, template] row; setRows replaces every existing row.
   */
  private void setUrlTemplates(DatabaseDriverImpl driver) {
    final List<String[]> templates = new ArrayList<>();
    for (UrlTemplate template : driver.getUrlTemplates()) {
      templates.add(new String[]{template.getName(), template.getTemplate()});
    }
    myTemplatesTable.getModel().setRows(templates);
  }

  /**
   * getClasspath(false) supplies the extra classpath entries and getClasspath(true) the native
   * library paths.
   */
  public void saveData(@NotNull DatabaseDriverImpl driver) {
    driver.setDriverClass(getDriverClass());
    driver.setAdditionalClasspathElements(myClasspathPanel.getClasspath(false));
    driver.setNativeLibraryPaths(myClasspathPanel.getClasspath(true));
    driver.setArtifacts(myClasspathPanel.getArtifactRefs());
    final List<UrlTemplate> templates = new ArrayList<>(myTemplatesTable.getModel().getRowCount());
    // Rows with an empty name are dropped, even if they hold a template. A row named "x" with an
    // empty template is kept as UrlTemplate("x", "").
    for (String[] row : myTemplatesTable.getModel().getRows()) {
      if (!StringUtil.isEmpty(row[0])) {
        templates.add(new UrlTemplate(row[0], row[1]));
      }
    }
    driver.setURLTemplates(templates);
  }

  /**
   * Appends a row named "new" holding the template. It then waits for focus to settle twice: first
   * to focus the table, then to start editing the template cell of that last row once the table
   * holds focus.
   */
  public void addNewUrlTemplate(@NotNull String template) {
    myTemplatesTable.getModel().addNewRow(new String[]{"new", template});
    IdeFocusManager.getGlobalInstance()
      .doWhenFocusSettlesDown(() -> IdeFocusManager.getGlobalInstance().requestFocus(myTemplatesTable, true));
    IdeFocusManager.findInstanceByComponent(myTemplatesTable)
      .doWhenFocusSettlesDown(() ->
                                myTemplatesTable.editCellAt(myTemplatesTable.getModel().getRowCount() - 1,
                                                            myTemplatesTable.getModel().getColumnCount() - 1));
  }

  /**
   * Table whose template column is edited through a FieldPanel rather than a plain text cell.
   */
  private static class TemplatesTable extends JBTable {
    TemplatesTable(@NotNull StringRowTableModel model) {
      super(model);
      // The row height is taken from a sample editor's minimum height plus the row margin, so the
      // taller FieldPanel editor fits inside a row.
      setRowHeight(new MyTableCellEditor().getTableCellEditorComponent(this, "", true, 1, 1).getMinimumSize().height + getRowMargin());
      getColumnModel().getColumn(0).setMinWidth(100);
      // The large preferred width makes the template column take the spare width, while the name
      // column keeps at least 100 pixels.
      getColumnModel().getColumn(1).setPreferredWidth(10000);
      setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);

      // Enter commits the current edit. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the key work
      // while focus is in a child, such as the editor's text field.
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "stopEditing");
      getActionMap().put("stopEditing", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          TableUtil.stopEditing(TemplatesTable.this);
        }
      });
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // A double click on empty space below the rows (rowAtPoint gives -1) commits any edit,
          // appends a blank row, selects it and starts editing its name cell.
          if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) == -1) {
            TableUtil.stopEditing(TemplatesTable.this);
            getModel().addRow();
            int index = getModel().getRowCount() - 1;
            setRowSelectionInterval(index, index);
            setColumnSelectionInterval(0, 0);
            editCellAt(index, 0);
          }
        }
      });

      getEmptyText().setText(DatabaseBundle.message("status.text.no.url.templates"));
    }

    @Override
    public @NotNull StringRowTableModel getModel() {
      return (StringRowTableModel)super.getModel();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
      // The name column keeps the default editor, and the template column gets a new
      // MyTableCellEditor on each call.
      return column == 0 ? super.getCellEditor(row, column) : new MyTableCellEditor();
    }
  }

  /**
   * Editor for template cells, built from a FieldPanel with a titled edit dialog. Its value is the
   * panel's current text.
   */
  private static class MyTableCellEditor extends AbstractTableCellEditor {
    private final FieldPanel myEditor =
      new FieldPanel(null, DatabaseBundle.message("DatabaseDriverGeneralPanel.dialog.title.edit.template"), null, null);

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      myEditor.setText(StringUtil.notNullize(String.valueOf(value)));
      myEditor.getTextField().setBorder(new LineBorder(JBColor.BLACK));
      // Focus that lands on the panel is passed on to its text field, so typing goes straight into
      // the template text.
      myEditor.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          myEditor.getTextField().requestFocusInWindow();
        }
      });
      return myEditor;
    }

    @Override
    public Object getCellEditorValue() {
      return myEditor.getText();
    }
  }

  /**
   * Transaction mode action bound to the selector given at construction. It builds a
   * MyUserActivityWrapper and a TxPopup around that same selector.
   */
  static class DriverTxModeAction extends TransactionAction.PreferencesTxModeAction {
    private final DescriptionPopup.TxPopup.TxSelector mySelector;

    DriverTxModeAction(@NotNull DescriptionPopup.TxPopup.TxSelector selector) {
      mySelector = selector;
    }

    @Override
    public @NotNull DescriptionPopup.TxPopup.TxSelector getSelector() {
      return mySelector;
    }

    @Override
    protected @NotNull TransactionAction.PreferencesUserActivityWrapper createActivityWrapper(@NotNull JComponent v) {
      return new MyUserActivityWrapper(v, mySelector);
    }

    @Override
    protected @NotNull DescriptionPopup.TxPopup createPopup(@NotNull TransactionAction.PreferencesUserActivityWrapper w) {
      return new DescriptionPopup.TxPopup(w);
    }
  }

  /**
   * Activity wrapper that answers getSelector with the selector passed in, not one of its own.
   */
  static class MyUserActivityWrapper extends TransactionAction.PreferencesUserActivityWrapper {
    private final DescriptionPopup.TxPopup.TxSelector myDelegate;

    MyUserActivityWrapper(@NotNull JComponent v, @NotNull DescriptionPopup.TxPopup.TxSelector delegate) {
      super(v);
      myDelegate = delegate;
    }

    @Override
    protected @NotNull DescriptionPopup.TxPopup.TxSelector getSelector() {
      return myDelegate;
    }
  }

  /**
   * Three-row, two-column grid. Row 0 holds the label and the class combo, which alone grows
   * horizontally. Row 1 holds the classpath panel and row 2 the titled URL template area, each
   * spanning both columns and both wanting to grow vertically.
   */
  private void setupUI() {
    createUIComponents();
    myRoot = new JPanel();
    myRoot.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel label1 = new JLabel();
    this.$$$loadLabelText$$$(label1, DynamicBundle.getBundle("messages/DatabaseBundle", DatabaseDriverGeneralPanel.class)
      .getString("DatabaseDriverGeneralPanel.label.class"));
    myRoot.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRoot.add(myClassName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new BorderLayout(0, 0));
    myRoot.add(panel1, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText(DynamicBundle.getBundle("messages/DatabaseBundle", DatabaseDriverGeneralPanel.class)
      .getString("DatabaseDriverGeneralPanel.label.url.templates"));
    panel1.add(titledSeparator1, BorderLayout.NORTH);
    myTemplatesComponent = new JPanel();
    myTemplatesComponent.setLayout(new BorderLayout(0, 0));
    panel1.add(myTemplatesComponent, BorderLayout.CENTER);
    myClasspathComponent = new JPanel();
    myClasspathComponent.setLayout(new BorderLayout(0, 0));
    myRoot.add(myClasspathComponent, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }

  /**
   * Sets the label text with '&' removed. The first '&' followed by another character marks that
   * character as the mnemonic, "&&" yields a literal '&', and a trailing '&' is dropped. Example:
   * "Cl&ass:" gives the text "Class:" with mnemonic 'a' at index 2.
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
