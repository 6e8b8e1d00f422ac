// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.util.ArrayList;
import java.util.List;

public class ModelMergerUtil {
  /** The stand-in host merges nothing: an element is its own single implementation. */
  public static <T> List<T> getFilteredImplementations(T element) {
    List<T> result = new ArrayList<>();
    if (element != null) result.add(element);
    return result;
  }

  /** The implementation of the class among the element's (the stand-in merges nothing: the element, where it is one). */
  public static <T, V extends T> V getImplementation(T element, Class<V> implementationClass) {
    return implementationClass.isInstance(element) ? implementationClass.cast(element) : null;
  }

  /** The implementations of the class among the element's (the stand-in merges nothing: the element, where it is one). */
  public static <T, V extends T> List<V> getImplementations(T element, Class<V> implementationClass) {
    List<V> result = new ArrayList<>();
    if (implementationClass.isInstance(element)) result.add(implementationClass.cast(element));
    return result;
  }

  /** The element's implementations (the stand-in merges nothing: the element itself). */
  public static <T> List<T> getImplementations(T element) {
    return getFilteredImplementations(element);
  }

  /** A processor that hands on each element once (the stand-in merges nothing, so there are no repeats to filter). */
  public static <T> com.intellij.util.Processor<T> createFilteringProcessor(com.intellij.util.Processor<T> processor) {
    return processor;
  }
}
