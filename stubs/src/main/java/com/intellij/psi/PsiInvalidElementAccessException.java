// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {

  public PsiInvalidElementAccessException(com.intellij.psi.PsiElement element) {
  }

  public PsiInvalidElementAccessException(com.intellij.psi.PsiElement element, String message) {
    super(message);
  }

  private static final com.intellij.openapi.util.Key<Object> INVALIDATION_TRACE = com.intellij.openapi.util.Key.create("INVALIDATION_TRACE");

  /** Keeps on the element what made it invalid, for the error shown when it is used. */
  public static void setInvalidationTrace(com.intellij.openapi.util.UserDataHolder element, Object trace) {
    element.putUserData(INVALIDATION_TRACE, trace);
  }

  public static Object getInvalidationTrace(com.intellij.openapi.util.UserDataHolder element) {
    return element.getUserData(INVALIDATION_TRACE);
  }
}
