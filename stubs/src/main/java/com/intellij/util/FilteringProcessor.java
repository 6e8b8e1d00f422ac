// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Hands the values that the filter accepts on to the processor. */
public class FilteringProcessor<T> implements Processor<T> {
  private final com.intellij.openapi.util.Condition<? super T> myFilter;
  private final Processor<? super T> myProcessor;

  public FilteringProcessor(com.intellij.openapi.util.Condition<? super T> filter, Processor<? super T> processor) {
    myFilter = filter;
    myProcessor = processor;
  }

  @Override
  public boolean process(T t) {
    return !myFilter.value(t) || myProcessor.process(t);
  }
}
