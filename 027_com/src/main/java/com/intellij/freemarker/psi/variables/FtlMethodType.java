/*
 * Builds a callable type from a Java method. Each parameter becomes a light parameter with its
 * substituted type, and the return type is substituted whenever it is asked for.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;

/**
 * The callable type of a Java method: its parameters and its return type, with the class's type arguments put in.
 */
public class FtlMethodType extends FtlCallableType {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;

  public FtlMethodType(PsiMethod method, PsiSubstitutor substitutor) {
    super(false, createParameters(method, substitutor));
    myMethod = method;
    mySubstitutor = substitutor;
  }

  private static FtlParameter[] createParameters(PsiMethod method, PsiSubstitutor substitutor) {
    PsiParameter[] parameters = method.getParameterList().getParameters();
    FtlParameter[] result = new FtlParameter[parameters.length];
    for (int i = 0; i < parameters.length; i++) {
      // Parameters keep the method's order. The Java parameter is the navigation element, so a
      // varargs parameter reports itself as vararg and not mandatory.
      result[i] = new FtlLightParameter(parameters[i].getName(), parameters[i], FtlPsiType.wrap(substitutor.substitute(parameters[i].getType())));
    }
    return result;
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  @Override
  public FtlType getResultType() {
    // Example: for get on a List<String> receiver, the return type E becomes String.
    return FtlPsiType.wrap(mySubstitutor.substitute(myMethod.getReturnType()));
  }

  @Override
  public boolean isFunction() {
    // Every Java method counts as a function.
    return true;
  }
}
