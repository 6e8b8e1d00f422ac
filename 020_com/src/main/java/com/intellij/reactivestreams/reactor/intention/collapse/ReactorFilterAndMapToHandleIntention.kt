/*
 * Rewrites a Reactor chain of `filter { ... }.map { ... }` into a single `handle` call whose
 * lambda takes the filter parameter and a `sink`, and wraps `sink.next(...)` in an `if` built from
 * the filter condition. The availability check and `invoke` both locate the filter/map pair from
 * the identifier at the caret. `invoke` first rewrites references to the map parameter so they use
 * the filter parameter, then builds the `then` branch. It replaces the filter call with the new
 * `handle` call and replaces the map call's parent with the parent of `handle`, which drops the
 * map step. The caret is moved to the new call and the vertical scroll position is restored.
 */
package com.intellij.reactivestreams.reactor.intention.collapse

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.reactivestreams.intention.ParameterReferenceReplacer
import com.intellij.reactivestreams.intention.ReactiveStreamsOperatorsIntention
import com.intellij.reactivestreams.intention.addReturnAfter
import com.intellij.reactivestreams.intention.fail
import com.intellij.reactivestreams.reactor.ReactorCoreBundle
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil
import com.intellij.reactivestreams.util.ReactiveStreamsUtils
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UIdentifier
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.UReturnExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.getUCallExpression
import org.jetbrains.uast.isLastElementInControlFlow
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.getUastElementFactory
import org.jetbrains.uast.generate.ofType
import org.jetbrains.uast.visitor.AbstractUastVisitor

class ReactorFilterAndMapToHandleIntention : ReactiveStreamsOperatorsIntention() {
  /**
   * Holds two adjacent calls of one chain, always ordered filter first and map second, whichever
   * one the caret was on.
   */
  private data class FilterAndMapCall(val filter: UCallExpression, val map: UCallExpression)

  override fun getText(): String = familyName

  override fun getFamilyName(): String = ReactorCoreBundle.message("intention.filter.and.map.to.handle.name")

  override fun isImplementationAvailable(project: Project) = ReactorLibraryUtil.hasReactorLibrary(project)

  override fun isAvailableInternal(project: Project, editor: Editor?, element: PsiElement): Boolean {
    val call = findFilterAndMapCall(element) ?: return false
    val (filterCall, mapCall) = call

    // findFilterAndMapCall pairs the call at the caret with a neighbour whose name it never
    // checks, so both names are confirmed here.
    if (mapCall.methodName != "map" || filterCall.methodName != "filter") return false
    // Only a one-line filter is accepted because its single return expression becomes the `if`
    // condition.
    if (!filterCall.isOneLineOperatorCall()) return false
    if (!ReactorLibraryUtil.isReactorPublisher(filterCall.receiverType)) return false

    // The map argument must be a lambda so that its parameter can be renamed and its body moved
    // into `handle`.
    if (mapCall.valueArguments.getOrNull(0) !is ULambdaExpression) return false
    return true
  }
    

  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    val call = findFilterAndMapCall(element) ?: return
    val (filterCall, mapCall) = call
    val factory = filterCall.getUastElementFactory(project) ?: return

    val firstParameter = filterCall.lambdaArgument ?: return
    val ifCondition = filterCall.lambdaReturnExpresion ?: return
    // Map's return type is given to the generated `handle` call, so the rewritten chain keeps the
    // element type that map produced.
    val expectedType = mapCall.returnType ?: return

    val thenBody =
      mapCall.lambdaArgument?.let { mappedLambdaParameter ->
        // references to the map lambda parameter are rewritten to the filter lambda parameter
        val originalLambdaParameter = mappedLambdaParameter as UVariable
        val replacementLambdaParameterReference = firstParameter as UVariable
        val referenceReplacer =
          ParameterReferenceReplacer(originalLambdaParameter, replacementLambdaParameterReference, factory, PsiManager.getInstance(project))

        // Builds `sink.next(expr)`, and `sink` must match the second lambda parameter name created
        // in createNewCall.
        val createSinkNextCall = { thisExpr: UExpression ->
          val sinkReference = factory.createSimpleReference("sink")
          factory.createCallExpression(sinkReference, "next", listOf(thisExpr), null, UastCallKind.METHOD_CALL)
        }

        if (mapCall.isOneLineOperatorCall()) {
          val returnExpression = mapCall.lambdaReturnExpresion ?: return
          returnExpression.accept(referenceReplacer)
          // After the replacer has edited the code, a fresh UAST view is read from map's source
          // PSI, and the return expression is taken from that view.
          val lambdaBodyCopyOfMapExpr = (mapCall as UElement).sourcePsi?.toUElementOfType<UCallExpression>()
          val mapExpr = lambdaBodyCopyOfMapExpr?.let { it.lambdaReturnExpresion }
          val handleBody = mapExpr?.let { createSinkNextCall(it) }
          if (lambdaBodyCopyOfMapExpr == null || mapExpr == null || handleBody == null) fail(returnExpression)
          handleBody
        } else {
          val operatorLambda = mapCall.operatorLambda ?: return
          val lambdaBody = operatorLambda.body ?: return
          lambdaBody.accept(referenceReplacer)
          lambdaBody.accept(object : AbstractUastVisitor() {
            override fun visitReturnExpression(node: UReturnExpression): Boolean {
              // Only returns that target the map lambda itself are converted, so returns inside
              // nested lambdas keep their meaning.
              val jumpTarget = node.takeIf { it.jumpTarget == mapCall.operatorLambda } ?: return true
              val isLast = jumpTarget.isLastElementInControlFlow(jumpTarget.jumpTarget)
              val replaceElement = jumpTarget
              val currentElement = (node as UElement).sourcePsi?.toUElementOfType<UReturnExpression>() ?: fail(node, "cannot create call")
              val returnValue = currentElement.returnExpression ?: fail(node, "cannot create call")
              val createdCall = createSinkNextCall(returnValue) ?: fail(node, "cannot create call")
              val newElement = UastCodeGenerationPlugin.byLanguage(replaceElement.lang)
                                 ?.replace(replaceElement, createdCall, UCallExpression::class.java) ?: fail(node)

              // A return that is not the last step in control flow would otherwise fall through
              // into later statements, so a plain return is added after the `sink.next` call to
              // keep the early exit.
              if (!isLast) newElement.addReturnAfter(factory)

              return true
            }
          })
          lambdaBody
        }
      } ?: return

    // The scroll offset is saved before any edits and restored at the end, so replacing elements
    // does not move the view.
    val previousScrollOffset = editor?.scrollingModel?.verticalScrollOffset

    fun createNewCall(): UCallExpression {
      val ifExpression = factory.createIfExpression(ifCondition, thenBody) ?: fail(filterCall, "cannot create if")
      // The first parameter reuses the filter lambda's name and type, and `sink` is left untyped.
      val parameters = listOf(firstParameter.name ofType firstParameter.type, "sink" ofType null)
      val block = factory.createBlockExpression(listOf(ifExpression)) ?: fail(filterCall, "cannot create block")
      val lambda = factory.createLambdaExpression(parameters, block) ?: fail(filterCall)
      // The call is built on filter's own receiver, so `a.filter(...)` becomes `a.handle(...)`.
      val handleCall =
        factory.createCallExpression(
          filterCall.receiver,
          "handle",
          listOf(lambda),
          expectedType,
          UastCallKind.METHOD_CALL,
          filterCall.receiver?.sourcePsi
        ) ?: fail(filterCall)

      // Replaces only the filter call, and the map call still follows it until the parent is
      // replaced below.
      return UastCodeGenerationPlugin.byLanguage(filterCall.lang)
               ?.replace(filterCall, handleCall, UCallExpression::class.java) ?: fail(mapCall)
    }

    val newCall = createNewCall()

    // Map's parent is the qualified `handle(...).map(...)` expression, and swapping it for the
    // parent of `handle` removes the map call.
    mapCall.uastParent?.let { parent ->
      val copyOfParent = newCall.uastParent ?: fail(newCall)
      val toReplace = UastCodeGenerationPlugin.byLanguage(parent.lang)?.replace(parent, copyOfParent, UElement::class.java)

      (toReplace as? UQualifiedReferenceExpression)?.selector?.let { selector ->
        val selectedCall = selector as? UCallExpression ?: return@let
        // Puts the caret on the method name of the selector call in the replaced expression.
        selectedCall.methodIdentifier?.sourcePsi?.let { position ->
          val offset = position.textOffset
          editor?.caretModel?.moveToOffset(offset)
        }
      }
    }

    previousScrollOffset?.let {
      editor?.scrollingModel?.scrollVertically(it)
    }
  }

  private fun findFilterAndMapCall(element: PsiElement): FilterAndMapCall? {
    // Climbs from the identifier at the caret to its enclosing call, and returns null when the
    // element is not an identifier of a call.
    val methodCall = element.toUElementOfType<UIdentifier>().getUCallExpression(3) ?: return null

    // A caret on filter pairs it with the next call and a caret on map pairs it with the previous
    // call, and any other method name yields no pair.
    return when (methodCall.methodName) {
      "filter" -> return ReactiveStreamsUtils.getNextCallInChain(methodCall)?.let { FilterAndMapCall(methodCall, it) }
      "map" -> return ReactiveStreamsUtils.getPrevCallInChain(methodCall)?.let { FilterAndMapCall(it, methodCall) }
      else -> null
    }
  }
}
