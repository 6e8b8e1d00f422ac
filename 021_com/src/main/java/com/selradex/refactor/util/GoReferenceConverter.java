/*
 * Callers chain on(), then withElementsToSkip() if needed, then getText(). getText returns the
 * expression's own text when the other file is the same file or in the same package. Otherwise
 * append walks the expression's tree depth first, copying leaf text and putting the package name
 * before each qualifying reference instead of descending into it.
 */
package com.selradex.refactor.util;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Writes an expression's text as it must read in another file: where that file is in another package, an unqualified
 * name of a public top-level declaration of the expression's package gets the package's name before it. Names that
 * resolve into the elements to skip stay as they are.
 */
public final class GoReferenceConverter {
  private final GoExpression myExpression;
  private final GoFile myFile;
  /**
   * Empty until withElementsToSkip is called, so by default isSkipped finds nothing and every
   * qualifying name is prefixed.
   */
  private Collection<? extends PsiElement> mySkipped = List.of();

  private GoReferenceConverter(GoExpression expression, GoFile file) {
    myExpression = expression;
    myFile = file;
  }

  public static GoReferenceConverter on(GoExpression expression, GoFile file) {
    return new GoReferenceConverter(expression, file);
  }

  public GoReferenceConverter withElementsToSkip(Collection<? extends PsiElement> elements) {
    mySkipped = elements;
    return this;
  }

  public String getText() {
    GoFile source = myExpression.getContainingFile();
    // A missing containing file also gives the text unchanged, since no package is known to prefix
    // with.
    if (source == null || source == myFile || samePackage(source, myFile)) return myExpression.getText();
    StringBuilder text = new StringBuilder();
    append(myExpression, source, text);
    return text.toString();
  }

  private static boolean samePackage(GoFile source, GoFile target) {
    // Both the package clause and the folder must match: two files that both say "package util" in
    // different folders count as different packages and get the prefix.
    return Objects.equals(source.getPackageName(), target.getPackageName())
           && Objects.equals(source.getContainingDirectory(), target.getContainingDirectory());
  }

  private void append(PsiElement element, GoFile source, StringBuilder text) {
    // Only unqualified names are candidates; in a qualified reference such as x.Max the qualifier
    // x is itself a child reference and is checked on its own when the walk descends.
    if (element instanceof GoReferenceExpression && ((GoReferenceExpression)element).getQualifier() == null) {
      PsiElement target = ((GoReferenceExpression)element).resolve();
      // A declaration inside any block is local, so it is never prefixed; for example Max(a),
      // where Max is an exported top-level function of package util, becomes util.Max(a) in a file
      // of package main.
      if (target instanceof GoNamedElement && ((GoNamedElement)target).isPublic()
          && target.getContainingFile() instanceof GoFile && samePackage((GoFile)target.getContainingFile(), source)
          && !isSkipped(target) && PsiTreeUtil.getParentOfType(target, com.selradex.psi.GoBlock.class) == null) {
        // The prefix is the source package's declared name, not whatever name the target file
        // imports it under.
        text.append(source.getPackageName()).append('.').append(element.getText());
        return;
      }
    }
    PsiElement child = element.getFirstChild();
    // Leaves, including whitespace and comments, are copied as they are, so the result keeps the
    // original layout.
    if (child == null) text.append(element.getText());
    for (; child != null; child = child.getNextSibling()) append(child, source, text);
  }

  private boolean isSkipped(PsiElement target) {
    for (PsiElement skipped : mySkipped) {
      // The check is not strict, so a target that is itself one of the skipped elements also
      // counts as skipped.
      if (PsiTreeUtil.isAncestor(skipped, target, false)) return true;
    }
    return false;
  }
}
