/*
 * Builds the import dialog's table editor by taking the base editor's tab providers and replacing
 * the columns tab with one whose column editors are MappingColumnEditor instances. Control passes
 * from getTabProviders to the replacement tab's newColumnEditor and then to its createEditor. At
 * each level an anonymous subclass overrides one factory method. The import's typed editor state
 * is what reaches the mapping editors, so getState narrows the base class's state back to
 * ImportEditorState<T>.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportEditorState;
import com.intellij.database.view.editors.DatabaseColumnEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DatabaseTableColumnEditor;
import com.intellij.database.view.editors.DatabaseTableColumnsEditor;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The import dialog's editor of the target table: each column's editor also names the source column mapped to it.
 */
public class ImportDatabaseTableEditor<T extends ColumnDescriptor> extends DatabaseTableEditor {
  public ImportDatabaseTableEditor(@NotNull ImportEditorState<T> state,
                                   @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                   @NotNull TableEditorModel tableModel) {
    super(state, caps, tableModel);
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull ImportEditorState<T> getState() {
    // The constructor hands super nothing but an ImportEditorState<T>, and this cast relies on
    // that; T is erased, hence the suppressed warning.
    return (ImportEditorState<T>)super.getState();
  }

  @Override
  protected @NotNull List<TabProvider> getTabProviders(@NotNull TableEditorToolbarsDecorator decorator,
                                                       @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    // The providers are copied into a new list so entries can be replaced without writing to the
    // list super returned.
    List<TabProvider> providers = new ArrayList<>(super.getTabProviders(decorator, caps));
    for (int i = 0; i < providers.size(); i++) {
      // Because the match is by instanceof, any subclass of DatabaseTableColumnsEditor is replaced
      // too; every other tab keeps its object and its position.
      if (providers.get(i) instanceof DatabaseTableColumnsEditor) {
        // The replacement is a new columns editor built from this editor, the same caps and the
        // same decorator, so the original provider instance is dropped.
        providers.set(i, new DatabaseTableColumnsEditor(this, caps, decorator) {
          @Override
          protected @NotNull DatabaseTableColumnEditor newColumnEditor(@NotNull ColumnEditorModel columnModel,
                                                                       @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps) {
            return new DatabaseTableColumnEditor(getState(), getTableModel(), columnModel, columnCaps, this) {
              @Override
              protected @NotNull DatabaseColumnEditor createEditor(@NotNull DatabaseEditorState state,
                                                                   @NotNull ColumnEditorModel model,
                                                                   @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps editorCaps) {
                // The editor's own typed state is passed through the outer reference; the state
                // parameter of createEditor is not used.
                return new MappingColumnEditor<>(ImportDatabaseTableEditor.this.getState(), model, editorCaps);
              }
            };
          }
        });
      }
    }
    // When no columns tab is present, the returned list is an unchanged copy of the base
    // providers.
    return providers;
  }
}
