// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import com.intellij.util.Consumer;

public class QueueProcessor<T> {
  public enum ThreadToUse { AWT, POOLED }

  private final Consumer<? super T> myProcessor;

  public QueueProcessor(Consumer<? super T> processor) {
    myProcessor = processor;
  }

  public static QueueProcessor<Runnable> createRunnableQueueProcessor(ThreadToUse threadToUse) {
    return new QueueProcessor<>(Runnable::run);
  }

  /** The stand-in host runs each item at once, in the order added. */
  public synchronized void add(T item) {
    myProcessor.consume(item);
  }

  public void clear() {
  }
}
