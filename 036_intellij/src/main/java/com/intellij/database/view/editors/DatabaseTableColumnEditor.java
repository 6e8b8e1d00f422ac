/*
 * Wraps the editor for one table column and adds Unique and Primary Key checkboxes that map onto a
 * single-column unique index and a single-column primary key of the table model. A click goes
 * through updateUniqueConstraint or updatePrimaryKey, which edit and commit the table model. Model
 * listeners then call fromModelToUi, which sets the checkboxes back from the model. The key and
 * index editor models are cached, each with a listener holder that is disposed and rebuilt when
 * the cached object changes. A padded, colored one-line text of the column is built for the
 * columns list and cached until the table model changes.
 */
package com.intellij.database.view.editors;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.event.ItemEvent;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseTableColumnEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  protected final DatabaseTableColumnsEditor myColumnsEditor;
  private final DatabaseColumnEditor myColumnEditor;
  private final TableEditorModel myTableModel;

  private final DatabaseEditorCapabilities.TableColumnEditorCaps myCaps;
  private final JCheckBox myUniqueCheckBox;
  private final JCheckBox myPrimaryKeyCheckBox;

  /**
   * Editor models for this column's primary key and unique index, reused across checkbox toggles
   * so that re-checking a box restores the same key or index object.
   */
  private TableKeyEditorModel myCachedPk;
  private IndexEditorModel myCachedUc;
  /**
   * Parent disposables for the listeners on the cached models; disposing one detaches that
   * listener without disposing the editor.
   */
  private Disposable myCachedUcListenerHolder;
  private Disposable myCachedPkListenerHolder;

  private final EditorModelBase.Listener myObjectListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  /**
   * Last row text from getColumnDefinition; dropCache clears it on every table model change.
   */
  protected Iterable<Pair<String, TextAttributesKey>> myCachedText;

  public DatabaseTableColumnEditor(@NotNull DatabaseEditorState state, @NotNull TableEditorModel tableModel, @NotNull ColumnEditorModel columnModel, @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps, @NotNull DatabaseTableColumnsEditor columnsEditor) {
    super(state);
    myTableModel = tableModel;
    myCaps = columnCaps;
    myColumnsEditor = columnsEditor;

    myColumnEditor = createEditor(state, columnModel, columnCaps);
    // Ties the inner column editor's lifetime to this editor so both are disposed together.
    Disposer.register(this, myColumnEditor);

    myColumnEditor.addToBoxesPanel(myUniqueCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.unique")));
    myColumnEditor.addToBoxesPanel(myPrimaryKeyCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.primary.key")));

    myUniqueCheckBox.setMnemonic('U');
    myPrimaryKeyCheckBox.setMnemonic('P');

    // Visible means the database supports the feature; enabled means it can be changed here, so a
    // box can be shown but greyed out.
    myUniqueCheckBox.setVisible(myCaps.getUnique().isSupported());
    myUniqueCheckBox.setEnabled(myCaps.getUnique().isAvailable());
    myPrimaryKeyCheckBox.setVisible(myCaps.getPrimaryKey().isSupported());
    myPrimaryKeyCheckBox.setEnabled(myCaps.getPrimaryKey().isAvailable());

    // Registered before initSubscriptions and updateFromModel, so any table change clears the
    // cached row text before other listeners run.
    tableModel.addListener(this::dropCache, this);
    initSubscriptions();
    updateFromModel();
  }

  @NotNull
  protected DatabaseColumnEditor createEditor(@NotNull DatabaseEditorState state, @NotNull ColumnEditorModel columnModel, @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps) {
    return new DatabaseColumnEditor(state, columnModel, columnCaps);
  }

  @Override
  @NotNull
  public DatabaseEditorCapabilities.TableColumnEditorCaps getCaps() {
    return myCaps;
  }

  private void initSubscriptions() {
    myTableModel.addListener(myObjectListener, this);
    getColumnModel().addListener(myObjectListener, this);

    // Item events that arrive while myUpdating is true are ignored, so only events outside that
    // flag reach the table model.
    myUniqueCheckBox.addItemListener((ItemEvent e) -> {
      if (!myUpdating) updateUniqueConstraint(myUniqueCheckBox.isSelected());
    });
    myPrimaryKeyCheckBox.addItemListener((ItemEvent e) -> {
      if (!myUpdating) updatePrimaryKey(myPrimaryKeyCheckBox.isSelected());
    });
  }

  /**
   * Returns early when the model already matches the box. For example, unchecking a column that is
   * the sole primary key gives a non-null constraint and selected false, so the key is removed.
   */
  private void updatePrimaryKey(boolean selected) {
    DeTableKey constraint = getColumnPrimaryKey(getColumn());
    if ((constraint != null) == selected) return;

    // Refreshes the cached model when it wraps a different key object than the column's current
    // primary key.
    if (constraint != null && (myCachedPk == null || myCachedPk.getObject() != constraint)) {
      subscribePrimaryKey(false);
      myCachedPk = myTableModel.modelsCache.get(constraint, TableKeyEditorModel.class);
    }

    DeTableKey key = myTableModel.getPrimaryKey();
    // A single-column primary key is removed from the table's keys before the new one is set. A
    // multi-column key stays in the key list and is only replaced as the primary key.
    if (key != null && key.columns.size() == 1) myTableModel.removeTableKey(key);

    if (!selected) {
      myTableModel.setPrimaryKey(null);
      subscribePrimaryKey(false);
    }
    else {
      // A new key on this column is created only when none is cached, so a key cached earlier is
      // reused on re-check.
      if (myCachedPk == null){
        myCachedPk = myTableModel.modelsCache.get(myTableModel.createTableKey(getColumn()), TableKeyEditorModel.class);
      }
      myTableModel.setPrimaryKey(myCachedPk.getObject());
    }
    myTableModel.commit();
  }

  @NotNull
  public ColumnEditorModel getColumnModel() {
    return myColumnEditor.getColumnModel();
  }

  /**
   * Always disposes the old holder first, so at most one listener is attached per cached model.
   * myCachedPk must be non-null when sub is true.
   */
  private void subscribePrimaryKey(boolean sub) {
    if (myCachedPkListenerHolder != null) {
      Disposer.dispose(myCachedPkListenerHolder);
      myCachedPkListenerHolder = null;
    }
    if (sub) {
      myCachedPkListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedPkListenerHolder);
      myCachedPk.addListener(myObjectListener, myCachedPkListenerHolder);
    }
  }

  private void subscribeUniqueConstraint(boolean sub) {
    if (myCachedUcListenerHolder != null) {
      Disposer.dispose(myCachedUcListenerHolder);
      myCachedUcListenerHolder = null;
    }
    if (sub) {
      myCachedUcListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedUcListenerHolder);
      myCachedUc.addListener(myObjectListener, myCachedUcListenerHolder);
    }
  }

  /**
   * The lookup accepts any single-column index, unique or not. The early return therefore lets a
   * checked box upgrade an existing non-unique index instead of creating a second one.
   */
  private void updateUniqueConstraint(boolean selected) {
    DeIndex index = getColumnIndex(getColumn(), false);
    if ((index != null && index.unique) == selected) return;

    if (index != null && (myCachedUc == null || myCachedUc.getObject() != index)) {
      subscribeUniqueConstraint(false);
      myCachedUc = myTableModel.modelsCache.get(index, IndexEditorModel.class);
    }

    if (!selected) {
      // This is reached only when index is non-null and unique, because the early return covers
      // every other unselected case.
      myTableModel.removeIndex(index);
      subscribeUniqueConstraint(false);
    }
    else {
      // Without a cached model, a new unsorted index on just this column is created; setUnique and
      // commit then mark it unique before it is added to the table.
      if (myCachedUc == null) myCachedUc = myTableModel.modelsCache.get(myTableModel.createIndex(new DeIndex.Item(getColumn(), DasIndex.Sorting.NONE)), IndexEditorModel.class);
      myCachedUc.setUnique(true);
      myCachedUc.commit();
      subscribeUniqueConstraint(true);
      myTableModel.addIndex(myCachedUc.getObject());
    }
    myTableModel.commit();
  }

  @NotNull
  public DeColumn getColumn() {
    return getColumnModel().getObject();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @Override
  @NotNull
  public ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  @Override
  protected void updateFromModelImpl() {
    // The cached key and index models are committed before the checkboxes are read from the table
    // model.
    if (myCachedUc != null) myCachedUc.commit();
    if (myCachedPk != null) myCachedPk.commit();

    // Unique is shown only for a unique index on exactly this column; primary key only when the
    // key's column list is exactly this column.
    setValue(myUniqueCheckBox, getColumnIndex(getColumn(), true) != null);
    setValue(myPrimaryKeyCheckBox, getColumnPrimaryKey(getColumn()) != null);
  }

  public DatabaseColumnEditor getColumnEditor() {
    return myColumnEditor;
  }

  /**
   * Matches only indexes whose columns are exactly this one column, compared by identity; the
   * first match wins. For an index on (a, b), looking up a gets next() == a, but hasNext() is
   * still true, so that index is skipped.
   */
  private DeIndex getColumnIndex(@NotNull DeColumn column, boolean unique) {
    for (DeIndex o : myTableModel.getIndices()) {
      if (unique && !o.unique) continue;
      final Iterator<DeColumn> it = o.getColumns().iterator();
      if (it.hasNext() && it.next() == column && !it.hasNext()) {
        return o;
      }
    }
    return null;
  }

  private DeTableKey getColumnPrimaryKey(@NotNull DeColumn column) {
    DeTableKey pk = myTableModel.getPrimaryKey();
    // List equality compares elements, so a composite key containing the column does not count.
    return pk != null && pk.columns.equals(Collections.singletonList(column)) ? pk : null;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myColumnEditor.getPreferredFocusedComponent();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myColumnEditor.getComponent();
  }

  @Override
  @NotNull
  public JComponent[] getFocusableComponents() {
    return ArrayUtil.mergeArrays(myColumnEditor.getFocusableComponents(), new JComponent[]{myUniqueCheckBox, myPrimaryKeyCheckBox});
  }

  @Override
  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Recomputes the text when no editor is active in the columns editor or nothing is cached;
    // otherwise it returns the cached text. The assignment expression stores the fresh text.
    return myColumnsEditor.getActiveEditor() == null || myCachedText == null ? myCachedText = getColumnDefinition() : myCachedText;
  }

  void dropCache() {
    myCachedText = null;
  }

  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getColumnDefinition() {
    // Name fragments come first, then padding to the longest column name, then the definition. For
    // a longest name of 10 and the name "id", padText receives 10 and 2.
    final DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    Iterable<Pair<String, TextAttributesKey>> name = getColumnName();

    final DeColumn column = getColumnModel().getObject();

    // name
    int length = myColumnsEditor.getMaxColumnNameLength();
    int currentLength = DatabaseEditorUtil.computeLength(name);
    DatabaseEditorUtil.padText(res, length, currentLength);

    // definition
    final String type = column.dataType;
    final DeTableKey key = column.table.keys.getPrimaryKey();
    // This check, unlike the checkbox, marks membership in a composite primary key too.
    String pk = key != null && ContainerUtil.find(key.getColumns(), column) != null ? " -- part of primary key" : "";
    String comment = column.comment != null ? " /*" + column.comment + "*/" : "";
    String defaultText = column.defaultValue != null ? " default " + column.defaultValue : "";
    // Order is type, default, key note, comment. Newlines become the return symbol ⏎ so the row
    // stays one line.
    String text = (type + defaultText + pk + comment).replaceAll("\n", "\u23CE");
    return Iterables.concat(name, res.append(text, null).build());
  }

  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getColumnName() {
    return JBIterable.of(Pair.create(getColumnModel().getObject().name, null));
  }

  @Override
  public boolean isObjectValid() {
    return true;
  }

  @TestOnly
  @NotNull
  public JCheckBox getUniqueCheckBox() {
    return myUniqueCheckBox;
  }

  @TestOnly
  @NotNull
  public JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  @Nullable
  @Override
  public DeObject getKeyObject() {
    return getColumn();
  }

  /**
   * Builds the checkbox capabilities from the stored table and column, either of which may be null
   * when nothing exists yet.
   */
  @NotNull
  public static DatabaseEditorCapabilities.TableColumnEditorCaps getTableColumnCaps(@NotNull DatabaseEditorCapabilities.TableEditorCaps tableCaps, @Nullable BasicTable table, @Nullable BasicTableColumn column) {
    // A column cannot be given without its table; the key loop below dereferences table whenever
    // column is non-null.
    assert table != null || column == null;

    BasicKey pk = table == null ? null : table.getPrimaryKey();
    // True only when the primary key has exactly one column with this column's name.
    boolean isPk = pk != null && column != null && pk.getColNames().size() == 1 && pk.getColNames().contains(column.getName());
    boolean isUnique = false;
    if (column != null)
      for (BasicKey o : table.getKeys()) {
        // Any key whose only column is this column marks it unique; the loop stops at the first
        // match.
        if (o.getColNames().size() == 1 && o.getColNames().contains(column.getName())) {
          isUnique = true;
          break;
        }
      }

    // Passes whether the table has any primary key, and whether a column was given to choose the
    // column caps.
    return new DatabaseEditorCapabilities.TableColumnEditorCaps(tableCaps, tableCaps.getColumnCaps(column != null), pk != null, isPk, isUnique);
  }
}
