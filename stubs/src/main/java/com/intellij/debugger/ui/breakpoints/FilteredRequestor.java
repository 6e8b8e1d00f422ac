// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.breakpoints;

import com.intellij.debugger.InstanceFilter;
import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.requests.Requestor;
import com.intellij.ui.classFilter.ClassFilter;
import com.sun.jdi.event.LocatableEvent;

public interface FilteredRequestor extends Requestor {
  boolean processLocatableEvent(SuspendContextCommandImpl action, LocatableEvent event);

  /**
   * A fixed policy in this stub; in the platform each requestor reports its own.
   */
  default String getSuspendPolicy() {
    return "SuspendAll";
  }

  default boolean isInstanceFiltersEnabled() {
    return false;
  }

  default InstanceFilter[] getInstanceFilters() {
    return InstanceFilter.EMPTY_ARRAY;
  }

  default boolean isCountFilterEnabled() {
    return false;
  }

  default int getCountFilter() {
    return 0;
  }

  default boolean isClassFiltersEnabled() {
    return false;
  }

  default ClassFilter[] getClassFilters() {
    return ClassFilter.EMPTY_ARRAY;
  }

  default ClassFilter[] getClassExclusionFilters() {
    return ClassFilter.EMPTY_ARRAY;
  }
}
