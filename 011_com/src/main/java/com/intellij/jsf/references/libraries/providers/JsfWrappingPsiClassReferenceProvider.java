/*
 * Gives a library attribute's value Java class references by handing the element to the platform's
 * class reference provider. It also holds the user data from the library's description, which the
 * reference building here does not read.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.util.ProcessingContext;

/** A component library attribute whose value is a Java class name: the host's class references over the value. */
public class JsfWrappingPsiClassReferenceProvider extends PsiReferenceProvider implements ReferenceProviderCustomDataHolder {
  private String myUserData;

  public static String getProviderName() {
    return "psiClass";
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    // A fresh provider with default settings is made on every call, and its references are
    // returned unchanged.
    return new JavaClassReferenceProvider().getReferencesByElement(element, context);
  }

  @Override
  public String getUserData() {
    return myUserData;
  }

  @Override
  public void putUserData(String userData) {
    myUserData = userData;
  }
}
