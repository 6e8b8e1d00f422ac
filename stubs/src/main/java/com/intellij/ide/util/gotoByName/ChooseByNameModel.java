// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

public interface ChooseByNameModel {
  default String[] getNames(boolean checkBoxState) {
    return new String[0];
  }
}
