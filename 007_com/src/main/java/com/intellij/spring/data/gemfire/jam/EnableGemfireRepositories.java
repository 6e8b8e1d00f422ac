/*
 * Presents a class carrying the Gemfire repositories annotation as a JAM element. META describes
 * the wrapper type to JAM. No attributes are read here.
 */
package com.intellij.spring.data.gemfire.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableGemfireRepositories} annotation on a configuration class. */
public class EnableGemfireRepositories implements JamElement {
  public static final JamClassMeta<EnableGemfireRepositories> META = new JamClassMeta<>(EnableGemfireRepositories.class);

  private final PsiClass myPsiClass;

  public EnableGemfireRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigation targets the annotated class, the element's only state.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
