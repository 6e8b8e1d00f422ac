// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.comparison.iterables;

import com.intellij.diff.util.Range;
import com.intellij.openapi.progress.ProgressIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DiffIterableUtil {
  private DiffIterableUtil() {
  }

  /** Compares two lists by their elements' equality (a longest common subsequence). */
  public static <T> FairDiffIterable diff(List<? extends T> objects1, List<? extends T> objects2, ProgressIndicator indicator) {
    // Builds a quadratic table of common-subsequence lengths, unlike IntelliJ's Myers-based diff,
    // so two 10,000-element lists need about 10^8 ints.
    int n = objects1.size(), m = objects2.size();
    int[][] lcs = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      if (indicator != null) indicator.checkCanceled();
      for (int j = m - 1; j >= 0; j--) {
        lcs[i][j] = Objects.equals(objects1.get(i), objects2.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    List<Range> unchanged = new ArrayList<>();
    int i = 0, j = 0;
    while (i < n && j < m) {
      if (Objects.equals(objects1.get(i), objects2.get(j))) {
        int s1 = i, s2 = j;
        while (i < n && j < m && Objects.equals(objects1.get(i), objects2.get(j)) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
          i++;
          j++;
        }
        unchanged.add(new Range(s1, i, s2, j));
      }
      else if (lcs[i + 1][j] >= lcs[i][j + 1]) i++;
      else j++;
    }
    return create(unchanged, n, m);
  }

  /** A diff of sequences of the given lengths from their unchanged ranges, in order. */
  public static FairDiffIterable create(List<Range> unchanged, int length1, int length2) {
    // Takes the unchanged ranges and derives the changes from the gaps between them, whereas
    // IntelliJ's create takes the changed ranges and createUnchanged takes the unchanged ones.
    List<Range> changes = new ArrayList<>();
    int last1 = 0, last2 = 0;
    for (Range r : unchanged) {
      if (r.start1 > last1 || r.start2 > last2) changes.add(new Range(last1, r.start1, last2, r.start2));
      last1 = r.end1;
      last2 = r.end2;
    }
    if (length1 > last1 || length2 > last2) changes.add(new Range(last1, length1, last2, length2));
    return new FairDiffIterable() {
      @Override
      public Iterator<Range> changes() {
        return changes.iterator();
      }

      @Override
      public Iterator<Range> unchanged() {
        return unchanged.iterator();
      }
    };
  }
}
