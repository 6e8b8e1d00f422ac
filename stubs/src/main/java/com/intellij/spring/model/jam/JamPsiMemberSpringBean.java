// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.CommonSpringBean;

public class JamPsiMemberSpringBean<T extends PsiMember> implements CommonSpringBean, JamElement {
  public static final SemKey<JamPsiMemberSpringBean> PSI_MEMBER_SPRING_BEAN_JAM_KEY = SemKey.createKey("PsiMemberSpringBean");

  /** The bean's member: the element the host's JAM makes over it gives it. */
  @com.intellij.jam.annotations.JamPsiConnector
  public T getPsiElement() {
    return null;
  }

  /** Whether the bean's member is still there. */
  public boolean isValid() {
    T element = getPsiElement();
    return element != null && element.isValid();
  }

  @Override
  public String getBeanName() {
    return null;
  }
}
