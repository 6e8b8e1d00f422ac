/*
 * Walks AspectJ PSI trees recursively and turns each inter-type declaration and inter-type type
 * annotation it meets into a usage record, all gathered in one set that getUsages exposes after
 * the walk. Elements whose target does not resolve to a usable source class become conflict usages
 * carrying a bundle message. The others become inter-type usages that pair the element with its
 * aspect, its target class and a text range. The two getRange overloads build those ranges from
 * getStartOffsetInParent values and text lengths of the element's parts.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.AjRecursiveWalkingElementVisitor;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

public class PushInVisitor extends AjRecursiveWalkingElementVisitor {
  /**
   * Hash set, so usage records that compare equal are kept once; it is filled during the walk and
   * handed out as is by getUsages.
   */
  private final Collection<UsageInfo> myUsages = ContainerUtil.newHashSet();

  public Collection<UsageInfo> getUsages() {
    return myUsages;
  }

  @Override
  public void visitElement(PsiElement element) {
    // The recursive walker is called first, so child elements are still visited whichever branch
    // below runs.
    super.visitElement(element);
    if (element instanceof PsiInterTypeDeclaration) {
      PsiInterTypeDeclaration declaration = (PsiInterTypeDeclaration)element;
      PsiClass target = declaration.getInterTypeReference().getReferencedClass();
      // The checks run in order: an unresolved reference, then an interface target, then a
      // compiled target. Only a resolved, non-interface source class reaches the final branch.
      if (target == null) {
        String message = AspectJBundle.message("action.push.in.bad.target", declaration.getInterTypeReference().getText());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else if (target.isInterface()) {
        String message = AspectJBundle.message("action.push.in.interface", target.getQualifiedName());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else if (target instanceof PsiCompiledElement) {
        String message = AspectJBundle.message("action.push.in.compiled.target", target.getQualifiedName());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else {
        TextRange range = getRange(declaration);
        myUsages.add(new InterTypeUsageInfo(declaration, declaration.getAspect(), target, range));
      }
    }
  }

  /**
   * Starts at the inter-type reference and ends after the name identifier. For example, a
   * reference at 10 and a name at 15 of length 3 give [10, 18).
   */
  private static TextRange getRange(PsiInterTypeDeclaration declaration) {
    int startOffset = declaration.getInterTypeReference().getStartOffsetInParent();
    int endOffset = -1;
    if (declaration instanceof PsiNameIdentifierOwner) {
      PsiElement nameIdentifier = ((PsiNameIdentifierOwner)declaration).getNameIdentifier();
      if (nameIdentifier != null)
        endOffset = nameIdentifier.getStartOffsetInParent() + nameIdentifier.getTextLength();
    }
    // Covers a missing name identifier (end still -1) or a name placed before the reference; the
    // range then runs to the end of the declaration's text.
    if (endOffset < startOffset)
      endOffset = declaration.getTextLength();
    return new TextRange(startOffset, endOffset);
  }

  @Override
  public void visitInterTypeTypeAnnotation(PsiInterTypeTypeAnnotation annotation) {
    // A null single type means the pointcut does not name exactly one class; the message then
    // shows the pointcut text, or an empty string if there is none. Interface targets are not
    // rejected here.
    PsiClass target = annotation.getSingleType();
    if (target == null) {
      PsiPointcutExpression expression = annotation.getPointcutExpression();
      String message = AspectJBundle.message("action.push.in.type.pattern", expression != null ? expression.getText() : "");
      myUsages.add(new ConflictUsageInfo(annotation, message));
    } else if (target instanceof PsiCompiledElement) {
      String message = AspectJBundle.message("action.push.in.compiled.target", target.getQualifiedName());
      myUsages.add(new ConflictUsageInfo(annotation, message));
    } else {
      TextRange range = getRange(annotation);
      myUsages.add(new InterTypeUsageInfo(annotation, annotation.getAspect(), target, range));
    }
  }

  /**
   * Runs from the pointcut expression's offset, or 0 without one, to the end of the annotation.
   */
  private static TextRange getRange(PsiInterTypeTypeAnnotation typeAnnotation) {
    PsiPointcutExpression expression = typeAnnotation.getPointcutExpression();
    int startOffset = expression != null ?  expression.getStartOffsetInParent() : 0;
    int endOffset = typeAnnotation.getAnnotation().getStartOffsetInParent() + typeAnnotation.getAnnotation().getTextLength();
    return new TextRange(startOffset, endOffset);
  }
}
