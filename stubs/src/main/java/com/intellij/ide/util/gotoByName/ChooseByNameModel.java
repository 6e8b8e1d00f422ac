// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

public interface ChooseByNameModel {
  default String[] getNames(boolean checkBoxState) {
    return new String[0];
  }

  /** The elements with the name. */
  default Object[] getElementsByName(String name, boolean checkBoxState, String pattern) {
    return new Object[0];
  }

  default String getElementName(Object element) {
    return String.valueOf(element);
  }

  default String getPromptText() {
    return "";
  }

  default String getCheckBoxName() {
    return null;
  }

  default boolean loadInitialCheckBoxState() {
    return false;
  }

  default void saveInitialCheckBoxState(boolean state) {
  }
}
