/*
 * Wraps a class annotated for Mongo auditing as a JAM element. META describes the wrapper to JAM,
 * and no auditing attributes are read.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableMongoAuditing} annotation on a configuration class. */
public class EnableMongoAuditing implements JamElement {
  public static final JamClassMeta<EnableMongoAuditing> META = new JamClassMeta<>(EnableMongoAuditing.class);

  private final PsiClass myPsiClass;

  public EnableMongoAuditing(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigation goes to the annotated class.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
