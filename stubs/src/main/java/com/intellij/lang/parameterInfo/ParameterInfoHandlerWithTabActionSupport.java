// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandlerWithTabActionSupport<ParameterOwner extends com.intellij.psi.PsiElement, ParameterType, ActualParameterType extends com.intellij.psi.PsiElement>
  extends ParameterInfoHandler<ParameterOwner, ParameterType> {
  /**
   * Each method is abstract in the platform interface; here each returns null or an empty set.
   */
  default ActualParameterType[] getActualParameters(ParameterOwner o) {
    return null;
  }

  default com.intellij.psi.tree.IElementType getActualParameterDelimiterType() {
    return null;
  }

  default com.intellij.psi.tree.IElementType getActualParametersRBraceType() {
    return null;
  }

  @SuppressWarnings("rawtypes")
  default java.util.Set<? extends Class> getArgumentListAllowedParentClasses() {
    return java.util.Collections.emptySet();
  }

  @SuppressWarnings("rawtypes")
  default java.util.Set<? extends Class> getArgListStopSearchClasses() {
    return java.util.Collections.emptySet();
  }

  default Class<ParameterOwner> getArgumentListClass() {
    return null;
  }
}
