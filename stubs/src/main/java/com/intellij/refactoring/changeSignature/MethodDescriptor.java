// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.changeSignature;

/** What the change-signature dialog may change of a method: its name, parameters, visibility and return type. */
public interface MethodDescriptor<P extends ParameterInfo, V> {
  enum ReadWriteOption { ReadWrite, Read, None }

  default String getName() {
    return null;
  }

  default java.util.List<P> getParameters() {
    return java.util.Collections.emptyList();
  }

  default int getParametersCount() {
    return getParameters().size();
  }

  default V getVisibility() {
    return null;
  }

  default com.intellij.psi.PsiElement getMethod() {
    return null;
  }

  default boolean canChangeVisibility() {
    return false;
  }

  default boolean canChangeParameters() {
    return false;
  }

  default boolean canChangeName() {
    return false;
  }

  default ReadWriteOption canChangeReturnType() {
    return ReadWriteOption.None;
  }
}
