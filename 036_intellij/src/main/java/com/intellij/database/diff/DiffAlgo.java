package com.intellij.database.diff;

import com.intellij.diff.comparison.iterables.DiffIterable;
import com.intellij.diff.comparison.iterables.DiffIterableUtil;
import com.intellij.diff.util.Range;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Diffs two lists whose elements match when the comparator gives 0 (rows that are alike enough, not only equal):
 * the longest run of matching pairs in order is unchanged, the rest are changes.
 */
final class DiffAlgo {
  private DiffAlgo() {
  }

  static <T> @NotNull DiffIterable diff(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2,
                                        @NotNull Comparator<? super T> comparator) {
    int n = list1.size(), m = list2.size();
    boolean[][] match = new boolean[n][m];
    int[][] lcs = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      for (int j = m - 1; j >= 0; j--) {
        match[i][j] = comparator.compare(list1.get(i), list2.get(j)) == 0;
        lcs[i][j] = match[i][j] ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    List<Range> unchanged = new ArrayList<>();
    int i = 0, j = 0;
    while (i < n && j < m) {
      if (match[i][j]) {
        int s1 = i, s2 = j;
        while (i < n && j < m && match[i][j]) {
          i++;
          j++;
        }
        unchanged.add(new Range(s1, i, s2, j));
      }
      else if (lcs[i + 1][j] >= lcs[i][j + 1]) i++;
      else j++;
    }
    return DiffIterableUtil.create(unchanged, n, m);
  }
}
