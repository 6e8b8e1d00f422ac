// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.dump;

import java.util.List;

/** The rows of a thread dump after hiding and filtering, with their counts. */
public class DlvFilteredThreads {
  public final List<DumpedThread> threads;
  public final List<DumpedThread> hiddenThreads;
  public final int threadCount;
  public final int uniqueStackCount;
  public final boolean filterApplied;
  public final int matchedByFilterCount;

  public DlvFilteredThreads(List<? extends DumpedThread> threads, List<? extends DumpedThread> hiddenThreads, int threadCount,
                            int uniqueStackCount, boolean filterApplied, int matchedByFilterCount) {
    this.threads = List.copyOf(threads);
    this.hiddenThreads = List.copyOf(hiddenThreads);
    this.threadCount = threadCount;
    this.uniqueStackCount = uniqueStackCount;
    this.filterApplied = filterApplied;
    this.matchedByFilterCount = matchedByFilterCount;
  }
}
