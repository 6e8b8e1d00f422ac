// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandler<ParameterOwner, ParameterType> {
  default boolean couldShowInLookup() {
    return false;
  }

  default Object[] getParametersForLookup(com.intellij.codeInsight.lookup.LookupElement item, ParameterInfoContext context) {
    return null;
  }

  ParameterOwner findElementForParameterInfo(CreateParameterInfoContext context);

  /**
   * Abstract in the platform interface; here this and the update methods below do nothing or
   * return null.
   */
  default void showParameterInfo(ParameterOwner element, CreateParameterInfoContext context) {
  }

  default ParameterOwner findElementForUpdatingParameterInfo(UpdateParameterInfoContext context) {
    return null;
  }

  default void updateParameterInfo(ParameterOwner parameterOwner, UpdateParameterInfoContext context) {
  }

  default void updateUI(ParameterType p, ParameterInfoUIContext context) {
  }
}
