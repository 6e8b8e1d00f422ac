/*
 * Presents a document's text, or a slice of it, as a grid. A subclass's markup turns the text into
 * columns and rows, which fill a single list model and a page model that spans every row. Any page
 * load just reads the text again. Each grid edit builds an UpdateSession over the current slice
 * and lets the markup record offset-based changes into it. The changes are written into the
 * document from the back, and the text is then read again, so the model always comes from the
 * document as written. With a range, the tracked end moves with each written change so that later
 * reads cover the changed slice.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.MutationData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid over the text of a document (or a range of it): the text is read into rows and columns by its markup, and
 * each edit in the grid is written back into the text, after which the text is read again.
 */
public abstract class DocumentDataHookUp extends GridDataHookUpBase<Row, Column> {
  /**
   * The document the grid reads and writes; changes go straight into it through replaceString.
   */
  private final Document myDocument;
  /**
   * Null means the grid covers the whole document; otherwise only its start is read from here,
   * since the end moves with edits and is kept in myRangeEnd.
   */
  private final @Nullable TextRange myRange;
  /**
   * Holds the rows and columns of the last successful read; reload replaces them all each time.
   */
  private final DataGridListModel myModel = new DataGridListModel();
  /**
   * Wraps the list model; reload sets it to one page spanning every row.
   */
  private final GridPagingModelImpl.MultiPage<Row, Column> myPageModel = new GridPagingModelImpl.MultiPage<>(myModel);
  private final DocumentLoader myLoader = new DocumentLoader();
  private final DocumentMutator myMutator = new DocumentMutator();
  /**
   * The markup from the last read, which edits run against; null before the first read or when the
   * text held no grid, in which case edit reads once more before giving up.
   */
  private @Nullable DataMarkup myMarkup;
  /**
   * End of the covered slice in document offsets, -1 without a range; applyTo shifts it by each
   * change's length difference, so a range ending at 50 ends at 53 after five characters become
   * eight.
   */
  private int myRangeEnd;

  protected DocumentDataHookUp(@NotNull Project project, @NotNull Document document, @Nullable TextRange range) {
    super(project);
    myDocument = document;
    myRange = range;
    myRangeEnd = range == null ? -1 : range.getEndOffset();
  }

  /** Reads the text into rows and columns; null where the text holds none. */
  protected abstract @Nullable DataMarkup buildMarkup(@NotNull CharSequence sequence, @Nullable GridRequestSource<Row, Column> source);

  public @NotNull Document getDocument() {
    return myDocument;
  }

  /**
   * Document offset of the slice's first character, 0 without a range; session offsets are added
   * to it when changes are written.
   */
  private int getStartOffset() {
    return myRange == null ? 0 : myRange.getStartOffset();
  }

  private @NotNull CharSequence getText() {
    CharSequence text = myDocument.getCharsSequence();
    if (text == null) return "";
    // Math.min keeps the slice within the document when the tracked end lies past its current
    // length.
    return myRange == null ? text : text.subSequence(getStartOffset(), Math.min(myRangeEnd, text.length()));
  }

  @Override
  public @NotNull DataGridListModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull GridPagingModel<Row, Column> getPageModel() {
    return myPageModel;
  }

  @Override
  public @NotNull DocumentLoader getLoader() {
    return myLoader;
  }

  @Override
  public @NotNull DocumentMutator getMutator() {
    return myMutator;
  }

  /**
   * Loads and edits notify their end before returning, so no request is ever left running and
   * cancelRequests has nothing to stop.
   */
  @Override
  public int getBusyCount() {
    return 0;
  }

  @Override
  public void cancelRequests() {
  }

  @Override
  public @NotNull String getDisplayName() {
    // The grid is named after the document's file, or empty when the document has no file.
    VirtualFile file = FileDocumentManager.getInstance().getFile(myDocument);
    return file == null ? "" : file.getName();
  }

  @Override
  public void dispose() {
  }

  /** Reads the text again into the model; false (with the error reported) where it holds no rows and columns. */
  private boolean reload(@NotNull GridRequestSource<Row, Column> source) {
    // The markup is rebuilt from the current text each time; rows are removed before the columns
    // change so old rows never sit under new columns.
    myMarkup = buildMarkup(getText(), source);
    myModel.removeRows(0, myModel.getRowCount());
    // With no grid in the text the model is left empty and the error is reported here; callers
    // then report the request as failed.
    if (myMarkup == null) {
      myModel.setColumns(List.of());
      notifyRequestError(source, DatabaseBundle.message("document.data.hook.up.no.data"), null, null);
      return false;
    }
    myModel.setColumns(myMarkup.columns);
    myModel.setRows(0, myMarkup.rows);
    // Pages are counted from 1: three rows give a page of 1 to 3, and no rows give 1 to 0.
    myPageModel.setPageStart(1);
    myPageModel.setPageEnd(myMarkup.rows.size());
    myPageModel.setTotalRowCount(myMarkup.rows.size(), true);
    return true;
  }

  /** Runs the edit on the text's markup and writes its changes to the document; the text is then read again. */
  private void edit(@NotNull GridRequestSource<Row, Column> source, @NotNull MarkupEdit edit) {
    DataMarkup markup = myMarkup;
    // Without a markup the text is read once more; when that also finds no grid, reload has
    // already reported the error and the request just fails.
    if (markup == null && reload(source)) markup = myMarkup;
    if (markup == null) {
      notifyRequestFinished(source, false);
      return;
    }
    // The session gets the slice as it is now, so the markup's offsets, taken from the last read,
    // must still match it; the read after each edit keeps them in step.
    UpdateSession session = new UpdateSession(getText());
    // The markup's own result is not used; the request's outcome is whether the text still reads
    // as a grid after the write.
    edit.run(markup, session);
    session.applyTo(this);
    // Reading again refreshes both the model and the markup, so the next edit runs on the text as
    // written.
    notifyRequestFinished(source, reload(source));
  }

  /**
   * One markup operation with its arguments bound, run by edit against the current markup and a
   * fresh session.
   */
  private interface MarkupEdit {
    boolean run(@NotNull DataMarkup markup, @NotNull UpdateSession session);
  }

  /** The rows and columns read from the text, and how each grid edit changes the text. */
  public abstract static class DataMarkup {
    /**
     * reload puts these lists straight into the model, columns first.
     */
    public final List<Column> columns;
    public final List<Row> rows;

    protected DataMarkup(@NotNull List<Column> columns, @NotNull List<Row> rows) {
      this.columns = columns;
      this.rows = rows;
    }

    /** Each edit writes its changes to the session (the text is read again after it); the result is the markup's own. */
    protected abstract boolean deleteRows(@NotNull UpdateSession session, @NotNull List<Row> sortedRows);

    protected abstract boolean insertRow(@NotNull UpdateSession session);

    protected abstract boolean cloneRow(@NotNull UpdateSession session, @NotNull Row row);

    /**
     * sortedColumns come ascending by column number and may be empty, since deleteColumns passes
     * an empty selection on.
     */
    protected abstract boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<Column> sortedColumns);

    protected abstract boolean insertColumn(@NotNull UpdateSession session);

    protected abstract boolean cloneColumn(@NotNull UpdateSession session, @NotNull Column column);

    /**
     * infos hold one entry per row, with only the cells whose row and column are still in the
     * model, in RowMutation's natural order; the mutator never passes an empty list.
     */
    protected abstract boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> infos);
  }

  /** The changes an edit makes to the text, in the text's offsets; they are written to the document together. */
  public static final class UpdateSession {
    /**
     * Offsets are relative to the session's text; an empty text deletes, and equal start and end
     * insert.
     */
    private record Change(int start, int end, String text) {
    }

    /**
     * The slice the edit sees, not the whole document; charAt and isValidOffset index into it.
     */
    private final CharSequence myText;
    private final List<Change> myChanges = new ArrayList<>();

    UpdateSession(@NotNull CharSequence text) {
      myText = text;
    }

    /**
     * The text's length is not a valid offset here, though insert takes it as the place to add at
     * the end.
     */
    public boolean isValidOffset(int offset) {
      return offset >= 0 && offset < myText.length();
    }

    public char charAt(int offset) {
      return myText.charAt(offset);
    }

    public @NotNull CharSequence getText() {
      return myText;
    }

    public void delete(@NotNull TextRange range) {
      myChanges.add(new Change(range.getStartOffset(), range.getEndOffset(), ""));
    }

    public void replace(@NotNull TextRange range, @NotNull String text) {
      myChanges.add(new Change(range.getStartOffset(), range.getEndOffset(), text));
    }

    public void insert(@NotNull String text, int offset) {
      myChanges.add(new Change(offset, offset, text));
    }

    /** Writes the changes from the last offset to the first, so that each leaves the others' offsets as they were. */
    private void applyTo(@NotNull DocumentDataHookUp hookUp) {
      // Changes are sorted on a copy, by start and then end, reversed: changes at 5..7 and 20..20
      // are written 20 first, so writing it leaves 5..7 pointing at the same characters.
      List<Change> changes = new ArrayList<>(myChanges);
      changes.sort(Comparator.comparingInt((Change c) -> c.start).thenComparingInt(c -> c.end).reversed());
      // Adds the slice's start to turn session offsets into document offsets.
      int base = hookUp.getStartOffset();
      for (Change change : changes) {
        hookUp.myDocument.replaceString(base + change.start, base + change.end, change.text);
        // Only a range has a tracked end to move; without one the slice is the whole document and
        // grows or shrinks with it.
        if (hookUp.myRange != null) hookUp.myRangeEnd += change.text.length() - (change.end - change.start);
      }
    }
  }

  /** Every page is the whole text: each load reads it again. */
  public class DocumentLoader implements GridLoader<Row, Column> {
    /**
     * Any page request reads the whole text again and reports success only when it holds a grid.
     */
    private void load(@NotNull GridRequestSource<Row, Column> source) {
      notifyRequestFinished(source, reload(source));
    }

    @Override
    public void reloadCurrentPage(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void loadNextPage(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void loadPreviousPage(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void loadLastPage(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void loadFirstPage(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<Row, Column> source) {
      // reload already set an exact total, so there is nothing to count.
      notifyRequestFinished(source, true);
    }

    @Override
    public void applyFilter(@NotNull GridRequestSource<Row, Column> source) {
      load(source);
    }

    @Override
    public void load(@NotNull GridRequestSource<Row, Column> source, int offset) {
      load(source);
    }
  }

  /** Each edit goes into the text at once: nothing is left pending. */
  public class DocumentMutator implements GridMutator.RowsMutator<Row, Column> {
    @Override
    public void mutate(@NotNull GridRequestSource<Row, Column> source,
                       @NotNull ModelIndexSet<Row> rows,
                       @NotNull ModelIndexSet<Column> columns,
                       @Nullable Object newValue,
                       boolean allowImmediateUpdate) {
      // The one new value goes into every selected cell, turned into cell mutations.
      mutate(source, DataGridUtil.createMutations(rows, columns, newValue), allowImmediateUpdate);
    }

    /** The new values, by row in row order, go into the text's cells. */
    @Override
    public void mutate(@NotNull GridRequestSource<Row, Column> source, @NotNull List<CellMutation> mutations, boolean allowImmediateUpdate) {
      // Cells are grouped by row, and cells whose row or column is no longer in the model are
      // skipped. Cells (2,1), (2,3) and (0,1) become two row mutations, one for row 2 with columns
      // 1 and 3 and one for row 0 with column 1, then sorted by RowMutation's natural order.
      Map<Row, List<ColumnQueryData>> byRow = new LinkedHashMap<>();
      for (CellMutation mutation : mutations) {
        Row row = myModel.getRow(mutation.getRow());
        Column column = myModel.getColumn(mutation.getColumn());
        if (row == null || column == null) continue;
        byRow.computeIfAbsent(row, r -> new ArrayList<>()).add(new ColumnQueryData(column, mutation.getValue()));
      }
      List<RowMutation> infos = new ArrayList<>();
      byRow.forEach((row, data) -> infos.add(new RowMutation(row, data)));
      infos.sort(null);
      // With no cell left to write, the text stays untouched and the request counts as done.
      if (infos.isEmpty()) {
        notifyRequestFinished(source, true);
        return;
      }
      edit(source, (markup, session) -> markup.update(session, infos));
    }

    @Override
    public boolean isUpdateSafe(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object newValue) {
      return true;
    }

    /**
     * Edits are written at once, so the grid never holds pending changes and every query about
     * them below answers no.
     */
    @Override
    public boolean isUpdateImmediately() {
      return true;
    }

    @Override
    public boolean hasPendingChanges() {
      return false;
    }

    @Override
    public void deleteRows(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Row> rows) {
      // Rows missing from the model are dropped and the rest ordered by row number, lowest first;
      // an empty result succeeds without an edit.
      List<Row> sorted = new ArrayList<>();
      for (ModelIndex<Row> index : rows.asList()) {
        Row row = myModel.getRow(index);
        if (row != null) sorted.add(row);
      }
      sorted.sort(Comparator.comparingInt(r -> r.rowNum));
      if (sorted.isEmpty()) {
        notifyRequestFinished(source, true);
        return;
      }
      edit(source, (markup, session) -> markup.deleteRows(session, sorted));
    }

    @Override
    public void insertRow(@NotNull GridRequestSource<Row, Column> source) {
      edit(source, (markup, session) -> markup.insertRow(session));
    }

    @Override
    public void cloneRow(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndex<Row> toClone) {
      // A row missing from the model fails the request and leaves the text alone.
      Row row = myModel.getRow(toClone);
      if (row == null) {
        notifyRequestFinished(source, false);
        return;
      }
      edit(source, (markup, session) -> markup.cloneRow(session, row));
    }

    public void deleteColumns(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Column> columns) {
      // Unlike deleteRows, an empty selection still goes to the markup.
      List<Column> sorted = new ArrayList<>();
      for (ModelIndex<Column> index : columns.asList()) {
        Column column = myModel.getColumn(index);
        if (column != null) sorted.add(column);
      }
      sorted.sort(Comparator.comparingInt(c -> c.columnNum));
      edit(source, (markup, session) -> markup.deleteColumns(session, sorted));
    }

    public void insertColumn(@NotNull GridRequestSource<Row, Column> source) {
      edit(source, (markup, session) -> markup.insertColumn(session));
    }

    public void cloneColumn(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndex<Column> toClone) {
      // A column missing from the model fails the request and leaves the text alone.
      Column column = myModel.getColumn(toClone);
      if (column == null) {
        notifyRequestFinished(source, false);
        return;
      }
      edit(source, (markup, session) -> markup.cloneColumn(session, column));
    }

    /** Nothing waits to be reverted: the text has every edit already. */
    @Override
    public void revert(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns) {
      notifyRequestFinished(source, true);
    }

    @Override
    public boolean isInsertedRow(@NotNull ModelIndex<Row> row) {
      return false;
    }

    @Override
    public boolean isDeletedRow(@NotNull ModelIndex<Row> row) {
      return false;
    }

    @Override
    public boolean isDeletedRows(@NotNull ModelIndexSet<Row> rows) {
      return false;
    }

    @Override
    public @Nullable ModelIndex<Row> getLastInsertedRow() {
      return null;
    }

    @Override
    public @NotNull ModelIndexSet<Row> getAffectedRows() {
      // Since nothing is ever pending, every row of the model is reported as affected.
      return ModelIndexSet.forRows(myModel);
    }

    @Override
    public boolean hasMutatedRows(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns) {
      return false;
    }

    @Override
    public @Nullable MutationData getMutation(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
      return null;
    }

    @Override
    public @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
      return null;
    }

    @Override
    public @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row) {
      return null;
    }
  }
}
