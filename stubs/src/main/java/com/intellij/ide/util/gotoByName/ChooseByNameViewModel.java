// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

/**
 * Every method has a default here, while in the host an implementation supplies each.
 */
public interface ChooseByNameViewModel {
  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default ChooseByNameModel getModel() {
    return null;
  }

  default boolean isSearchInAnyPlace() {
    return false;
  }

  default String transformPattern(String pattern) {
    return pattern;
  }

  default boolean canShowListForEmptyPattern() {
    return false;
  }

  default int getMaximumListSizeLimit() {
    return 0;
  }
}
