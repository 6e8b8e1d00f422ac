/*
 * Models a repository bean on an interface, taking both its PSI element and its bean name from
 * that class. JAM_KEY is made as a sub-key of the general PSI member bean key, and META ties this
 * class to that key.
 */
package com.intellij.spring.data.commons.model.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;

/** A repository bean declared by {@code @RepositoryDefinition} on an interface that extends no repository type. */
public class SpringRepositoryDefinition extends JamPsiMemberSpringBean<PsiClass> {
  public static final SemKey<SpringRepositoryDefinition> JAM_KEY =
    JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringRepositoryDefinition");
  public static final JamClassMeta<SpringRepositoryDefinition> META =
    new JamClassMeta<>(null, SpringRepositoryDefinition.class, JAM_KEY);

  private final PsiClass myPsiClass;

  public SpringRepositoryDefinition(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  @Override
  public String getBeanName() {
    String name = myPsiClass.getName();
    // The bean name is the simple name with its first character lower-cased, so OrderRepository
    // becomes orderRepository. A null or empty name is returned unchanged.
    return name == null || name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }
}
