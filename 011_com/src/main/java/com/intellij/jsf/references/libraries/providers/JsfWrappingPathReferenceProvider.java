package com.intellij.jsf.references.libraries.providers;

import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

/** A component library attribute whose value is a web path: the host's path references over the value (soft). */
public class JsfWrappingPathReferenceProvider extends PsiReferenceProvider implements ReferenceProviderCustomDataHolder {
  private String myUserData;

  public static String getProviderName() {
    return "path";
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return PathReferenceManager.getInstance().createReferences(element, true);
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
