/*
 * Gives one method per Drools element kind, each taking a non-null element and forwarding it to
 * PsiElementVisitor's visitElement. A subclass overrides only the kinds it cares about, and every
 * kind it leaves alone reaches visitElement, so overriding visitElement alone catches them all.
 * The element classes' accept methods choose which method runs; the PSI test shows an additive
 * expression reaching visitAdditiveExpr for a DroolsVisitor while a plain PsiElementVisitor gets
 * visitElement instead.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Visitor over the Drools code model; each node kind falls back to {@link #visitElement} unless a
 * subclass overrides its own method.
 */
public class DroolsVisitor extends PsiElementVisitor {
  /**
   * Reached from an additive expression's accept when the visitor is a DroolsVisitor; the forward
   * to visitElement lets a subclass that overrides only visitElement still see additive
   * expressions.
   */
  public void visitAdditiveExpr(@NotNull DroolsAdditiveExpr o) {
    visitElement(o);
  }

  public void visitAndExpr(@NotNull DroolsAndExpr o) {
    visitElement(o);
  }

  public void visitAnnotation(@NotNull DroolsAnnotation o) {
    visitElement(o);
  }

  public void visitArguments(@NotNull DroolsArguments o) {
    visitElement(o);
  }

  public void visitArrayCreatorRest(@NotNull DroolsArrayCreatorRest o) {
    visitElement(o);
  }

  public void visitArrayInitializer(@NotNull DroolsArrayInitializer o) {
    visitElement(o);
  }

  public void visitAssignmentExpr(@NotNull DroolsAssignmentExpr o) {
    visitElement(o);
  }

  public void visitAssignmentOperator(@NotNull DroolsAssignmentOperator o) {
    visitElement(o);
  }

  public void visitAttribute(@NotNull DroolsAttribute o) {
    visitElement(o);
  }

  public void visitBlock(@NotNull DroolsBlock o) {
    visitElement(o);
  }

  public void visitBooleanLiteral(@NotNull DroolsBooleanLiteral o) {
    visitElement(o);
  }

  public void visitCastExpr(@NotNull DroolsCastExpr o) {
    visitElement(o);
  }

  public void visitChunk(@NotNull DroolsChunk o) {
    visitElement(o);
  }

  public void visitClassCreatorRest(@NotNull DroolsClassCreatorRest o) {
    visitElement(o);
  }

  public void visitConditionalAndExpr(@NotNull DroolsConditionalAndExpr o) {
    visitElement(o);
  }

  public void visitConditionalElement(@NotNull DroolsConditionalElement o) {
    visitElement(o);
  }

  /**
   * The Lhs methods cover the when-part nodes; like every method here they only call visitElement
   * and never go into children, so a walker over nested groups must descend itself.
   */
  public void visitLhs(@NotNull DroolsLhs o) {
    visitElement(o);
  }

  public void visitLhsEval(@NotNull DroolsLhsEval o) {
    visitElement(o);
  }

  public void visitLhsExists(@NotNull DroolsLhsExists o) {
    visitElement(o);
  }

  public void visitLhsExpression(@NotNull DroolsLhsExpression o) {
    visitElement(o);
  }

  public void visitLhsForall(@NotNull DroolsLhsForall o) {
    visitElement(o);
  }

  public void visitLhsNamedConsequence(@NotNull DroolsLhsNamedConsequence o) {
    visitElement(o);
  }

  public void visitLhsNot(@NotNull DroolsLhsNot o) {
    visitElement(o);
  }

  public void visitLhsOr(@NotNull DroolsLhsOr o) {
    visitElement(o);
  }

  public void visitLhsParen(@NotNull DroolsLhsParen o) {
    visitElement(o);
  }
}
