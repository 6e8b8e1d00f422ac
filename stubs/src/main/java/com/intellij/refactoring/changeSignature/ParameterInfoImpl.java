// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.changeSignature;

/** A parameter of a changed signature: its old index, name and type. */
public class ParameterInfoImpl {
  private final int myOldIndex;
  private final String myName;
  private final com.intellij.psi.PsiType myType;

  public ParameterInfoImpl(int oldIndex, String name, com.intellij.psi.PsiType type) {
    myOldIndex = oldIndex;
    myName = name;
    myType = type;
  }

  /** The method's parameters as they stand. */
  public static ParameterInfoImpl[] fromMethod(com.intellij.psi.PsiMethod method) {
    com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
    ParameterInfoImpl[] result = new ParameterInfoImpl[parameters.length];
    for (int i = 0; i < parameters.length; i++) result[i] = new ParameterInfoImpl(i, parameters[i].getName(), parameters[i].getType());
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ParameterInfoImpl other && myOldIndex == other.myOldIndex && java.util.Objects.equals(myName, other.myName) &&
           java.util.Objects.equals(myType, other.myType);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(myOldIndex, myName);
  }
}
