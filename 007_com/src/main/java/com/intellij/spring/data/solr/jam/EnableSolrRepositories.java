/*
 * Wraps a class carrying the Solr repositories annotation as a JAM element; META describes this
 * element type to JAM, and navigation leads to the wrapped class.
 */
package com.intellij.spring.data.solr.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableSolrRepositories} annotation on a configuration class. */
public class EnableSolrRepositories implements JamElement {
  public static final JamClassMeta<EnableSolrRepositories> META = new JamClassMeta<>(EnableSolrRepositories.class);

  private final PsiClass myPsiClass;

  public EnableSolrRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public PsiClass getNavigationElement() {
    // Navigation lands on the class given at construction, never on the annotation itself.
    return myPsiClass;
  }
}
