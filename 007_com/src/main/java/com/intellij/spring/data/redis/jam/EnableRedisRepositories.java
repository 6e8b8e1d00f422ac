/*
 * Wraps a class annotated for Redis repositories as a JAM element. META describes this wrapper
 * type to JAM, and no attributes are read.
 */
package com.intellij.spring.data.redis.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableRedisRepositories} annotation on a configuration class. */
public class EnableRedisRepositories implements JamElement {
  public static final JamClassMeta<EnableRedisRepositories> META = new JamClassMeta<>(EnableRedisRepositories.class);

  private final PsiClass myPsiClass;

  public EnableRedisRepositories(PsiClass psiClass) {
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
