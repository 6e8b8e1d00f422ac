/*
 * Wraps a class annotated for map-based repositories as a JAM element. META describes the wrapper
 * type, and no attributes are read.
 */
package com.intellij.spring.data.keyValue.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableMapRepositories} annotation on a configuration class. */
public class EnableMapRepositories implements JamElement {
  public static final JamClassMeta<EnableMapRepositories> META = new JamClassMeta<>(EnableMapRepositories.class);

  private final PsiClass myPsiClass;

  public EnableMapRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigating to the element opens the annotated class.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
