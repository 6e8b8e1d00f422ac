// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandlerWithTabActionSupport<ParameterOwner extends com.intellij.psi.PsiElement, ParameterType, ActualParameterType extends com.intellij.psi.PsiElement>
  extends ParameterInfoHandler<ParameterOwner, ParameterType> {
  default ActualParameterType[] getActualParameters(ParameterOwner o) {
    return null;
  }

  default com.intellij.psi.tree.IElementType getActualParameterDelimiterType() {
    return null;
  }

  default com.intellij.psi.tree.IElementType getActualParametersRBraceType() {
    return null;
  }

  default java.util.Set<Class<?>> getArgumentListAllowedParentClasses() {
    return java.util.Collections.emptySet();
  }

  default java.util.Set<? extends Class<?>> getArgListStopSearchClasses() {
    return java.util.Collections.emptySet();
  }

  default Class<ParameterOwner> getArgumentListClass() {
    return null;
  }
}
