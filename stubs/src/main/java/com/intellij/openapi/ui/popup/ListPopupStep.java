// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public interface ListPopupStep<T> extends PopupStep<T> {
  /**
   * The platform leaves these methods abstract; this stub gives them defaults.
   */
  default java.util.List<T> getValues() { return java.util.Collections.emptyList(); }

  default boolean isSelectable(T value) { return true; }

  default javax.swing.Icon getIconFor(T value) { return null; }

  default String getTextFor(T value) { return String.valueOf(value); }

  default ListSeparator getSeparatorAbove(T value) { return null; }

  default int getDefaultOptionIndex() { return -1; }
}
