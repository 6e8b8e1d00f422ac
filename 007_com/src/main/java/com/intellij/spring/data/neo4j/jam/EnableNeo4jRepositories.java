/*
 * Wraps a class annotated for Neo4j repositories as a JAM element. META describes the wrapper type
 * to JAM, and no attributes are read.
 */
package com.intellij.spring.data.neo4j.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableNeo4jRepositories} annotation on a configuration class. */
public class EnableNeo4jRepositories implements JamElement {
  public static final JamClassMeta<EnableNeo4jRepositories> META = new JamClassMeta<>(EnableNeo4jRepositories.class);

  private final PsiClass myPsiClass;

  public EnableNeo4jRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * The annotated class is where navigation goes.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
