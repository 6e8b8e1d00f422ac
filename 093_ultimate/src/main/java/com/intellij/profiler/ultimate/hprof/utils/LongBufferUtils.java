/*
 * Sorts a LongList ascending, in place, using heap sort, and searches a sorted one with binary
 * search. Sorting reports every swap to an optional SwapConsumer, so a caller can apply the same
 * permutation to data kept elsewhere. An optional ProgressIndicator receives a fraction rising
 * from 0 toward 1.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LongBufferUtils {
  public static void sort(@NotNull LongList b) {
    sort(b, null, null);
  }

  public static void sort(@NotNull LongList b, @Nullable ProgressIndicator progressIndicator, @Nullable SwapConsumer swapConsumer) {
    sort(b, 0, b.limit(), progressIndicator, swapConsumer);
  }

  public static void sort(@NotNull LongList b, int fromIndex, int toIndex, @Nullable ProgressIndicator progressIndicator, @Nullable SwapConsumer swapConsumer) {
    int n = toIndex - fromIndex;
    if (n <= 1)
      return;
    // Last parent position relative to fromIndex. Heap building sifts down from there back to the
    // range start.
    int half = n / 2 - 1;
    // The build phase runs about n/2 steps and extraction runs n, so 1.5 * n normalises the
    // progress. For n = 10: half = 4 and steps = 15, so the build phase reports 0 to 4/15 and
    // extraction reports 5/15 to 14/15.
    double steps = 1.5 * n;
    for (int i = fromIndex + half; i >= fromIndex; i--) {
      if (progressIndicator != null)
        progressIndicator.setFraction((half - (i - fromIndex)) / steps);
      heapify(b, toIndex, i, fromIndex, swapConsumer);
    }
    for (int i = toIndex - 1; i >= fromIndex; i--) {
      if (progressIndicator != null)
        progressIndicator.setFraction((half + n - (i - fromIndex)) / steps);
      // Moves the current maximum to the end of the unsorted part, then restores the heap over the
      // shrunken range [fromIndex, i).
      swap(b, fromIndex, i, swapConsumer);
      heapify(b, i, fromIndex, fromIndex, swapConsumer);
    }
  }

  private static void heapify(@NotNull LongList b, int n, int i, int offset, @Nullable SwapConsumer swapConsumer) {
    int largest = i;
    // The offset keeps child positions relative to the range start: relative index i - offset has
    // children 2(i - offset) + 1 and + 2, which maps back to 2i + 1 - offset. The sift-down
    // recurses about log2(n) levels deep.
    int l = 2 * i + 1 - offset;
    int r = l + 1;

    if (l > i && l < n && b.get(l) > b.get(largest))
      largest = l;

    if (r > i && r < n && b.get(r) > b.get(largest))
      largest = r;

    if (largest != i) {
      swap(b, i, largest, swapConsumer);
      heapify(b, n, largest, offset, swapConsumer);
    }
  }

  /**
   * Every element move goes through here, so the SwapConsumer sees each swap in the exact order it
   * is applied to b.
   */
  private static void swap(@NotNull LongList b, int i, int j, @Nullable SwapConsumer swapConsumer) {
    b.swap(i, j);
    if (swapConsumer != null)
      swapConsumer.accept(i, j);
  }

  
  public static int binarySearch(LongList a, long key) {
    return binarySearch(a, key, 0, a.limit() - 1);
  }

  /**
   * Bounds are inclusive, and the list must be sorted ascending within them. With duplicate keys,
   * any matching index may be returned.
   */
  public static int binarySearch(LongList a, long key, int minIndex, int maxIndex) {
    int low = minIndex;
    int high = maxIndex;

    while (low <= high) {
      // The + is applied before >>>, so this is (low + high) >>> 1. The unsigned shift halves the
      // sum correctly even if it overflows int.
      int mid = low + high >>> 1;
      long midVal = a.get(mid);

      if (midVal < key)
        low = mid + 1;
      else if (midVal > key)
        high = mid - 1;
      else
        return mid; // key found
    }
    // Returns minus (insertion point + 1). Example: searching for 5 in [1, 3, 7] ends with low =
    // 2, so the result is -3.
    return -(low + 1);  // key not found.
  }

  private LongBufferUtils(){}

  @FunctionalInterface
  public interface SwapConsumer {
    void accept(int i, int j);
  }
}
