// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

/** The services view's selection as its actions see it. */
public class ServiceViewActionUtils {
  /** The one selected item, where it is of that class; else null. */
  public static <T> T getTarget(AnActionEvent e, Class<T> clazz) {
    Object[] items = e.getData(PlatformDataKeys.SELECTED_ITEMS);
    return items != null && items.length == 1 && clazz.isInstance(items[0]) ? clazz.cast(items[0]) : null;
  }
}
