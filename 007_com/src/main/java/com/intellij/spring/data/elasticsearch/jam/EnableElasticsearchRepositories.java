/*
 * Wraps a configuration class annotated for Elasticsearch repositories as a JAM element. META
 * registers the wrapper type with JAM. No attribute of the annotation is read.
 */
package com.intellij.spring.data.elasticsearch.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableElasticsearchRepositories} annotation on a configuration class. */
public class EnableElasticsearchRepositories implements JamElement {
  public static final JamClassMeta<EnableElasticsearchRepositories> META = new JamClassMeta<>(EnableElasticsearchRepositories.class);

  private final PsiClass myPsiClass;

  public EnableElasticsearchRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * Navigating to this element opens the annotated class itself.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
