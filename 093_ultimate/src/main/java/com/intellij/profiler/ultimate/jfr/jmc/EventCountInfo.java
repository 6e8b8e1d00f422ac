/*
 * Stores a shown event count beside the real total, and produces a localized notice only when the
 * real total exceeds what is shown.
 */
package com.intellij.profiler.ultimate.jfr.jmc;

import com.intellij.profiler.ultimate.UltimateProfilerBundleKt;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public final class EventCountInfo {
  private final long count;
  private final long realCount;

  public EventCountInfo(long count, long realCount) {
    this.count = count;
    this.realCount = realCount;
  }

  public @Nullable @Nls String getEventsExceededLimitMessageOrNull() {
    // Equal counts mean nothing was cut, so null; with count 1000 and realCount 1500, the message
    // gets 1000.
    if (realCount <= count) return null;
    return UltimateProfilerBundleKt.profilerMessage("jfr.cpu.sampling.events.shown.limited.message", count);
  }

  public long getCount() {
    return count;
  }

  public long getRealCount() {
    return realCount;
  }
}
