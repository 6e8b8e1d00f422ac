package com.intellij.javaee.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds, adds, replaces and removes the annotations of an owner (a code element, or a model that stands for one). */
public interface AnnotationManipulator<T> {
  /** Works on the code element's own modifier list, at once. */
  AnnotationManipulator<PsiModifierListOwner> PSI_MANIPULATOR = new AnnotationManipulator<>() {
    @Override
    public PsiAnnotation findAnnotation(PsiModifierListOwner owner, String annotationName) {
      PsiModifierList list = owner.getModifierList();
      return list == null ? null : list.findAnnotation(annotationName);
    }

    @Override
    public void addAnnotation(PsiModifierListOwner owner, String text, @Nullable PsiAnnotation existing) throws IncorrectOperationException {
      if (text == null) return;
      PsiAnnotation annotation = JavaPsiFacade.getInstance(owner.getProject()).getElementFactory().createAnnotationFromText(text, owner);
      if (existing != null) {
        existing.replace(annotation);
      }
      else if (owner.getModifierList() != null) {
        owner.getModifierList().addAfter(annotation, null);
      }
    }

    @Override
    public void removeAnnotation(PsiModifierListOwner owner, PsiAnnotation annotation) throws IncorrectOperationException {
      annotation.delete();
    }

    @Override
    @NotNull
    public PsiElement getElement(PsiModifierListOwner owner) {
      return owner;
    }
  };

  @Nullable
  PsiAnnotation findAnnotation(T owner, String annotationName);

  /** Adds the annotation of that text, in place of the existing one where given. */
  void addAnnotation(T owner, String text, @Nullable PsiAnnotation existing) throws IncorrectOperationException;

  void removeAnnotation(T owner, PsiAnnotation annotation) throws IncorrectOperationException;

  /** The code element the owner stands for. */
  @NotNull
  PsiElement getElement(T owner);
}
