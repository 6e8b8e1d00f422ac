/*
 * Records how many results each resolve produced, per resolve source, and can print a histogram of
 * those counts. getInstance hands out the shared collector only while debug logging is enabled and
 * otherwise a no-op consumer, so normal runs store nothing. consume appends entries to a
 * synchronized list. getResultsCountDistribution buckets the entries under that list's lock and
 * formats one line per source and bucket, which dispose logs.
 */
package com.intellij.lang.javascript.statistics;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Collects resolve result counts per resolve source. When debug logging is enabled,
 * the count distribution is written to the log on dispose.
 * Use report methods with this class as pair consumer
 */
public final class JSResolveStatisticsCollector implements PairConsumer<JSResolveStatisticsCollector.ResolveSource, Integer>, Disposable {

  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.statistics.JSResolveStatisticsCollector");
  /**
   * This instance is created eagerly when the class loads, so its constructor registers it with
   * the application disposer even when debug logging is off.
   */
  private static final PairConsumer<ResolveSource, Integer> INSTANCE = new JSResolveStatisticsCollector();
  private static final PairConsumer<ResolveSource, Integer> DUMMY_INSTANCE = (source, count) -> {
  };

  public enum ResolveSource {
    LOCAL,
    QUALIFIED,
    PROCESSED_BY_QNAME,
    PROCESSED_BY_NAME,
    SYMBOL
  }

  private static class ResolveSourceAndCount {
    ResolveSource mySource;
    int myCount;

    ResolveSourceAndCount(ResolveSource source, int count) {
      mySource = source;
      myCount = count;
    }
  }

  /**
   * The synchronized wrapper serializes concurrent adds, but iteration still needs the explicit
   * lock taken in getResultsCountDistribution.
   */
  private final Collection<ResolveSourceAndCount> myResults = Collections.synchronizedList(new ArrayList<ResolveSourceAndCount>());

  private JSResolveStatisticsCollector() {
    Disposer.register(ApplicationManager.getApplication(), this);
  }

  public static @NotNull PairConsumer<ResolveSource, Integer> getInstance() {
    // The check runs on each call, so enabling debug later switches new callers over to the real
    // collector.
    return LOG.isDebugEnabled() ? INSTANCE : DUMMY_INSTANCE;
  }

  @Override
  public void consume(ResolveSource resolveSource, Integer count) {
    myResults.add(new ResolveSourceAndCount(resolveSource, count));
  }

  public String getResultsCountDistribution() {
    // bounds are roughly exponential from 0 to 100
    final int[] bounds = new int[] {0, 1, 2, 5, 10, 20, 50, 100};
    final int[][] results = new int[ResolveSource.values().length][bounds.length];
    synchronized (myResults) {
      for (ResolveSourceAndCount result : myResults) {
        int bound = Arrays.binarySearch(bounds, result.myCount);
        if (bound < 0) bound = -bound - 2; // binary search returns -(insertion point) - 1; map it to the lower bound's index
        // For example, a count of 7 is not in bounds, so binarySearch returns -5 and -(-5)-2 gives
        // 3, the "5 - 9" bucket. A count above 100 maps to index 7, the "100+" bucket.
        results[result.mySource.ordinal()][bound]++;
      }
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < results.length; i++) {
      for (int j = 0; j < bounds.length; j++) {
        sb.append(ResolveSource.values()[i].name()).append(", ");
        if (j == bounds.length - 1) {
          sb.append(bounds[j]).append('+');
        }
        else {
          int lowerLimit = bounds[j];
          // The upper limit is one below the next bound. When it equals the lower limit, as for 0
          // and 1, the label shows the single value, e.g. "LOCAL, 1 : 3".
          int upperLimit = bounds[j + 1] - 1;
          sb.append(lowerLimit);
          if (upperLimit > lowerLimit) {
            sb.append(" - ").append(upperLimit);
          }
        }
        sb.append(" : ").append(results[i][j]).append('\n');
      }
    }
    return sb.toString();
  }

  @Override
  public void dispose() {
    if (LOG.isDebugEnabled()) {
      Logger.getInstance(JSResolveStatisticsCollector.class).info(getResultsCountDistribution());
    }
  }
}
