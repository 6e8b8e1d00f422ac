/*
 * Compares two database result grids side by side and highlights the differing rows, cells and
 * skipped rows and columns in each grid. The constructor takes settings from the project's
 * TableDiffSettingsHolder service, or fresh defaults, and builds the scroll-sync helper and the
 * prev/next navigator. onInit then attaches the scroll listeners, the divider painter and the grid
 * listeners. performRediff computes a TableDiffResult through TableDiffAdapter.process under a
 * progress indicator and returns a Runnable that replaces the old highlighting. The stored row
 * ranges drive scroll alignment, divider polygons and difference navigation alike. Toolbar changes
 * rediff at once, while grid content changes schedule a rediff 500 ms later.
 */
package com.intellij.database.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.CellColors;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridListener;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.grid.CellAttributes;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.table.TableScrollPane;
import com.intellij.database.util.DbUIUtil;
import com.intellij.diff.DiffContext;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.util.BaseSyncScrollable;
import com.intellij.diff.tools.util.DiffDataKeys;
import com.intellij.diff.tools.util.DiffNotifications;
import com.intellij.diff.tools.util.DiffSplitter;
import com.intellij.diff.tools.util.PrevNextDifferenceIterable;
import com.intellij.diff.tools.util.StatusPanel;
import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.tools.util.side.TwosideDiffViewer;
import com.intellij.diff.util.DiffDividerDrawUtil;
import com.intellij.diff.util.DiffDrawUtil;
import com.intellij.diff.util.Range;
import com.intellij.diff.util.Side;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.JBColor;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TableDiffViewer extends TwosideDiffViewer<TableEditorHolder> {
  private final TableDiffSettingsHolder.Settings mySettings;

  /**
   * Each pair holds a row range and a flag: true marks a fuzzy-matched range (painted FM_MATCHED
   * and ignored by navigation and scroll anchors), false a real insert, remove or replace. The
   * list is replaced by each rediff result and emptied by clearDiffPresentation.
   */
  private List<Pair<TableDiffBuilder.RowDiffRange, Boolean>> myFuzzyRowDifferences = Collections.emptyList();
  private List<TableDiffBuilder.CellDiff> myCellDifferences = Collections.emptyList();

  private VisibleAreaListener myScrollListener;
  private final TableSyncScrollSupport.TableViewerSyncScrollSupport mySyncScrollListener;
  private final PrevNextDifferenceIterable myPrevNextDifferenceIterable;
  @NotNull private final StatusPanel myStatusPanel;
  /**
   * Created with this viewer as parent, it carries the delayed rediffs requested by
   * MyDataGridListener.
   */
  private final Alarm myAlarm = new Alarm(this);

  TableDiffViewer(DiffContext context, DiffRequest request) {
    super(context, (ContentDiffRequest)request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);

    // With no project in the context there is no service, so a new default Settings instance is
    // used instead.
    TableDiffSettingsHolder service = context.getProject() == null ? null : ServiceManager.getService(context.getProject(), TableDiffSettingsHolder.class);
    mySettings = service == null ? new TableDiffSettingsHolder.Settings() : service.getState();
    myStatusPanel = new StatusPanel();
    myPrevNextDifferenceIterable = new MyPrevNextDifferenceIterable();
    SyncScrollSupport.SyncScrollable scrollable = new MySyncScrollable();
    // Needs both editors, which exist only after the super constructor has built the editor
    // holders.
    mySyncScrollListener = new TableSyncScrollSupport.TableViewerSyncScrollSupport(getEditor1(), getEditor2(), scrollable);

    myContentPanel.repaint();
  }

  @NotNull
  TableDiffEditor getEditor2() {
    // The holder at index 1 is the second side; getEditor1 uses index 0.
    return getEditorHolders().get(1).getEditor();
  }

  @NotNull
  TableDiffEditor getEditor1() {
    return getEditorHolders().get(0).getEditor();
  }

  @Override
  @Nullable
  protected List<AnAction> createToolbarActions() {
    List<AnAction> actions = super.createToolbarActions();
    // The superclass may return no list, so an empty one is started before the table-specific
    // actions are added.
    if (actions == null) {
      actions = new ArrayList<>();
    }
    actions.add(new CheckboxAction(DatabaseBundle.messagePointer("checkbox.detect.column.insertion"),
                                   DatabaseBundle.messagePointer("tooltip.detect.column.insertion"), null) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return mySettings.detectColumnInsertion;
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        mySettings.detectColumnInsertion = state;
        // Changing the option invalidates the current result, so the diff is recomputed at once.
        rediff();
      }
    });
    // Starts at the saved threshold with no practical upper bound; update() later lowers the
    // maximum to the column count.
    actions.add(new SpinnerAction(new SpinnerNumberModel(mySettings.columnMismatchThreshold, 0, Integer.MAX_VALUE, 1),
                                  DatabaseBundle.message("TableDiffViewer.action.tolerance.text"),
                                  DatabaseBundle.message("TableDiffViewer.action.number.allowed.column.mismatches.description"), null) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        // The tolerance cannot exceed the narrower grid. For example, with 5 visible columns on
        // the left and 3 on the right, the maximum becomes 3 and a current value of 4 is lowered
        // to 3. The value is lowered before the maximum is set, so the model never holds a value
        // above its limit.
        int columns = Math
          .min(getEditor1().getDataGrid().getVisibleColumnCount(), getEditor2().getDataGrid().getVisibleColumnCount());
        SpinnerNumberModel model = (SpinnerNumberModel)myField.getModel();
        // Boxed to a Comparable so it can be compared with the model's maximum through equals.
        Comparable<Integer> number = columns;
        if (!model.getMaximum().equals(number)) {
          if (((Number)model.getValue()).intValue() > columns) model.setValue(columns);
          model.setMaximum(columns);
        }
        super.update(e);
      }

      @Override
      public Object getValue() {
        return mySettings.columnMismatchThreshold;
      }

      @Override
      public void setValue(Object value) {
        Number val = (Number)value;
        // The spinner value is written straight into the settings and the diff is recomputed.
        mySettings.columnMismatchThreshold = val.intValue();
        rediff();
      }
    });
    return actions;
  }

  public static boolean canShowRequest(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return TwosideDiffViewer.canShowRequest(context, request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Only the first editor's pane is changed, and only when it is a TableScrollPane; tryCast
    // yields null otherwise.
    TableScrollPane scrollPane = ObjectUtils.tryCast(getEditor1().getDataGrid().getMainResultViewComponent(), TableScrollPane.class);
    if (scrollPane != null) {
      scrollPane.setFlipControls(true);
    }

    MyDividerPainter painter = new MyDividerPainter();
    myContentPanel.setPainter(painter);

    // One listener serves both editors: it forwards the event to the sync-scroll support and
    // repaints the content panel so the divider polygons follow the scroll.
    myScrollListener = new VisibleAreaListener() {
      @Override
      public void visibleAreaChanged(@NotNull VisibleAreaEvent e) {
        mySyncScrollListener.visibleAreaChanged(e);
        myContentPanel.repaint();
      }
    };
    getEditor1().getScrollingModel().addVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().addVisibleAreaListener(myScrollListener);

    // Each grid gets its own listener instance, so each has its own myUpdating flag.
    getEditor1().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor1());
    getEditor2().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor2());
  }

  @Override
  public void onDispose() {
    // The same shared listener added in onInit is removed from both scrolling models before the
    // superclass disposes.
    getEditor1().getScrollingModel().removeVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().removeVisibleAreaListener(myScrollListener);
    super.onDispose();
  }

  @Override
  protected void onSlowRediff() {
    super.onSlowRediff();
    // Shows the busy state while a slow rediff runs; clearDiffPresentation turns it off when
    // results or an error are applied.
    myStatusPanel.setBusy(true);
  }

  @NotNull
  @Override
  protected Runnable performRediff(@NotNull ProgressIndicator indicator) {
    // Cancellation is rethrown so the caller sees it. Any other failure is logged, and the
    // returned Runnable shows an error notification instead of results.
    try {
      indicator.checkCanceled();
      TableDiffEditor.DiffTablePanel g1 = getEditor1().getDataGrid();
      TableDiffEditor.DiffTablePanel g2 = getEditor2().getDataGrid();

      // Inactive rows and columns of each grid are passed in; the result reports which of them
      // were skipped so they can be marked below.
      TableDiffBuilder.TableDiffResult diffResult = TableDiffAdapter
        .process(g1, g1.getInactiveRows(), g1.getInactiveCols(), g2, g2.getInactiveRows(), g2.getInactiveCols(), mySettings, indicator);

      // The computation above runs under the indicator, and the presentation is applied only when
      // this Runnable runs, after old highlighting is cleared.
      return () -> {
        clearDiffPresentation();

        if (diffResult.isEqual()) {
          myPanel.addNotification(DiffNotifications.createEqualContents());
        }

        myFuzzyRowDifferences = diffResult.rowDiff;
        myCellDifferences = diffResult.cellDiff;

        TableDiffEditor.DiffTablePanel g11 = getEditor1().getDataGrid();
        TableDiffEditor.DiffTablePanel g21 = getEditor2().getDataGrid();

        for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
          TableDiffBuilder.RowDiffRange diff = pair.first;
          // Matched ranges use FM_MATCHED. Otherwise the colour follows the range type, with the
          // underlined variant when the range is empty on that side. For example, an insert with
          // begin1 = end1 = 4 and begin2..end2 = 4..6 gets INSERT_UNDERLINED on the left, marking
          // the insertion point, and INSERT on the right.
          CellAttributesKey attributes1 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), diff.begin1 == diff.end1);
          CellAttributesKey attributes2 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), diff.begin2 == diff.end2);
          g11.highlightRowOrCol(diff.begin1, diff.end1, attributes1, true);
          g21.highlightRowOrCol(diff.begin2, diff.end2, attributes2, true);
        }
        for (TableDiffBuilder.CellDiff diff : myCellDifferences) {
          // Cell mismatches are applied after the row ranges, each cell marked in both grids at
          // its own coordinates.
          g11.highlightCell(diff.row1, diff.col1, CellColors.FM_MISMATCHED);
          g21.highlightCell(diff.row2, diff.col2, CellColors.FM_MISMATCHED);
        }
        // The last argument is false for columns and true for rows, matching the row-range calls
        // above; both kinds use the EXCLUDE_COLUMN colour.
        g11.highlightRowsOrCols(diffResult.skippedCols1, CellColors.EXCLUDE_COLUMN, false);
        g21.highlightRowsOrCols(diffResult.skippedCols2, CellColors.EXCLUDE_COLUMN, false);
        g11.highlightRowsOrCols(diffResult.skippedRows1, CellColors.EXCLUDE_COLUMN, true);
        g21.highlightRowsOrCols(diffResult.skippedRows2, CellColors.EXCLUDE_COLUMN, true);

        getComponent().repaint();
      };
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Throwable e) {
      LOG.error(e);
      return () -> {
        clearDiffPresentation();
        myPanel.addNotification(DiffNotifications.createError());
      };
    }
  }

  /**
   * Used before applying a new result and on error: it resets the busy state, notifications,
   * stored differences and both grids' highlighting.
   */
  private void clearDiffPresentation() {
    myStatusPanel.setBusy(false);
    myPanel.resetNotifications();
    myFuzzyRowDifferences = Collections.emptyList();
    myCellDifferences = Collections.emptyList();
    getEditor1().getDataGrid().clearHighlighting();
    getEditor2().getDataGrid().clearHighlighting();
  }

  @NotNull
  @Override
  protected JComponent getStatusPanel() {
    return myStatusPanel;
  }

  @Nullable
  TableDiffEditor getCurrentEditor() {
    return getCurrentEditorHolder().getEditor();
  }

  @Override
  @Nullable
  public Object getData(@NotNull @NonNls String dataId) {
    // A fixed help topic id is returned for help requests; the navigator answers the prev/next
    // difference key.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.dialogs.diff.table";
    }
    else if (DiffDataKeys.PREV_NEXT_DIFFERENCE_ITERABLE.is(dataId)) {
      return myPrevNextDifferenceIterable;
    }
    return super.getData(dataId);
  }

  /**
   * Maps rows between the two sides for synchronized scrolling, using the stored row ranges as
   * anchors.
   */
  private class MySyncScrollable extends BaseSyncScrollable {
    @Override
    public boolean isSyncScrollEnabled() {
      return true;
    }

    @NotNull
    @Override
    public Range getRange(@NotNull Side baseSide, int line) {
      // Without row differences the anchor walk below is skipped and idRange is used.
      if (myFuzzyRowDifferences.isEmpty()) {
        return idRange(line);
      }
      return super.getRange(baseSide, line);
    }

    @Override
    protected void processHelper(@NotNull ScrollHelper helper) {
      // Anchors are fed in order: (0, 0), then the start and end of each non-matched range, then
      // both row counts. Processing stops as soon as the helper returns false.
      if (!helper.process(0, 0)) return;

      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) continue;
        TableDiffBuilder.RowDiffRange diff = pair.first;
        if (!helper.process(diff.begin1, diff.begin2)) return;
        if (!helper.process(diff.end1, diff.end2)) return;
      }

      // The final anchor pairs the row counts of the DATABASE_DATA models, so the tail after the
      // last difference aligns.
      GridModel<DataConsumer.Row, DataConsumer.Column> model1 = getEditor1().getDataGrid().getDataModel(DataAccessType.DATABASE_DATA);
      GridModel<DataConsumer.Row, DataConsumer.Column> model2 = getEditor2().getDataGrid().getDataModel(DataAccessType.DATABASE_DATA);
      helper.process(model1.getRowCount(), model2.getRowCount());
    }
  }

  private class MyDividerPainter implements DiffSplitter.Painter, TableDiffDividerDrawUtil.DividerPaintable {
    /**
     * Index 0 belongs to the first editor and index 1 to the second, in the order paintPolygons
     * expects.
     */
    private final DiffSupport[] myDiffSupports = new DiffSupport[]{new TableDiffSupport(getEditor1()), new TableDiffSupport(getEditor2())};

    @Override
    public void paint(@NotNull Graphics g, @NotNull JComponent divider) {
      Graphics2D gg = DiffDividerDrawUtil.getDividerGraphics(g, divider, getEditor1().getComponent());

      // The whole clip area is filled with the scheme's divider colour before the polygons are
      // drawn over it.
      gg.setColor(DiffDrawUtil.getDividerColorFromScheme(myDiffSupports[0].getEditorColorsScheme()));
      gg.fill(gg.getClipBounds());

      TableDiffDividerDrawUtil.paintPolygons(gg, divider.getWidth(), myDiffSupports[0], myDiffSupports[1], this);

      gg.dispose();
    }

    @Override
    public void process(@NotNull Handler handler) {
      GridColorsScheme scheme = getEditor1().getDataGrid().getColorsScheme();
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        TableDiffBuilder.RowDiffRange rg = pair.first;
        // Unlike the grid highlighting, the divider always uses the non-underlined key, so
        // empty-side ranges get plain colours. A missing background falls back to white.
        CellAttributes attrs = scheme.getAttributes(pair.second ? CellColors.FM_MATCHED : getAttributeKeys(rg.getType(), false));
        Color bg = ObjectUtils.chooseNotNull(attrs.getBackgroundColor(), JBColor.WHITE);
        // Each range becomes one polygon joining begin1..end1 on the left to begin2..end2 on the
        // right; a false return ends the walk.
        if (!handler.process(rg.begin1, rg.end1, rg.begin2, rg.end2, bg)) return;
      }
    }
  }

  @NotNull
  public static CellAttributesKey getAttributeKeys(TableDiffBuilder.DiffType type, boolean underlined) {
    if (type == TableDiffBuilder.DiffType.INSERT) {
      return underlined ? CellColors.INSERT_UNDERLINED : CellColors.INSERT;
    }
    else if (type == TableDiffBuilder.DiffType.REMOVE) {
      return underlined ? CellColors.REMOVE_UNDERLINED : CellColors.REMOVE;
    }
    else {
      return underlined ? CellColors.REPLACE_UNDERLINED : CellColors.REPLACE;
    }
  }

  private class MyPrevNextDifferenceIterable implements PrevNextDifferenceIterable {
    /**
     * Returns -1 when there is no current editor, and 0 when the selected row is not valid in the
     * view, so navigation then starts from the top.
     */
    private int getCurrentRow() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return -1;
      ViewIndex<DataConsumer.Row> row = editor.getDataGrid().getSelectionModel().getSelectedRow().toView(editor.getDataGrid());
      return row.isValid(editor.getDataGrid()) ? row.asInteger() : 0;
    }

    private void setCurrentRow(int row) {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return;
      // Clamps to the last visible row; for example, a request for row 12 in a grid with 10
      // visible rows selects row 9. The view index is converted to a model index for selection,
      // then the caret is scrolled to the centre.
      row = Math.min(row, editor.getDataGrid().getVisibleRows().size() - 1);
      editor.getDataGrid().getSelectionModel().setRowSelection(ViewIndex.forRow(editor.getDataGrid(), row).toModel(editor.getDataGrid()),
                                                               true);
      editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
    }

    private int getNumberOfRows() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return 0;
      return editor.getDataGrid().getVisibleRows().size();
    }

    @Override
    public boolean canGoNext() {
      int row = getCurrentRow();
      // Going forward needs a current row that is not the last one, and a last non-matched range
      // that starts below it on the current side. For example, with the current row 3 and a last
      // mismatch starting at 7, this returns true.
      if (row == -1 || row >= getNumberOfRows() - 1) return false;
      TableDiffBuilder.RowDiffRange diff = getLastMismatch();
      return diff != null && getCurrentSide().select(diff.begin1, diff.begin2) > row;
    }

    @Override
    public void goNext() {
      int row = getCurrentRow();
      int nextRow = -1;
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) continue;
        TableDiffBuilder.RowDiffRange diff = pair.first;
        // Side.select takes begin1 on the left and begin2 on the right; the first non-matched
        // range in list order that starts after the current row is chosen.
        int currentRow = getCurrentSide().select(diff.begin1, diff.begin2);
        if (currentRow > row) {
          nextRow = currentRow;
          break;
        }
      }
      if (nextRow != -1) {
        setCurrentRow(nextRow);
      }
    }

    @Nullable
    private TableDiffBuilder.RowDiffRange getLastMismatch() {
      for (int i = myFuzzyRowDifferences.size() - 1; i >= 0; i--) {
        Pair<TableDiffBuilder.RowDiffRange, Boolean> pair = myFuzzyRowDifferences.get(i);
        if (!pair.second) return pair.first;
      }
      return null;
    }

    @Nullable
    private TableDiffBuilder.RowDiffRange getFirstMismatch() {
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (!pair.second) return pair.first;
      }
      return null;
    }

    @Override
    public boolean canGoPrev() {
      // With no stored ranges there is nothing to go back to, so the row lookup is skipped.
      if (myFuzzyRowDifferences.isEmpty()) return false;
      int row = getCurrentRow();
      if (row == -1) return false;
      TableDiffBuilder.RowDiffRange diff = getFirstMismatch();
      // Going back needs the first non-matched range to end above the current row on the current
      // side.
      return diff != null && getCurrentSide().select(diff.end1, diff.end2) < row;
    }

    @Override
    public void goPrev() {
      int row = getCurrentRow();
      int prevRow = -1;
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) continue;
        TableDiffBuilder.RowDiffRange diff = pair.first;
        // Walks forward and keeps the start of each non-matched range whose end is not past the
        // current row, stopping at the first that ends beyond it. For example, with ranges 2..4
        // and 8..10: row 9 gives 2, and rows 10 or 12 give 8.
        int currentRowEnd = getCurrentSide().select(diff.end1, diff.end2);
        if (currentRowEnd > row) {
          break;
        }
        prevRow = getCurrentSide().select(diff.begin1, diff.begin2);
      }
      if (prevRow != -1) {
        setCurrentRow(prevRow);
      }
    }
  }

  private class MyDataGridListener implements DataGridListener {
    /**
     * Set only while updateStates runs, so content-change notifications fired from inside it are
     * ignored instead of queueing more updates.
     */
    private boolean myUpdating;

    /**
     * Selection changes do not affect the comparison, so nothing is done.
     */
    @Override
    public void onSelectionChanged(DataGrid dataGrid) {

    }

    @Override
    public void onContentChanged(DataGrid dataGrid, @Nullable Object requestor) {
      if (myUpdating) return;
      // The state update and the rediff are deferred to a later UI event. Each processed change
      // then adds its own rediff request to the alarm, delayed by 500 ms.
      DbUIUtil.invokeLater(() -> {
        try {
          myUpdating = true;
          ((TableDiffEditor.DiffTablePanel)dataGrid).updateStates();
        }
        finally {
          myUpdating = false;
        }
        myAlarm.addRequest(() -> rediff(), 500);
      });
    }
  }
}
