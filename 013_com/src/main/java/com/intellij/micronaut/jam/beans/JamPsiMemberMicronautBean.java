package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiTarget;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * A Micronaut bean declared by a class or a method; the classes and methods that JAM maps as beans are found under
 * {@link #PSI_MEMBER_BEAN_JAM_KEY} and its sub-keys.
 */
public abstract class JamPsiMemberMicronautBean<T extends PsiMember> implements JamElement, MnBeanDefinition {
  public static final SemKey<JamPsiMemberMicronautBean<?>> PSI_MEMBER_BEAN_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("JamPsiMemberMicronautBean");

  public abstract T getPsiElement();

  public abstract boolean isValid();

  /** The annotation that makes the member a bean; null where it has none. */
  public abstract @Nullable PsiAnnotation getAnnotation();

  /** The bean's description in its gutter mark; none unless the kind of bean has one. */
  public @Nullable String getBeanDescription() {
    return null;
  }

  /** The bean's gutter icon; none unless the kind of bean has one. */
  public @Nullable Icon getBeanIcon() {
    return null;
  }

  @Override
  public com.intellij.psi.PsiElement getDefiningPsiElement() {
    return getPsiElement();
  }

  /** The target that the bean's name stands for: the member itself. */
  public PsiTarget getPsiTarget() {
    return getPsiElement() instanceof PsiTarget target ? target : null;
  }
}
