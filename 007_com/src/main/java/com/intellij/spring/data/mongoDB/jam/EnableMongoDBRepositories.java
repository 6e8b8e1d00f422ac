/*
 * Wraps a class annotated for Mongo repositories as a JAM element. META describes the wrapper type
 * to JAM, and no attributes of the annotation are read.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableMongoRepositories} annotation on a configuration class. */
public class EnableMongoDBRepositories implements JamElement {
  public static final JamClassMeta<EnableMongoDBRepositories> META = new JamClassMeta<>(EnableMongoDBRepositories.class);

  private final PsiClass myPsiClass;

  public EnableMongoDBRepositories(PsiClass psiClass) {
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
