/*
 * Builds an ascending order for Mui elements: first by retained size, then by instance size on
 * ties. Elements that are neither a type nor an instance count as zero.
 */
package com.intellij.profiler.ultimate.hprof.comparators;

import com.intellij.profiler.ultimate.hprof.api.MuiElement;
import com.intellij.profiler.ultimate.hprof.api.MuiInstance;
import com.intellij.profiler.ultimate.hprof.api.MuiType;

import java.util.Comparator;

public final class MuiComparators {
  public static Comparator<MuiElement> comparingElements() {
    return Comparator
      .<MuiElement>comparingLong(o -> {
        // A null retained size counts as 0. An element that is both a type and an instance takes
        // the instance's value, because that check runs last.
        Long result = null;
        if (o instanceof MuiType) {
          result = ((MuiType)o).getRetainedSize();
        }
        if (o instanceof MuiInstance) {
          result = ((MuiInstance)o).getRetainedSize();
        }
        return result != null ? result : 0;
      })
      .thenComparingLong(o -> {
        if (o instanceof MuiType) {
          return ((MuiType)o).getInstanceSize();
        }
        if (o instanceof MuiInstance) {
          return ((MuiInstance)o).getInstanceSize();
        }
        return 0;
      });
  }

  private MuiComparators() {

  }
}
