/*
 * Compares two tables, given as lists of rows of cell values, and reports which row ranges differ,
 * which cells differ inside fuzzily matched rows, and which columns were left out. process is the
 * entry point. When row 0 of the two tables differs in width, findColumnsToSkip chooses the extra
 * columns of the wider table: either the trailing ones, or the ones that change most across a
 * sample of roughly matching rows. Data.skipped then drops those columns. processSameCols diffs
 * whole rows and, when a mismatch threshold is set, pairs rows within each changed block.
 * TableDiffResult.apply maps the projected indices back to the original tables.
 */
package com.intellij.database.diff;

import com.intellij.diff.comparison.iterables.DiffIterable;
import com.intellij.diff.comparison.iterables.DiffIterableUtil;
import com.intellij.diff.comparison.iterables.FairDiffIterable;
import com.intellij.diff.util.Range;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TableDiffBuilder {
  public static class Data {
    public final List<List<Object>> table1;
    public final List<List<Object>> table2;
    public final TableDiffSettingsHolder.Settings settings;
    public final ProgressIndicator indicator;

    public Data(@NotNull List<List<Object>> table1,
                @NotNull List<List<Object>> table2,
                @NotNull TableDiffSettingsHolder.Settings settings,
                @NotNull ProgressIndicator indicator) {
      this.table1 = table1;
      this.table2 = table2;
      this.settings = settings;
      this.indicator = indicator;
    }

    /**
     * Returns a copy whose rows omit the given column indices, with col1 applying to table1 and
     * col2 to table2. Each list must be ascending with no duplicates, as skip requires. When a
     * list is empty, that table's rows are added as they are. The settings and indicator are
     * shared with this instance.
     */
    public Data skipped(@NotNull TIntArrayList col1, @NotNull TIntArrayList col2) {
      Data res = new Data(new ArrayList<>(), new ArrayList<>(), settings, indicator);
      if (!col1.isEmpty()) {
        for (List<Object> row : table1) {
          res.table1.add(skip(row, col1));
        }
      }
      else {
        res.table1.addAll(table1);
      }
      if (!col2.isEmpty()) {
        for (List<Object> row : table2) {
          res.table2.add(skip(row, col2));
        }
      }
      else {
        res.table2.addAll(table2);
      }
      return res;
    }
  }

  /**
   * Walks the row with a second cursor k into the sorted skip list, keeping each cell whose index
   * is not the next one to skip. For example, row [a, b, c, d] with skip [1, 3] gives [a, c]. The
   * initial capacity assumes every skip index lies inside the row.
   */
  @NotNull
  private static List<Object> skip(@NotNull List<Object> list, @NotNull final TIntArrayList skip) {
    List<Object> cols = new ArrayList<>(list.size() - skip.size());
    int k = 0;
    for (int i = 0; i < list.size(); i++) {
      if (k < skip.size() && i == skip.get(k)) {
        k++;
      }
      else {
        cols.add(list.get(i));
      }
    }
    return cols;
  }

  @NotNull
  public static TableDiffResult process(@NotNull Data data) {
    TableDiffResult res = new TableDiffResult();
    // With one table empty, all rows of the other form one non-fuzzy range. For example, 0 rows
    // against 5 rows gives [0,0)-[0,5), which getType reports as INSERT. Two empty tables give an
    // equal result. This check also protects the get(0) calls below.
    if (data.table1.isEmpty() || data.table2.isEmpty()) {
      if (!data.table1.isEmpty() || !data.table2.isEmpty()) {
        res.rowDiff.add(Pair.create(new RowDiffRange(0, data.table1.size(), 0, data.table2.size()), false));
      }
      return res;
    }

    boolean skip = findColumnsToSkip(data, res.skippedCols1, res.skippedCols2);
    if (skip) {
      data = data.skipped(res.skippedCols1, res.skippedCols2);
    }

    assert data.table1.get(0).size() == data.table2.get(0).size();

    TableDiffResult subRes = processSameCols(data);
    // Without skipped columns, the projected indices already are the original ones, so subRes
    // needs no remapping.
    if (!skip) return subRes;

    return res.apply(subRes);
  }

  /**
   * Returns false when row 0 of both tables has the same width. Otherwise it fills only the wider
   * table's list with as many indices as the width difference and returns true. With detection
   * off, the trailing columns are chosen: widths 3 and 5 put 3 and 4 into cols2.
   */
  private static boolean findColumnsToSkip(@NotNull Data data, @NotNull TIntArrayList cols1, @NotNull TIntArrayList cols2) {
    if (data.table1.get(0).size() == data.table2.get(0).size()) {
      return false; // equal columns sizes => no skipped columns
    }

    if (!data.settings.detectColumnInsertion) {
      // mark all extra columns as skipped
      int s1 = data.table1.get(0).size();
      int s2 = data.table2.get(0).size();
      if (s1 < s2) {
        for (int i = s1; i < s2; i++) {
          cols2.add(i);
        }
      }
      else {
        for (int i = s2; i < s1; i++) {
          cols1.add(i);
        }
      }
      return true;
    }

    // A sampled row pair matches when its cell-level diff leaves at least threshold cells
    // unchanged. For example, widths 4 and 5 with columnMismatchThreshold 1 give m = 4 and
    // threshold 3. The floor of 1 stops a large threshold from letting every pair match.
    int m = Math.min(data.table1.get(0).size(), data.table2.get(0).size());
    int threshold = Math.max(1, m - data.settings.columnMismatchThreshold);
    List<List<Object>> fuzzy1 = ContainerUtil.getFirstItems(data.table1, data.settings.columnDetectionSample);
    List<List<Object>> fuzzy2 = ContainerUtil.getFirstItems(data.table2, data.settings.columnDetectionSample);
    DiffIterable diff = DiffAlgo.diff(fuzzy1, fuzzy2, (o1, o2) -> {
      FairDiffIterable diff12 = DiffIterableUtil.diff(o1, o2, data.indicator);
      int matched = 0;
      Iterator<Range> unchanged1 = diff12.unchanged();
      while (unchanged1.hasNext()) {
        Range range1 = unchanged1.next();
        matched += range1.end1 - range1.start1;
      }
      return matched >= threshold ? 0 : 1;
    });

    // One counter per column position, counting how often that column falls in a changed range
    // between two matched sample rows.
    int[] changes1 = new int[data.table1.get(0).size()];
    int[] changes2 = new int[data.table2.get(0).size()];

    // Only row pairs aligned as unchanged are compared cell by cell. A column inserted into the
    // wider table shows up in their changed ranges, so its counter rises.
    Iterator<Range> unchanged = diff.unchanged();
    while (unchanged.hasNext()) {
      Range range = unchanged.next();
      assert range.end1 - range.start1 == range.end2 - range.start2;
      for (int i = 0; i < range.end1 - range.start1; i++) {
        FairDiffIterable columnsDiff =
          DiffIterableUtil.diff(fuzzy1.get(range.start1 + i), fuzzy2.get(range.start2 + i), data.indicator);
        Iterator<Range> changes = columnsDiff.changes();
        while (changes.hasNext()) {
          Range columnsRange = changes.next();
          for (int k = columnsRange.start1; k < columnsRange.end1; k++) {
            changes1[k]++;
          }
          for (int k = columnsRange.start2; k < columnsRange.end2; k++) {
            changes2[k]++;
          }
        }
      }
    }
    // The |d| columns of the wider table with the highest counts are skipped, which makes the
    // projected widths equal.
    int d = data.table1.get(0).size() - data.table2.get(0).size();
    if (d < 0) {
      findNMax(changes2, -d, cols2);
    }
    else {
      findNMax(changes1, d, cols1);
    }
    return true;
  }

  /**
   * Marks n distinct indices by repeated scans for the largest unmarked value. Ties go to the
   * lowest index because the comparison is strict. The marked indices are then appended in
   * ascending order. For example, data [0, 3, 1, 3] with n = 2 marks 1, then 3. n must not exceed
   * data.length, or the assertion fails.
   */
  private static void findNMax(@NotNull int[] data, int n, @NotNull TIntArrayList maxIds) {
    boolean[] maxes = new boolean[data.length];
    for (int i = 0; i < n; i++) {
      int max = Integer.MIN_VALUE;
      int maxi = -1;
      for (int j = 0; j < data.length; j++) {
        if (!maxes[j] && max < data[j]) {
          max = data[j];
          maxi = j;
        }
      }
      assert maxi != -1;
      maxes[maxi] = true;
    }
    for (int i = 0; i < maxes.length; i++) {
      if (maxes[i]) maxIds.add(i);
    }
  }

  /**
   * Diffs whole rows by equality. When columnMismatchThreshold is positive, each changed block is
   * refined by fuzzy matching; otherwise it is recorded as one non-fuzzy range.
   */
  private static TableDiffResult processSameCols(@NotNull Data data) {
    TableDiffResult result = new TableDiffResult();

    DiffIterable diff = DiffIterableUtil.diff(data.table1, data.table2, data.indicator);

    for (Iterator<Range> it = diff.changes(); it.hasNext(); ) {
      if (data.settings.columnMismatchThreshold > 0) {
        appendFuzzyMatch(it.next(), data, result);
      }
      else {
        appendUnmatched(0, 0, it.next(), false, result);
      }
    }
    return result;
  }

  /**
   * The offsets s1 and s2 turn block-relative indices into table indices.
   */
  private static void appendUnmatched(int s1, int s2, @NotNull Range rg, boolean fuzzy, @NotNull TableDiffResult result) {
    result.rowDiff.add(Pair.create(
      new RowDiffRange(s1 + rg.start1, s1 + rg.end1, s2 + rg.start2, s2 + rg.end2),
      fuzzy));
  }

  /**
   * Pairs rows in one changed block that have equal width and differ in at most
   * columnMismatchThreshold cells; counting stops as soon as the limit is passed. The block's
   * unpaired sub-ranges are appended first, then its paired ones flagged true.
   */
  private static void appendFuzzyMatch(@NotNull Range rg, @NotNull Data data, @NotNull TableDiffResult result) {
    DiffIterable fuzzyDiff = DiffAlgo.diff(
      data.table1.subList(rg.start1, rg.end1),
      data.table2.subList(rg.start2, rg.end2),
      (a, b) -> {
        if (a.size() != b.size()) return -1;
        int mismatches = 0;
        for (int i = 0; i < a.size(); i++) {
          if (!Comparing.equal(a.get(i), b.get(i))) mismatches++;
          if (mismatches > data.settings.columnMismatchThreshold) return -1;
        }
        return 0;
      });

    for (Iterator<Range> it = fuzzyDiff.changes(); it.hasNext(); ) {
      appendUnmatched(rg.start1, rg.start2, it.next(), false, result);
    }

    for (Iterator<Range> it = fuzzyDiff.unchanged(); it.hasNext(); ) {
      Range rg2 = it.next();
      appendUnmatched(rg.start1, rg.start2, rg2, true, result);
      assert rg2.end1 - rg2.start1 == rg2.end2 - rg2.start2;
      // Paired ranges have equal length, so row i on one side pairs with row i on the other. For
      // example, block start 10 and sub-range start 2 make i = 0 address row 12. Each unequal cell
      // is recorded at the same column on both sides.
      for (int i = 0; i < rg2.end1 - rg2.start1; i++) {
        int row1 = rg.start1 + rg2.start1 + i;
        int row2 = rg.start2 + rg2.start2 + i;
        for (int j = 0; j < data.table1.get(row1).size(); j++) {
          if (!Comparing.equal(data.table1.get(row1).get(j), data.table2.get(row2).get(j))) {
            result.cellDiff.add(new CellDiff(row1, j, row2, j));
          }
        }
      }
    }
  }

  /**
   * Row ranges are flagged true when fuzzily matched. Cell differences arise only inside those
   * ranges.
   */
  public static class TableDiffResult {
    public final TIntArrayList skippedCols1 = new TIntArrayList();
    public final TIntArrayList skippedCols2 = new TIntArrayList();
    public final TIntArrayList skippedRows1 = new TIntArrayList();
    public final TIntArrayList skippedRows2 = new TIntArrayList();
    public final List<Pair<RowDiffRange, Boolean>> rowDiff = new ArrayList<>();
    public final List<CellDiff> cellDiff = new ArrayList<>();

    /**
     * Treats this result's skip lists as the indices removed before res was computed. Each index
     * in res is translated back, appended here, and the skip lists are re-sorted. Exclusive range
     * ends go through the same map.
     */
    public TableDiffResult apply(@NotNull TableDiffResult res) {
      int[] cmap1 = createMapping(skippedCols1);
      int[] cmap2 = createMapping(skippedCols2);
      int[] rmap1 = createMapping(skippedRows1);
      int[] rmap2 = createMapping(skippedRows2);

      for (int i = 0; i < res.skippedCols1.size(); i++) {
        skippedCols1.add(map(cmap1, res.skippedCols1.get(i)));
      }
      for (int i = 0; i < res.skippedCols2.size(); i++) {
        skippedCols2.add(map(cmap2, res.skippedCols2.get(i)));
      }
      for (int i = 0; i < res.skippedRows1.size(); i++) {
        skippedRows1.add(map(rmap1, res.skippedRows1.get(i)));
      }
      for (int i = 0; i < res.skippedRows2.size(); i++) {
        skippedRows2.add(map(rmap2, res.skippedRows2.get(i)));
      }
      skippedCols1.sort();
      skippedCols2.sort();
      skippedRows1.sort();
      skippedRows2.sort();

      for (Pair<RowDiffRange, Boolean> pair : res.rowDiff) {
        rowDiff.add(Pair.create(new RowDiffRange(
          map(rmap1, pair.first.begin1), map(rmap1, pair.first.end1),
          map(rmap2, pair.first.begin2), map(rmap2, pair.first.end2)), pair.second));
      }
      for (CellDiff diff : res.cellDiff) {
        cellDiff.add(new CellDiff(map(rmap1, diff.row1), map(cmap1, diff.col1), map(rmap2, diff.row2), map(cmap2, diff.col2)));
      }
      return this;
    }

    /**
     * Indices past the table continue from its last entry, since no skip lies beyond it. With
     * mapping [0, 2, 4], index 5 maps to 5 - 2 + 4 = 7.
     */
    private static int map(@Nullable int[] mapping, int idx) {
      if (mapping == null) return idx;
      if (idx < mapping.length) return mapping[idx];
      int last = mapping.length - 1;
      return idx - last + mapping[last];
    }

    /**
     * res[j] is the original index of the j-th kept index, covering indices up to one past the
     * last skip. Skip [1, 3] gives end 4 and res [0, 2, 4]. The method returns null when nothing
     * was skipped, which map reads as identity.
     */
    @Nullable
    private static int[] createMapping(TIntArrayList skip) {
      if (skip.isEmpty()) return null;
      int end = skip.get(skip.size() - 1) + 1;
      int[] res = new int[end - skip.size() + 1];
      for (int i = 0, s = 0; i <= end; i++) {
        if (s < skip.size() && i == skip.get(s)) {
          s++;
        }
        else {
          res[i - s] = i;
        }
      }
      return res;
    }

    /**
     * Only row ranges count, so skipped columns alone leave the tables equal.
     */
    public boolean isEqual() {
      return rowDiff.isEmpty();
    }
  }

  public enum DiffType {INSERT, REMOVE, REPLACE}

  public static final class RowDiffRange {
    public final int begin1;
    public final int end1;
    public final int begin2;
    public final int end2;

    private RowDiffRange(int begin1, int end1, int begin2, int end2) {
      this.begin1 = begin1;
      this.end1 = end1;
      this.begin2 = begin2;
      this.end2 = end2;
    }

    /**
     * A range empty on both sides would report INSERT.
     */
    public DiffType getType() {
      if (begin1 == end1) return DiffType.INSERT;
      if (begin2 == end2) return DiffType.REMOVE;
      return DiffType.REPLACE;
    }
  }

  public static final class CellDiff {
    public final int row1;
    public final int col1;
    public final int row2;
    public final int col2;

    private CellDiff(int row1, int col1, int row2, int col2) {
      this.row1 = row1;
      this.col1 = col1;
      this.row2 = row2;
      this.col2 = col2;
    }
  }
}
