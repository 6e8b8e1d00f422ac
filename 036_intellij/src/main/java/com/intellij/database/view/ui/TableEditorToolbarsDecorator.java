/*
 * Defines how the four lists of a table editor (columns, keys, indexes, foreign keys) get their
 * toolbars. Each method takes the DBMS's editing capabilities, the editor and the list's table,
 * and returns a ToolbarDecorator for that table. The default subclass maps each list to its
 * capability entry and turns off the add, remove and move actions that entry does not allow.
 * Subclasses can override decorate or single methods.
 */
package com.intellij.database.view.ui;

import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the toolbars of a table editor's lists (columns, keys, indexes, foreign keys).
 */
public abstract class TableEditorToolbarsDecorator {
  /**
   * Implementations return a decorator for the columns table, and the other three methods follow
   * the same contract for their lists.
   */
  public abstract @NotNull ToolbarDecorator decorateColumns(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                            @NotNull DatabaseTableEditor editor,
                                                            @NotNull JBTable table);

  public abstract @NotNull ToolbarDecorator decorateKeys(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                         @NotNull DatabaseTableEditor editor,
                                                         @NotNull JBTable table);

  public abstract @NotNull ToolbarDecorator decorateIndices(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                            @NotNull DatabaseTableEditor editor,
                                                            @NotNull JBTable table);

  public abstract @NotNull ToolbarDecorator decorateForeignKeys(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                                @NotNull DatabaseTableEditor editor,
                                                                @NotNull JBTable table);

  /** Add, remove and move buttons over each list, those the DBMS does not allow left out. */
  public static class DefaultToolbarsDecorator extends TableEditorToolbarsDecorator {
    /**
     * This protected hook is shared by all four overrides, so changing it changes every list's
     * toolbar.
     */
    protected @NotNull ToolbarDecorator decorate(@NotNull DatabaseEditorCapabilities.ListCapability list, @NotNull JBTable table) {
      // The checks below only take actions away from what the decorator offers by default.
      ToolbarDecorator decorator = ToolbarDecorator.createDecorator(table);
      if (!list.canAdd()) decorator.disableAddAction();
      if (!list.canRemove()) decorator.disableRemoveAction();
      // One flag covers both move buttons, so up and down are allowed or refused together.
      if (!list.canReorder()) decorator.disableUpDownActions();
      // It is returned before any panel is made, so callers can still add actions or settings to
      // it.
      return decorator;
    }

    @Override
    public @NotNull ToolbarDecorator decorateColumns(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                     @NotNull DatabaseTableEditor editor,
                                                     @NotNull JBTable table) {
      return decorate(caps.getColumns(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateKeys(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                  @NotNull DatabaseTableEditor editor,
                                                  @NotNull JBTable table) {
      return decorate(caps.getAltKeys(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateIndices(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                     @NotNull DatabaseTableEditor editor,
                                                     @NotNull JBTable table) {
      return decorate(caps.getIndices(), table);
    }

    @Override
    public @NotNull ToolbarDecorator decorateForeignKeys(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                                                         @NotNull DatabaseTableEditor editor,
                                                         @NotNull JBTable table) {
      return decorate(caps.getForeignKeys(), table);
    }
  }
}
