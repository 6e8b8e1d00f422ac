/*
 * Routes each kind of PSI element it visits to a fixed list of checks: aspects, inter-type and
 * ordinary fields, inter-type and ordinary methods, inter-type references, code references and
 * identifiers each have their own annotator list. Every visit method first lets the
 * AjElementVisitor superclass handle the element, then passes its list, the shared holder and the
 * element to ElementAnnotator.annotate. All findings of one visitor go to the single
 * AnnotationHolder given at construction. Inter-type members get separate lists from members
 * declared normally, so a check meant for both must be added to both lists.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.highlight.analysis.ElementAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.aspect.AspectFullyParameterizedAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.aspect.GenericAspectAbstractAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.aspect.NestedAspectStaticAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.AspectConstructorParamsAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.DuplicateFieldsInAspectAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.DuplicateFieldsInClassAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.DuplicateMethodsInAspectAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.DuplicateMethodsInClassAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.InterTypeModifiersAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.member.SuperConstructorCallAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.AspectInheritanceAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.NonStaticAspectMemberAccessAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.PrivateMemberAccessAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.TypeArgumentCountAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.WildcardTypeArgumentAnnotator;
import com.intellij.lang.aspectj.highlight.analysis.ref.WrongTargetAnnotator;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.List;

/**
 * The annotator lists are static, so the same annotator objects are reused by every visitor
 * instance and every file. They must not keep state between elements.
 */
public class AjAnnotatingVisitor extends AjElementVisitor {
  private static final List<? extends ElementAnnotator<PsiAspect>> ASPECT_ANNOTATORS =
    Arrays.asList(new NestedAspectStaticAnnotator(), new GenericAspectAbstractAnnotator(), new AspectFullyParameterizedAnnotator());
  /**
   * Fields introduced into another type by an aspect are checked for modifiers and for clashes
   * with the target class. Plain fields use FIELD_ANNOTATORS instead.
   */
  private static final List<? extends ElementAnnotator<PsiField>> IT_FIELD_ANNOTATORS =
    Arrays.asList(new InterTypeModifiersAnnotator<>(), new DuplicateFieldsInClassAnnotator());
  private static final List<? extends ElementAnnotator<PsiField>> FIELD_ANNOTATORS =
    Arrays.asList(new DuplicateFieldsInAspectAnnotator());

  /**
   * The inter-type method list repeats the modifier check used for inter-type fields and adds the
   * duplicate-in-class and super-constructor-call checks.
   */
  private static final List<? extends ElementAnnotator<PsiMethod>> IT_METHOD_ANNOTATORS =
    Arrays.asList(new InterTypeModifiersAnnotator<>(), new DuplicateMethodsInClassAnnotator(), new SuperConstructorCallAnnotator());
  private static final List<? extends ElementAnnotator<PsiMethod>> METHOD_ANNOTATORS =
    Arrays.asList(new AspectConstructorParamsAnnotator(), new DuplicateMethodsInAspectAnnotator());

  private static final List<? extends ElementAnnotator<PsiInterTypeReference>> IT_ANNOTATORS =
    Arrays.asList(new WildcardTypeArgumentAnnotator());
  /**
   * These four checks run on a reference only when it is the outermost part of a qualified name;
   * see visitReferenceElement.
   */
  private static final List<? extends ElementAnnotator<PsiJavaCodeReferenceElement>> REF_ANNOTATORS =
    Arrays.asList(new PrivateMemberAccessAnnotator(), new AspectInheritanceAnnotator(), new WrongTargetAnnotator(),
                  new NonStaticAspectMemberAccessAnnotator());
  private static final List<? extends ElementAnnotator<PsiIdentifier>> ID_ANNOTATORS =
    Arrays.asList(new TypeArgumentCountAnnotator());

  /**
   * Set once in the constructor. It is the only place this visitor reports annotations.
   */
  private final AnnotationHolder myHolder;

  public AjAnnotatingVisitor(AnnotationHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitAspect(PsiAspect aspect) {
    // The superclass is visited before this class's own annotators run, and the same order is kept
    // in every visit method.
    super.visitAspect(aspect);
    ElementAnnotator.annotate(ASPECT_ANNOTATORS, myHolder, aspect);
  }

  @Override
  public void visitInterTypeField(PsiInterTypeField field) {
    super.visitInterTypeField(field);
    ElementAnnotator.annotate(IT_FIELD_ANNOTATORS, myHolder, field);
  }

  @Override
  public void visitField(PsiField field) {
    super.visitField(field);
    ElementAnnotator.annotate(FIELD_ANNOTATORS, myHolder, field);
  }

  @Override
  public void visitInterTypeMethod(PsiInterTypeMethod method) {
    super.visitInterTypeMethod(method);
    ElementAnnotator.annotate(IT_METHOD_ANNOTATORS, myHolder, method);
  }

  @Override
  public void visitMethod(PsiMethod method) {
    super.visitMethod(method);
    ElementAnnotator.annotate(METHOD_ANNOTATORS, myHolder, method);
  }

  @Override
  public void visitInterTypeReference(PsiInterTypeReference reference) {
    super.visitInterTypeReference(reference);
    ElementAnnotator.annotate(IT_ANNOTATORS, myHolder, reference);
  }

  @Override
  public void visitReferenceElement(PsiJavaCodeReferenceElement reference) {
    super.visitReferenceElement(reference);
    // In a qualified name such as java.util.List, the qualifiers java and java.util are child
    // references of the whole name. Their parent is a reference, so they are skipped and the
    // checks run once, on java.util.List.
    if (!(reference.getParent() instanceof PsiJavaCodeReferenceElement)) {
      // annotate only top-most references
      ElementAnnotator.annotate(REF_ANNOTATORS, myHolder, reference);
    }
  }

  @Override
  public void visitIdentifier(PsiIdentifier identifier) {
    super.visitIdentifier(identifier);
    // Every identifier visited is passed to the type-argument-count check. No filter is applied at
    // this level.
    ElementAnnotator.annotate(ID_ANNOTATORS, myHolder, identifier);
  }
}
