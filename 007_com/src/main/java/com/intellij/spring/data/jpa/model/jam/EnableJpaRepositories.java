/*
 * Presents a class carrying the JPA repositories annotation as a JAM element. META describes the
 * wrapper to JAM, and the annotation's attributes are not read.
 */
package com.intellij.spring.data.jpa.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableJpaRepositories} annotation on a configuration class. */
public class EnableJpaRepositories implements JamElement {
  public static final JamClassMeta<EnableJpaRepositories> META = new JamClassMeta<>(EnableJpaRepositories.class);

  private final PsiClass myPsiClass;

  public EnableJpaRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigation leads to the annotated configuration class.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
