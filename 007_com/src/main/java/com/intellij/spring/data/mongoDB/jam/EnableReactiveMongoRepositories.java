/*
 * Wraps a class annotated for reactive Mongo repositories as a JAM element. META describes this
 * wrapper type to JAM, and no annotation attributes are read.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableReactiveMongoRepositories} annotation on a configuration class. */
public class EnableReactiveMongoRepositories implements JamElement {
  public static final JamClassMeta<EnableReactiveMongoRepositories> META = new JamClassMeta<>(EnableReactiveMongoRepositories.class);

  private final PsiClass myPsiClass;

  public EnableReactiveMongoRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigation opens the annotated class.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
