/*
 * Edits one key of a table as an embeddable row editor: it wraps a DatabaseKeyEditor and adds a
 * primary-key checkbox to that editor's component. The constructor builds and configures the
 * checkbox from the capabilities, then subscribes to the table and key models, then fills the UI
 * from the models. Any change in either model re-renders the UI through one shared listener.
 * Toggling the checkbox writes back to the table model and commits it. Most other queries, such as
 * component, focus, row text and validity, are delegated to the wrapped key editor.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ArrayUtil;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseTableKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseKeyEditor myKeyEditor;
  private final TableEditorModel myTableModel;
  @NotNull
  private final DatabaseEditorCapabilities.TableKeyEditorCaps myCaps;
  private final JCheckBox myPrimaryKeyCheckBox;

  /**
   * One listener instance serves both the table model and the key model, so a change in either one
   * re-renders this editor from the model.
   */
  private final EditorModelBase.Listener myObjectListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  public DatabaseTableKeyEditor(@NotNull DatabaseEditorState state,
                                @NotNull TableEditorModel tableModel,
                                @NotNull TableKeyEditorModel columnModel,
                                @NotNull DatabaseEditorCapabilities.TableKeyEditorCaps keyCaps) {
    super(state);

    myTableModel = tableModel;
    myCaps = keyCaps;
    myKeyEditor = new DatabaseKeyEditor(state, columnModel, keyCaps);
    // The wrapped key editor is disposed together with this editor.
    Disposer.register(this, myKeyEditor);

    // The checkbox lives inside the key editor's component, so getComponent returns that component
    // with the checkbox already in it.
    myKeyEditor.addComponent(myPrimaryKeyCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.primary.key")));
    myPrimaryKeyCheckBox.setMnemonic(KeyEvent.VK_P);
    // The checkbox is hidden when the primary-key capability is unsupported, and it is shown but
    // disabled when that capability is supported but unavailable.
    myPrimaryKeyCheckBox.setVisible(myCaps.getPrimaryKey().isSupported());
    myPrimaryKeyCheckBox.setEnabled(myCaps.getPrimaryKey().isAvailable());
    initSubscriptions();
    updateFromModel();
  }

  private void initSubscriptions() {
    myTableModel.addListener(myObjectListener, this);
    getTableKeyModel().addListener(myObjectListener, this);

    myPrimaryKeyCheckBox.addItemListener(e -> {
      // The guard skips the write-back while the UI is being filled from the model, so
      // programmatic checkbox updates do not feed back into setPrimaryKey.
      if (myUpdating) return;
      // Checking the box makes this key the table's primary key. Unchecking it passes null, which
      // clears the primary key. The change is committed immediately.
      myTableModel.setPrimaryKey(myPrimaryKeyCheckBox.isSelected() ? myKeyEditor.getTableKey() : null);
      myTableModel.commit();
    });
  }

  @NotNull
  public TableKeyEditorModel getTableKeyModel() {
    return myKeyEditor.getTableKeyModel();
  }

  @NotNull
  public DeTableKey getTableKey() {
    return getTableKeyModel().getObject();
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
    setValue(myPrimaryKeyCheckBox, getTableKey().isPrimary());
  }

  public DatabaseKeyEditor getKeyEditor() {
    return myKeyEditor;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myKeyEditor.getPreferredFocusedComponent();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myKeyEditor.getComponent();
  }

  @Override
  @NotNull
  public JComponent[] getFocusableComponents() {
    // Focus order lists the key editor's own components first and the checkbox last.
    return ArrayUtil.mergeArrays(myKeyEditor.getFocusableComponents(), new JComponent[]{myPrimaryKeyCheckBox});
  }

  @Override
  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    return myKeyEditor.getRowText();
  }

  @Override
  public boolean isObjectValid() {
    return myKeyEditor.isObjectValid();
  }

  @TestOnly
  @NotNull
  public JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  @Override
  @Nullable
  public DeObject getKeyObject() {
    return getTableKey();
  }

  @NotNull
  public static DatabaseEditorCapabilities.TableKeyEditorCaps getTableKeyCaps(@NotNull DatabaseEditorCapabilities.TableEditorCaps tableCaps,
                                                                              @Nullable BasicTable table,
                                                                              @Nullable BasicKey key) {
    // A key without a table is rejected when assertions are enabled.
    assert table != null || key == null;
    BasicKey pk = table == null ? null : table.getPrimaryKey();
    boolean isPk = pk != null && key != null && key.isPrimary();
    return new DatabaseEditorCapabilities.TableKeyEditorCaps(tableCaps, tableCaps.getKeyCaps(key != null), pk != null, isPk);
  }

  @Override
  @NotNull
  public DatabaseEditorCapabilities.TableKeyEditorCaps getCaps() {
    return myCaps;
  }
}
