package com.intellij.database.diff;

import com.intellij.database.diff.TableDiffBuilder.CellDiff;
import com.intellij.database.diff.TableDiffBuilder.DiffType;
import com.intellij.database.diff.TableDiffBuilder.TableDiffResult;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TableDiffBuilderTest {
  private static List<List<Object>> table(Object[]... rows) {
    List<List<Object>> res = new ArrayList<>();
    for (Object[] row : rows) res.add(new ArrayList<>(List.of(row)));
    return res;
  }

  private static TableDiffResult diff(List<List<Object>> t1, List<List<Object>> t2, int mismatchThreshold) {
    TableDiffSettingsHolder.Settings settings = new TableDiffSettingsHolder().getState();
    settings.columnMismatchThreshold = mismatchThreshold;
    return TableDiffBuilder.process(new TableDiffBuilder.Data(t1, t2, settings, new EmptyProgressIndicator()));
  }

  /** The job: two result sets are compared row by row; a row that differs in few enough cells is one changed row with
   *  its changed cells, an added row is an insertion. */
  @Test
  void rowsAndCellsAreCompared() {
    List<List<Object>> before = table(new Object[]{1, "ann", 10}, new Object[]{2, "bob", 20}, new Object[]{3, "cy", 30});
    List<List<Object>> after = table(new Object[]{1, "ann", 10}, new Object[]{2, "bob", 25}, new Object[]{3, "cy", 30},
                                     new Object[]{4, "dee", 40});

    assertTrue(diff(before, before, 1).isEqual());

    TableDiffResult res = diff(before, after, 1);
    assertEquals(2, res.rowDiff.size());
    assertTrue(res.rowDiff.get(0).second, "row 2 is alike enough to be one changed row");
    assertEquals(1, res.rowDiff.get(0).first.begin1);
    assertEquals(1, res.rowDiff.get(0).first.begin2);
    assertEquals(DiffType.INSERT, res.rowDiff.get(1).first.getType());
    assertEquals(3, res.rowDiff.get(1).first.begin2);
    assertEquals(1, res.cellDiff.size());
    CellDiff cell = res.cellDiff.get(0);
    assertEquals(List.of(1, 2, 1, 2), List.of(cell.row1, cell.col1, cell.row2, cell.col2));

    TableDiffResult exact = diff(before, after, 0);
    assertTrue(exact.cellDiff.isEmpty());
    assertEquals(DiffType.REPLACE, exact.rowDiff.get(0).first.getType());
  }

  /** A column that only the second table has is found from the rows and left out of the comparison, and the result is
   *  given in the tables' own column numbers. */
  @Test
  void insertedColumnIsSkipped() {
    List<List<Object>> before = table(new Object[]{1, "ann", 10}, new Object[]{2, "bob", 20});
    List<List<Object>> after = table(new Object[]{1, "x", "ann", 10}, new Object[]{2, "y", "bob", 21});

    TableDiffResult res = diff(before, after, 1);
    assertEquals(0, res.skippedCols1.size());
    assertEquals(1, res.skippedCols2.size());
    assertEquals(1, res.skippedCols2.get(0));
    assertEquals(1, res.cellDiff.size());
    CellDiff cell = res.cellDiff.get(0);
    assertEquals(List.of(1, 2, 1, 3), List.of(cell.row1, cell.col1, cell.row2, cell.col2));
  }
}
