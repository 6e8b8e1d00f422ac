/*
 * Reports an error on the type-argument list of an inter-type declaration's target type when the
 * number of arguments written differs from the number of type parameters the target class
 * declares. The check starts at an identifier and climbs a fixed chain of six parents: reference,
 * type element, parameter list, reference, type element, inter-type reference. Any break in that
 * chain returns false, so only identifiers naming a type argument of such a target are examined.
 */
package com.intellij.lang.aspectj.highlight.analysis.ref;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightMessageUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiTypeElement;

public class TypeArgumentCountAnnotator extends ElementAnnotator<PsiIdentifier> {

  @Override
  public boolean annotate(AnnotationHolder holder, PsiIdentifier element) {
    PsiElement context = element.getParent();
    if (!(context instanceof PsiJavaCodeReferenceElement)) return false;

    context = context.getParent(); // type
    if (!(context instanceof PsiTypeElement)) return false;

    context = context.getParent();
    if (!(context instanceof PsiReferenceParameterList)) return false;

    // Kept here because the error is attached to the whole argument list, not to the identifier
    // being visited.
    PsiReferenceParameterList referenceParameterList = (PsiReferenceParameterList) context;
    context = context.getParent();
    if (!(context instanceof PsiJavaCodeReferenceElement)) return false;

    context = context.getParent();
    if (!(context instanceof PsiTypeElement)) return false;

    context = context.getParent();
    if (!(context instanceof PsiInterTypeReference)) return false;

    PsiClass referencedClass = ((PsiInterTypeReference) context).getReferencedClass();
    if (referencedClass == null) return false;

    // Holds the count of declared type parameters. For example, a class declaring K and V gives 2;
    // if the target is written with one argument, 2 differs from 1 and the error is reported.
    int refClassGenericParInd = referencedClass.getTypeParameters().length;
    if (refClassGenericParInd == referenceParameterList.getTypeParameterElements().length)
      return false;

    String name = HighlightMessageUtil.getSymbolName(referencedClass, PsiSubstitutor.EMPTY);
    // A non-generic target (0 parameters) gets a message saying so; otherwise the message carries
    // the expected count.
    String message = refClassGenericParInd == 0
            ? AspectJBundle.message("highlighting.target.not.generic", name)
            : AspectJBundle.message("highlighting.wrong.num.of.type.refs", name, refClassGenericParInd);

    holder.createErrorAnnotation(referenceParameterList, message);
    return true;
  }
}
