/*
 * Wraps a configuration class annotated for Couchbase repositories as a JAM element. META
 * describes this wrapper to JAM. No annotation attributes are read here.
 */
package com.intellij.spring.data.couchbase.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableCouchbaseRepositories} annotation on a configuration class. */
public class EnableCouchbaseRepositories implements JamElement {
  public static final JamClassMeta<EnableCouchbaseRepositories> META = new JamClassMeta<>(EnableCouchbaseRepositories.class);

  private final PsiClass myPsiClass;

  public EnableCouchbaseRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigation goes to the annotated class, the only state this element holds.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
