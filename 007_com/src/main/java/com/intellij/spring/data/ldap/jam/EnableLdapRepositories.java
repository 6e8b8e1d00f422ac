/*
 * Wraps a class annotated for LDAP repositories as a JAM element. META describes the wrapper type
 * to JAM, and no attributes are read.
 */
package com.intellij.spring.data.ldap.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

/** The {@code @EnableLdapRepositories} annotation on a configuration class. */
public class EnableLdapRepositories implements JamElement {
  public static final JamClassMeta<EnableLdapRepositories> META = new JamClassMeta<>(EnableLdapRepositories.class);

  private final PsiClass myPsiClass;

  public EnableLdapRepositories(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * The annotated class is the navigation target.
   */
  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }
}
