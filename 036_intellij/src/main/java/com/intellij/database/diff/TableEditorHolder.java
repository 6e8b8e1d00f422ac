/*
 * Holds one side of a table diff. The factory builds a TableDiffEditor on the content's hook-up,
 * and the holder owns both that editor and the disposable the hook-up was obtained for, so
 * disposing the holder releases them together. The factory accepts only TableDiffContent.
 */
package com.intellij.database.diff;

import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** A table diff's side: the grid editor of its content's data. */
class TableEditorHolder extends EditorHolder {
  private final TableDiffEditor myEditor;

  TableEditorHolder(@NotNull TableDiffEditor editor, @NotNull Disposable hookUpLife) {
    myEditor = editor;
    // Registering both as children ties their disposal to this holder's.
    Disposer.register(this, editor);
    Disposer.register(this, hookUpLife);
  }

  @NotNull TableDiffEditor getEditor() {
    return myEditor;
  }

  @Override
  public JComponent getComponent() {
    return myEditor.getComponent();
  }

  static final class TableEditorHolderFactory extends EditorHolderFactory<TableEditorHolder> {
    static final TableEditorHolderFactory INSTANCE = new TableEditorHolderFactory();

    @Override
    public TableEditorHolder create(DiffContent content, DiffContext context) {
      // the side's hook-up lives as long as the holder
      Disposable life = Disposer.newDisposable();
      // The cast relies on canShowContent having admitted only TableDiffContent.
      return new TableEditorHolder(new TableDiffEditor(context, ((TableDiffTool.TableDiffContent)content).getHookUp(life)), life);
    }

    @Override
    public boolean canShowContent(DiffContent content, DiffContext context) {
      return content instanceof TableDiffTool.TableDiffContent;
    }
  }
}
