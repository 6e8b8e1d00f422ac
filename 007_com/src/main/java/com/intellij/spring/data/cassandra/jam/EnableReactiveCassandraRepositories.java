/*
 * Holds the configuration class that carries the reactive annotation and offers it as the
 * navigation target. META describes this type as a class-level JAM element built from its class.
 */
package com.intellij.spring.data.cassandra.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableReactiveCassandraRepositories} annotation on a configuration class. */
public class EnableReactiveCassandraRepositories implements JamElement {
  public static final JamClassMeta<EnableReactiveCassandraRepositories> META = new JamClassMeta<>(EnableReactiveCassandraRepositories.class);

  private final PsiClass myPsiClass;

  public EnableReactiveCassandraRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
