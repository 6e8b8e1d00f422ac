package com.intellij.micronaut.jam.management;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

/**
 * A method of a management endpoint that a Read, Write or Delete annotation exposes over HTTP; the kinds are found
 * under {@link #ENDPOINT_METHOD_JAM_KEY} and its sub-keys.
 */
public abstract class MnManagementMethod implements JamElement {
  public static final SemKey<MnManagementMethod> ENDPOINT_METHOD_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("MnManagementMethod");

  private final PsiMethod myMethod;

  protected MnManagementMethod(@NotNull PsiMethod method) {
    myMethod = method;
  }

  public @NotNull PsiMethod getPsiElement() {
    return myMethod;
  }

  public boolean isValid() {
    return myMethod.isValid();
  }

  /** The HTTP method the endpoint method answers. */
  public abstract @NotNull String getHttpMethod();
}
