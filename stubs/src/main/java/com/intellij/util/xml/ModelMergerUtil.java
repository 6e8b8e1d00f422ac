// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.util.ArrayList;
import java.util.List;

public class ModelMergerUtil {
  /** The stand-in host merges nothing: an element is its own single implementation. */
  public static List<Object> getFilteredImplementations(Object element) {
    List<Object> result = new ArrayList<>();
    if (element != null) result.add(element);
    return result;
  }
}
