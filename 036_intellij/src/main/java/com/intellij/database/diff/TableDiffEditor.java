/*
 * Shows table data read-only inside a diff view and lets the user mark its rows and columns as
 * active, inactive or removed. TableDiffEditor owns one DiffTablePanel and a scrolling model built
 * on it, and disposes the panel together with itself. The panel keeps the marks in two maps keyed
 * by model index, where a missing key means ACTIVE. The grid, gutter and header popup actions
 * write marks through setState, and painting reads them to strike through inactive headers, while
 * removed rows are filtered out and removed columns disabled. Highlight calls take view indices,
 * swap axes when the view is transposed, and record their handles so clearHighlighting can remove
 * them later.
 */
package com.intellij.database.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.Index;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.datagrid.ViewIndexSet;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.ResultView;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridMarkupModel;
import com.intellij.database.run.ui.grid.GridRowHeader;
import com.intellij.database.run.ui.table.TableResultRowHeader;
import com.intellij.database.run.ui.TableResultView;
import com.intellij.diff.DiffContext;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.util.Alarm;
import com.intellij.util.Function;
import com.intellij.util.MathUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File editor wrapper whose only content is the diff grid; its name is the grid's display name.
 */
public class TableDiffEditor extends TableEditorBase {

  private final DiffTablePanel myDataGrid;
  /**
   * Created from the finished panel, so the panel must exist before this field is set.
   */
  private final GridScrollingModel myScrollingModel;

  public TableDiffEditor(@NotNull DiffContext context, @NotNull GridDataHookUp<Row, Column> hookUp) {
    super(context.getProject());
    myDataGrid = new DiffTablePanel(this, context, hookUp);
    myScrollingModel = new GridScrollingModel(getDataGrid());
    // Ties the panel's lifetime to the editor, so disposing the editor also disposes the panel,
    // its alarm and its listeners.
    Disposer.register(this, myDataGrid);
  }

  @Override
  public @NotNull DiffTablePanel getDataGrid() {
    return myDataGrid;
  }

  public @NotNull GridScrollingModel getScrollingModel() {
    return myScrollingModel;
  }

  @Override
  public @NotNull String getName() {
    return myDataGrid.getDisplayName();
  }

  /**
   * Result panel that refuses editing, stores per-row and per-column inclusion marks, and draws a
   * strike line through the headers of inactive rows and columns.
   */
  public static class DiffTablePanel extends TableResultPanel {
    /**
     * Turns a model index into its plain integer, which is the key used by both inclusion maps.
     */
    public static final Function<ModelIndex<?>, Integer> MI_AS_INT = Index::asInteger;
    private final FileEditor myEditor;
    private final Alarm myAlarm;
    /**
     * Handles of every highlighting added by the highlight methods, kept so clearHighlighting can
     * remove exactly those and no others.
     */
    private final List<GridMarkupModel.Highlighting> myHighlightings = ContainerUtil.createConcurrentList();
    /**
     * Model row index to mark; ACTIVE is never stored, so an empty map means every row is active.
     */
    private final TIntObjectHashMap<InclusionState> myRowsInclusion = new TIntObjectHashMap<>();
    private final TIntObjectHashMap<InclusionState> myColumnsInclusion = new TIntObjectHashMap<>();
    /**
     * The row and column flags of GenericControlAction pick the targets: true means the selected
     * indices, false means the visible indices that are not selected, and null leaves that axis
     * alone. These three act on selected rows only.
     */
    private final static AnAction[] ROW_ACTIONS = {
      // rows
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.include.selected.text"), true, null, InclusionState.ACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.exclude.selected.text"), true, null, InclusionState.INACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.remove.selected.text"), true, null, InclusionState.REMOVED)
    };
    /**
     * Same three states as the row actions, applied to the selected columns only.
     */
    private final static AnAction[] COL_ACTIONS = {
      // columns
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.include.selected.text"), null, true, InclusionState.ACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.exclude.selected.text"), null, true, InclusionState.INACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.remove.selected.text"), null, true, InclusionState.REMOVED)
    };
    /**
     * Include acts on the selected rows and columns, while exclude and remove act on every visible
     * row and column outside the selection. For example, with visible rows 0 to 2 and row 1
     * selected, cross exclude marks rows 0 and 2 INACTIVE, plus every unselected column.
     */
    private final static AnAction[] CROSS_ACTIONS = {
      // cross
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.include.selected.text"), true, true, InclusionState.ACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.exclude.selected.text"), false, false, InclusionState.INACTIVE),
      new GenericControlAction(DatabaseBundle.message("TableDiff.action.remove.selected.text"), false, false, InclusionState.REMOVED)
    };

    DiffTablePanel(@NotNull FileEditor editor, @NotNull DiffContext context, @NotNull GridDataHookUp<Row, Column> hookUp) {
      // The header action group is built twice, so two separate groups both hold the column
      // actions.
      super(Objects.requireNonNull(context.getProject()), hookUp,
            createTableActionGroup(),
            createGutterActionGroup(),
            createHeaderActionGroup(),
            createHeaderActionGroup(),
            null,
            false);
      // Bound to this panel, so pending requests are dropped when the panel is disposed.
      myAlarm = new Alarm(this);
      myEditor = editor;
      ResultView panelResultView = getResultView();
      // Header painting and the reorder listeners work only on a table view; other views keep just
      // the fields set above.
      if (!(panelResultView instanceof TableResultView)) return;
      TableResultView table = (TableResultView)panelResultView;
      // Paints the header as usual, then strikes through the column name when that column is
      // INACTIVE.
      table.getTableHeader().setDefaultRenderer(new TableResultView.MyCellRenderer(table) {
        @Override
        protected void paintComponent(Graphics g) {
          super.paintComponent(g);
          strikeColumn(g, getNameRect(), getModelIdx());
        }
      });

      table.getTableHeader().addMouseListener(new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent e) {
          // cancelAllRequests returns how many refreshes were pending, so releasing the mouse
          // after a column drag refreshes the table at once instead of waiting for the delay.
          if (myAlarm.cancelAllRequests() != 0) table.tableChanged(null);
        }
      });
      table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
        @Override
        public void columnAdded(TableColumnModelEvent e) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMoved(TableColumnModelEvent e) {
          // A move event with equal indices means nothing changed, so no refresh is scheduled.
          if (e.getFromIndex() == e.getToIndex()) return;
          myAlarm.cancelAllRequests();
          // Drag steps fire many move events; cancelling and re-adding keeps a single refresh that
          // runs 1000 ms after the last move.
          myAlarm.addRequest(() -> table.tableChanged(null), 1000);
        }

        @Override
        public void columnMarginChanged(ChangeEvent e) {
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e) {
        }
      });
    }

    /**
     * Builds a condition that rejects any value found in vals, so filtering with it keeps only the
     * values absent from the array.
     */
    private static Condition<Integer> skip(int[] vals) {
      TIntHashSet skip = new TIntHashSet(vals);
      return given0 -> !skip.contains(given0);
    }

    /**
     * With inverse set, returns the visible column indices that are not selected; otherwise the
     * selected ones. Both give model indices as integers.
     */
    private JBIterable<Integer> selectedColumns(boolean inverse) {
      if (!inverse) {
        return JBIterable.from(getSelectionModel().getSelectedColumns().asIterable()).transform(MI_AS_INT);
      }
      else {
        return JBIterable.from(getVisibleColumns().asIterable())
          .transform(MI_AS_INT)
          .filter(skip(getSelectionModel().getSelectedColumns().asArray()));
      }
    }

    /**
     * Row twin of selectedColumns: the selected rows, or with inverse the visible rows outside the
     * selection.
     */
    private JBIterable<Integer> selectedRows(boolean inverse) {
      if (!inverse) {
        return JBIterable.from(getSelectionModel().getSelectedRows().asIterable()).transform(MI_AS_INT);
      }
      else {
        return JBIterable.from(getVisibleRows().asIterable())
          .transform(MI_AS_INT)
          .filter(skip(getSelectionModel().getSelectedRows().asArray()));
      }
    }

    /**
     * Main grid menu: the standard grid popup actions followed by Rows, Columns and Cells
     * submenus.
     */
    private static ActionGroup createTableActionGroup() {
      DefaultActionGroup row = DefaultActionGroup.createPopupGroup(DatabaseBundle.messagePointer("TableDiff.action.rows.text"));
      row.addAll(ROW_ACTIONS);
      DefaultActionGroup column = DefaultActionGroup.createPopupGroup(DatabaseBundle.messagePointer("TableDiff.action.columns.text"));
      column.addAll(COL_ACTIONS);
      DefaultActionGroup cell = DefaultActionGroup.createPopupGroup(DatabaseBundle.messagePointer("TableDiff.action.cells.text"));
      cell.addAll(CROSS_ACTIONS);
      return new DefaultActionGroup(DataGridUtil.getGridPopupActions(),
                                    row,
                                    column,
                                    cell);
    }

    /**
     * Row gutter menu: the standard grid popup actions with the row actions appended at the top
     * level.
     */
    private static ActionGroup createGutterActionGroup() {
      return new DefaultActionGroup(JBIterable
                                      .<AnAction>of(DataGridUtil.getGridPopupActions())
                                      .append(ROW_ACTIONS)
                                      .toList());
    }

    private static ActionGroup createHeaderActionGroup() {
      return new DefaultActionGroup(COL_ACTIONS);
    }


    /**
     * Height of the given row, or 0 when the view is not a table.
     */
    public int getRowHeight(int row) {
      ResultView resultView = getResultView();
      return resultView instanceof TableResultView ? ((TableResultView)resultView).getRowHeight(row) : 0;
    }

    /**
     * Removes only the highlightings this panel recorded, then forgets their handles.
     */
    public void clearHighlighting() {
      getMarkupModel().removeAllHighlightings(myHighlightings);
      myHighlightings.clear();
    }

    /**
     * Highlights each listed index on its own; passing idx and idx + 1 makes each call cover
     * exactly one index.
     */
    public void highlightRowsOrCols(TIntArrayList ids, CellAttributesKey cellAttributes, boolean row) {
      for (int i = 0; i < ids.size(); i++) {
        int idx = ids.get(i);
        highlightRowOrCol(idx, idx + 1, cellAttributes, row);
      }
    }

    public void highlightRowOrCol(int begin, int end, CellAttributesKey cellAttributes, boolean row) {
      // A logical row is drawn as a column when the view is transposed, and a logical column is
      // drawn as a row, so equal flags select the column path.
      if (getResultView().isTransposed() == row) {
        highlightColumns(begin, end, cellAttributes);
      }
      else {
        highlightRows(begin, end, cellAttributes);
      }
    }

    /**
     * Highlights view rows from begin up to end, excluding end, across all visible columns and in
     * the row headers. A 0,0 range highlights nothing.
     */
    public void highlightRows(int begin, int end, CellAttributesKey cellAttributes) {
      if (end == begin && end == 0) {
        return;
      }
      // When begin equals end the range starts one lower, so a single row is still covered: begin
      // = end = 3 gives range(2, 3), which is row 2, while (2, 5) gives rows 2, 3 and 4.
      int[] range = TableDiffEditor.range(begin - (begin == end ? 1 : 0), end);
      // The range holds view positions, which are mapped to model rows before being handed to the
      // markup model.
      ModelIndexSet<Row> rows = ViewIndexSet.forRows(this, range).toModel(this);
      myHighlightings.add(getMarkupModel().highlightCells(rows, getVisibleColumns(), cellAttributes, 1));
      myHighlightings.add(getMarkupModel().highlightRowHeaders(rows, cellAttributes, 1));
    }

    /**
     * Column twin of highlightRows: marks view columns begin up to end in every visible row and in
     * the column headers.
     */
    public void highlightColumns(int begin, int end, CellAttributesKey cellAttributes) {
      if (end == begin && end == 0) {
        return;
      }
      ModelIndexSet<Row> rows = getVisibleRows();
      // Same adjustment as for rows: begin = end = 4 gives column 3 alone.
      int[] range = TableDiffEditor.range(begin - (begin == end ? 1 : 0), end);
      ModelIndexSet<Column> cols = ViewIndexSet.forColumns(this, range).toModel(this);
      myHighlightings.add(getMarkupModel().highlightCells(rows, cols, cellAttributes, 1));
      myHighlightings.add(getMarkupModel().highlightColumnHeaders(cols, cellAttributes, 1));
    }

    /**
     * Takes logical row and column indices and swaps them when the view is transposed, so the
     * highlight lands on the displayed cell.
     */
    public void highlightCell(int row, int col, CellAttributesKey key) {
      ModelIndexSet<Row> rows = ViewIndexSet.forRows(this, getResultView().isTransposed() ? col : row).toModel(this);
      ModelIndexSet<Column> cols = ViewIndexSet.forColumns(this, getResultView().isTransposed() ? row : col).toModel(this);
      myHighlightings.add(getMarkupModel().highlightCells(rows, cols, key, 1));
    }

    /**
     * Visible rows whose stored mark is INACTIVE, as model indices.
     */
    public @NotNull JBIterable<ModelIndex<Row>> getInactiveRows() {
      return JBIterable.from(getVisibleRows().asList())
        .filter(given0 -> get(myRowsInclusion, given0.asInteger()) == InclusionState.INACTIVE);
    }

    /**
     * Visible columns whose stored mark is INACTIVE, as model indices.
     */
    public @NotNull JBIterable<ModelIndex<Column>> getInactiveCols() {
      return JBIterable.from(getVisibleColumns().asList())
        .filter(given0 -> get(myColumnsInclusion, given0.asInteger()) == InclusionState.INACTIVE);
    }

    /**
     * Row header whose cells strike through the label of inactive entries, in both plain and
     * transposed layouts.
     */
    @Override
    public @NotNull GridRowHeader createRowHeader(@NotNull TableResultView table) {
      return new TableResultRowHeader(this, table, myGutterPopupActions){
        @Override
        protected @NotNull RowHeaderCellComponentBase createRegularRenderer() {
          return new RowNumberRowHeaderCellComponent() {
            @Override
            protected void drawEffects(Graphics g, Rectangle r) {
              // In the plain layout a header cell is a view row, which is mapped to its model row
              // index before the mark is looked up.
              strikeRow(g, r, ViewIndex.forRow(DiffTablePanel.this, getRow()).toModel(DiffTablePanel.this).asInteger());
            }
          };
        }

        @Override
        protected @NotNull RowHeaderCellComponentBase createTransposedRenderer() {
          return new ColumnInfoRowHeaderCellComponent() {
            @Override
            protected void drawEffects(Graphics g, Rectangle r) {
              // In the transposed layout a header cell shows a model column, so the view position
              // is mapped as a column.
              strikeRow(g, r, ViewIndex.forColumn(DiffTablePanel.this, getRow()).toModel(DiffTablePanel.this).asInteger());
            }
          };
        }
      };
    }

    protected void strikeRow(Graphics g, Rectangle r, int row) {
      // When transposed, the row header lists model columns, so the column map is consulted
      // instead of the row map.
      InclusionState state = get(getResultView().isTransposed() ? myColumnsInclusion : myRowsInclusion, row);
      if (state == InclusionState.INACTIVE) {
        strikeText(g, r);
      }
    }

    protected void strikeColumn(Graphics g, Rectangle r, int col) {
      // Mirror of strikeRow: column headers show model rows when the view is transposed.
      InclusionState state = get(!getResultView().isTransposed() ? myColumnsInclusion : myRowsInclusion, col);
      if (state == InclusionState.INACTIVE) {
        strikeText(g, r);
      }
    }

    /**
     * Draws a horizontal line across the middle of the rectangle, for example from y = 10 to 30 at
     * y = 20.
     */
    protected void strikeText(Graphics g, Rectangle r) {
      int y = r.y + r.height / 2;
      g.drawLine(r.x, y, r.x + r.width, y);
    }

    /**
     * Rows marked REMOVED are reported as filtered out; INACTIVE rows stay visible and are only
     * struck through.
     */
    @Override
    public boolean isRowFilteredOut(@NotNull ModelIndex<?> rowIdx) {
      return get(myRowsInclusion, rowIdx.asInteger()) == InclusionState.REMOVED;
    }

    @Override
    public boolean isHeaderSelecting() {
      return true;
    }

    /**
     * Stores the mark under the model index, then brings the view in line with it.
     */
    public void setState(int modelIdx, boolean row, InclusionState state) {
      set(row ? myRowsInclusion : myColumnsInclusion, modelIdx, state);
      if (row) {
        if (getResultView().isTransposed()) {
          // In the transposed view model rows appear as columns and are enabled or disabled one by
          // one; in the plain view the view instead gets a searchSessionUpdated call, and
          // isRowFilteredOut reports REMOVED rows.
          updateRowState(modelIdx, state);
        }
        else {
          getResultView().searchSessionUpdated();
        }
      }
      else {
        updateColumnState(modelIdx, state);
      }
    }

    /**
     * Re-applies every stored mark to the view, walking all model rows when transposed and all
     * model columns in both layouts.
     */
    public void updateStates() {
      GridModel<Row, Column> model = getDataModel(DataAccessType.DATABASE_DATA);
      if (getResultView().isTransposed()) {
        for (int i = 0; i < model.getRowCount(); i++) {
          updateRowState(i, get(myRowsInclusion, i));
        }
      }
      else {
        getResultView().searchSessionUpdated();
      }
      for (int i = 0; i < model.getColumnCount(); i++) {
        updateColumnState(i, get(myColumnsInclusion, i));
      }
    }

    /**
     * Disables a column only when it is REMOVED; ACTIVE and INACTIVE columns stay enabled.
     */
    private void updateColumnState(int columnModelIdx, InclusionState state) {
      ModelIndex<Column> index = ModelIndex.forColumn(this, columnModelIdx);
      boolean shouldBeEnabled = state != InclusionState.REMOVED;
      boolean enabled = isColumnEnabled(index);
      // Leaves the column untouched when it is already in the wanted state, so repeated updates
      // cause no change.
      if (enabled == shouldBeEnabled) return;
      setColumnEnabled(index, shouldBeEnabled);
    }

    private void updateRowState(int rowModelIndex, InclusionState state) {
      ModelIndex<Row> modelRow = ModelIndex.forRow(this, rowModelIndex);
      ViewIndex<Row> viewRow = modelRow.toView(this);
      boolean shouldBeEnabled = state != InclusionState.REMOVED;
      // A row counts as enabled when its model index still maps to a valid view position.
      boolean enabled = viewRow.isValid(this);
      if (enabled == shouldBeEnabled) return;
      setRowEnabled(modelRow, shouldBeEnabled);
    }

    /**
     * Diff content is read-only, so both editing switches report false.
     */
    @Override
    public boolean isEditable() {return false;}

    @Override
    public boolean isCellEditingAllowed() {return false;}

    /**
     * Gives the pixel corner of a view cell. Indices past the last row or column are clamped to it
     * and the far edge is used instead of the near one.
     */
    public @NotNull Point getCellPosition(int row, int column) {
      ResultView resultView = getResultView();
      if (!(resultView instanceof TableResultView)) return new Point();
      TableResultView table = (TableResultView)resultView;
      // These flags are taken before clamping, since clamping would hide that the index was out of
      // range.
      boolean rowLess = row < table.getRowCount();
      boolean columnLess = column < table.getColumnCount();
      // An empty table has no cell rectangle, so the origin is returned.
      if (table.getRowCount() == 0 || table.getColumnCount() == 0) return new Point();
      row = MathUtil.clamp(row, 0, table.getRowCount() - 1);
      column = MathUtil.clamp(column, 0, table.getColumnCount() - 1);
      Rectangle cellRect = table.getCellRect(row, column, true);
      // With 5 rows and row = 5, row is clamped to 4 and the bottom edge of row 4 is returned; row
      // = 2 gives the top edge of row 2.
      return new Point(
        (int)(columnLess ? cellRect.getMinX() : cellRect.getMaxX()),
        (int)(rowLess ? cellRect.getMinY() : cellRect.getMaxY()));
    }

    /**
     * Delegates to the table's rowAtPoint, which yields -1 when no row is under the point; a
     * non-table view gives 0.
     */
    public int getRowAtPosition(@NotNull Point position) {
      ResultView resultView = getResultView();
      return resultView instanceof TableResultView ? ((TableResultView)resultView).rowAtPoint(position) : 0;
    }

    public int getColumnAtPosition(@NotNull Point position) {
      ResultView resultView = getResultView();
      return resultView instanceof TableResultView ? ((TableResultView)resultView).columnAtPoint(position) : 0;
    }

    /**
     * Height of the table header, so callers can offset positions that are measured from the top
     * of the rows.
     */
    public int getHeaderOffset() {
      ResultView resultView = getResultView();
      return resultView instanceof TableResultView ? ((TableResultView)resultView).getTableHeader().getHeight() : 0;
    }

    @Override
    protected Object getData(@NotNull @NonNls String dataId) {
      // Answers the file editor key with the owning editor, so actions run from this grid can
      // reach it.
      if (PlatformDataKeys.FILE_EDITOR.is(dataId)) {
        return myEditor;
      }
      return super.getData(dataId);
    }

    /**
     * Inclusion mark of a row or column; each state also gives the icon shown on the actions that
     * set it.
     */
    private enum InclusionState {
      ACTIVE, INACTIVE, REMOVED;

      Icon toIcon() {
        if (this == ACTIVE) return AllIcons.General.Add;
        else if (this == INACTIVE) return AllIcons.General.Remove;
        else return AllIcons.Actions.Cancel;
      }
    }

    /**
     * Reads a mark, treating a missing key as ACTIVE.
     */
    private static InclusionState get(TIntObjectHashMap<InclusionState> states, int num) {
      return states.contains(num) ? states.get(num) : InclusionState.ACTIVE;
    }

    /**
     * Writing ACTIVE removes the key instead of storing it, which keeps the default implicit and
     * the maps holding only non-active marks.
     */
    private static void set(TIntObjectHashMap<InclusionState> states, int num, InclusionState state) {
      if (state == InclusionState.ACTIVE) {
        states.remove(num);
      }
      else {
        states.put(num, state);
      }
    }

    /**
     * Popup action that writes one inclusion state to the rows and/or columns chosen by its two
     * direction flags.
     */
    private static class GenericControlAction extends AnAction {
      /**
       * Direction flags: null skips the axis, true targets the selected indices, false targets the
       * visible indices outside the selection.
       */
      private final Boolean myRowDir;
      private final Boolean myColDir;
      private final InclusionState myState;

      GenericControlAction(@NlsActions.ActionText @NotNull String name,
                           @Nullable Boolean rowDir,
                           @Nullable Boolean colDir,
                           @NotNull InclusionState state) {
        super(name, "", state.toIcon());
        myRowDir = rowDir;
        myColDir = colDir;
        myState = state;
      }

      /**
       * Shows the action only when at least one targeted row or column does not already carry this
       * state; it stays hidden when no DiffTablePanel is in the context.
       */
      @Override
      public void update(@NotNull AnActionEvent e) {
        boolean enabled = false;
        DiffTablePanel panel = ObjectUtils.tryCast(e.getData(DatabaseDataKeys.DATA_GRID_KEY), DiffTablePanel.class);
        if (panel != null) {
          for (Integer row : getSelectedRows(panel)) {
            // Stops scanning once one differing index is found.
            if (enabled) break;
            enabled = get(panel.myRowsInclusion, row) != myState;
          }
          for (Integer col : getSelectedColumns(panel)) {
            if (enabled) break;
            enabled = get(panel.myColumnsInclusion, col) != myState;
          }
        }
        e.getPresentation().setEnabledAndVisible(enabled);
      }

      /**
       * Flags refer to logical rows and columns, so they are swapped when the view is transposed
       * because view rows then hold model columns. Selection is inverted when a flag is false.
       */
      private Iterable<Integer> getSelected(@NotNull DiffTablePanel panel, boolean row) {
        boolean transposed = panel.getResultView().isTransposed();
        Boolean rowDir = transposed ? myColDir : myRowDir;
        Boolean colDir = transposed ? myRowDir : myColDir;
        if (row && rowDir != null) return panel.selectedRows(!rowDir);
        if (!row && colDir != null) return panel.selectedColumns(!colDir);
        return JBIterable.empty();
      }

      private Iterable<Integer> getSelectedColumns(@NotNull DiffTablePanel panel) {
        return getSelected(panel, false);
      }

      private Iterable<Integer> getSelectedRows(@NotNull DiffTablePanel panel) {
        return getSelected(panel, true);
      }

      /**
       * Applies the state to the targeted columns first and then the rows, each through setState
       * so the view is updated.
       */
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        DiffTablePanel panel = ObjectUtils.tryCast(e.getData(DatabaseDataKeys.DATA_GRID_KEY), DiffTablePanel.class);
        if (panel == null) return;
        for (int idx : getSelectedColumns(panel)) {
          panel.setState(idx, false, myState);
        }
        for (int idx : getSelectedRows(panel)) {
          panel.setState(idx, true, myState);
        }
        // Repaints the whole table, so the strike lines and filtered rows reflect the new marks.
        ResultView view = panel.getResultView();
        if (view instanceof TableResultView) {
          ((TableResultView)view).tableChanged(null);
        }
      }
    }
  }

  /**
   * Returns the consecutive integers from a up to b, excluding b: range(2, 5) is {2, 3, 4}.
   * Callers must pass a less than b.
   */
  private static int[] range(int a, int b) {
    assert a < b;
    int[] res = new int[b - a];
    for (int i = 0; i < res.length; i++) {
      res[i] = i + a;
    }
    return res;
  }
}
