// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

public class AppExecutorUtil {
  public static ExecutorService getAppExecutorService() {
    return ForkJoinPool.commonPool();
  }
}
