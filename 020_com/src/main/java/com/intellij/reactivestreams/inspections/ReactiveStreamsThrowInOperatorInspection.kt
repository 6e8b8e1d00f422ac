/*
 * Flags each throw expression written inside a lambda or functional argument of a reactive-streams
 * operator call as a weak warning. The visitor asks the inspections manager for a
 * ThrowReplacementInfo that describes the enclosing call. It turns that info's replace type into a
 * replacement strategy and counts the qualifying throws once. It then reports each throw with
 * quick fixes chosen from that strategy and count. Counting and reporting use the same
 * checkExpressionIsInsideFunction filter, so every reported throw is included in the count.
 */
package com.intellij.reactivestreams.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.implementations.ReactiveStreamsInspectionsManager
import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo
import com.intellij.reactivestreams.uast.ex.UFunctionalObject
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UThrowExpression
import org.jetbrains.uast.visitor.AbstractUastVisitor

class ReactiveStreamsThrowInOperatorInspection: ReactiveStreamsUastInspectionBase() {

  override fun doBuildVisitor(holder: ProblemsHolder, onTheFly: Boolean): PsiElementVisitor {
    return object : PsiElementVisitor() {

      override fun visitElement(element: PsiElement) {
        // The context builder yields null when the functional object's parent is not a call
        // expression; elements that produce no functional object are ignored.
        val functionalObject = UFunctionalObject.from(element) { funcObj: UElement ->
          (funcObj.uastParent as? UCallExpression)?.let {
            ReactiveStreamsInspectionsManager.getInstance(element.project)
                .createThrowReplacementInfo(it, funcObj)
          }
        } ?: return

        val methodCall = functionalObject.context.callExpression
        val logicStrategy = createReplacementStrategy(functionalObject)
        // Counted before any report so that each problem offers the all-throws fix only when the
        // body holds more than one qualifying throw.
        val throwsCount = calculateThrowExpressionsCount(functionalObject)

        functionalObject.accept(
            object : AbstractUastVisitor() {
              override fun visitThrowExpression(node: UThrowExpression): Boolean {
                if (functionalObject.checkExpressionIsInsideFunction(node)) {
                  // A throw with no source PSI is skipped while traversal continues.
                  holder.registerProblem(holder.manager.createProblemDescriptor(
                      node.sourcePsi ?: return true,
                      ReactiveStreamsBundle.message("inspections.throw.in.operator.description",
                                                    functionalObject.context.frameworkName,
                                                    methodCall.methodName!!,
                                                    functionalObject.context.methodType),
                      onTheFly,
                      getQuickFixes(logicStrategy, throwsCount),
                      ProblemHighlightType.WEAK_WARNING))
                }
                // Returning true tells the UAST visitor not to descend into the throw's children;
                // calculateThrowExpressionsCount does the same, so the count and the reports
                // agree.
                return true
              }
            })
      }

    }
  }
}

/**
 * A return replacement is built from referenceName and methodName, and a call replacement from the
 * lambda parameter index and methodName; any other replace type gives null and therefore no quick
 * fixes.
 */
private fun createReplacementStrategy(functionalObject: UFunctionalObject<ThrowReplacementInfo>): InternalReplacementStrategy?
    = when (val replaceType = functionalObject.context.replaceType) {
  is ThrowReplacementInfo.ReplaceType.ReplaceWithReturnType ->
    InternalReplacementStrategy.ReplaceWithReturn.create(replaceType.referenceName, replaceType.methodName)
  is ThrowReplacementInfo.ReplaceType.ReplaceWithMethodCallType ->
    InternalReplacementStrategy.ReplaceWithCall.create(
        functionalObject, replaceType.lambdaParameterIndex, replaceType.methodName)
  else -> null
}

/**
 * Example: with a strategy and throwsCount 3, two fixes are returned, one for the current throw
 * and one for all throws; with throwsCount 1 only the current-throw fix is returned.
 */
private fun getQuickFixes(strategy: InternalReplacementStrategy?, throwsCount: Int): Array<LocalQuickFix> {
  if (strategy == null) return LocalQuickFix.EMPTY_ARRAY

  val quickFixes = ArrayList<LocalQuickFix>()
  if (throwsCount > 0) {
    quickFixes.add(ReactorThrowInOperatorQuickfix(strategy, InternalCountStrategy.CurrentThrow))
  }
  if (throwsCount > 1) {
    quickFixes.add(ReactorThrowInOperatorQuickfix(strategy, InternalCountStrategy.AllThrows))
  }
  return quickFixes.toTypedArray()
}


/**
 * Returns 0 when the functional object contains no throw that passes
 * checkExpressionIsInsideFunction.
 */
private fun calculateThrowExpressionsCount(functionalObject: UFunctionalObject<*>): Int {
  var count = 0
  functionalObject.accept(object : AbstractUastVisitor() {
    override fun visitThrowExpression(node: UThrowExpression): Boolean {
      if (functionalObject.checkExpressionIsInsideFunction(node)) {
        ++count
      }
      return true
    }
  })
  return count
}
