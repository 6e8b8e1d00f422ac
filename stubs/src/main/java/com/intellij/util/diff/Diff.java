// Stand-in for the host platform: only what the parts call.
package com.intellij.util.diff;

/** A line diff by longest common subsequence. */
public class Diff {
  private static final int MAX_CELLS = 50_000_000;

  /** The changes from before to after, linked in order; null where the two are equal. */
  public static Change buildChanges(Object[] before, Object[] after) throws FilesTooBigForDiffException {
    int n = before.length;
    int m = after.length;
    if ((long)(n + 1) * (m + 1) > MAX_CELLS) throw new FilesTooBigForDiffException();
    int[][] lcs = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      for (int j = m - 1; j >= 0; j--) {
        lcs[i][j] = java.util.Objects.equals(before[i], after[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    Change first = null;
    Change last = null;
    int i = 0;
    int j = 0;
    while (i < n || j < m) {
      if (i < n && j < m && java.util.Objects.equals(before[i], after[j])) {
        i++;
        j++;
        continue;
      }
      int line0 = i;
      int line1 = j;
      while ((i < n || j < m) && !(i < n && j < m && java.util.Objects.equals(before[i], after[j]))) {
        if (j >= m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1])) i++;
        else j++;
      }
      Change change = new Change(line0, line1, i - line0, j - line1, null);
      if (last == null) first = change;
      else last.link = change;
      last = change;
    }
    return first;
  }

  public static class Change {
    public Change link;
    public final int inserted;
    public final int deleted;
    public final int line0;
    public final int line1;

    public Change(int line0, int line1, int deleted, int inserted, Change old) {
      this.line0 = line0;
      this.line1 = line1;
      this.deleted = deleted;
      this.inserted = inserted;
      this.link = old;
    }
  }
}
