// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.psi.PsiMethod;

public final class JVMNameUtil {
  /** The method's JVM descriptor; the stand-in has no code model to take the parameter types from, so an empty one. */
  public static JVMName getJVMSignature(PsiMethod method) {
    return process -> "";
  }
}
