// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.ref;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;

/** The annotation of a qualified name on a member, made on demand. */
public class AnnotationChildLink {
  private final String myQualifiedName;

  public AnnotationChildLink(String qualifiedName) {
    myQualifiedName = qualifiedName;
  }

  /** Adds the annotation to the member's modifier list. */
  public PsiAnnotation createChild(PsiModifierListOwner member) {
    PsiModifierList list = member.getModifierList();
    return list == null ? null : list.addAnnotation(myQualifiedName);
  }

  /** The annotation written on the member, or null. */
  public PsiAnnotation findLinkedChild(PsiModifierListOwner member) {
    PsiModifierList list = member == null ? null : member.getModifierList();
    return list == null ? null : list.findAnnotation(myQualifiedName);
  }

  /** A reference to the member's annotation: found, or made when it must exist. */
  public PsiElementRef<PsiAnnotation> createChildRef(PsiModifierListOwner member) {
    return new PsiElementRef<PsiAnnotation>() {
      @Override
      public PsiAnnotation getPsiElement() {
        return findLinkedChild(member);
      }

      @Override
      public PsiAnnotation ensurePsiElementExists() {
        PsiAnnotation annotation = getPsiElement();
        return annotation != null ? annotation : createChild(member);
      }
    };
  }
}
