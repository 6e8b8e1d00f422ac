/*
 * Merges a `map` call into the `map` before it by putting both into one block lambda. The previous
 * lambda's result goes into an unnamed local variable. The current lambda's parameter references
 * are pointed at that variable, or the initializer is inlined when there is just one reference.
 * The block of optional declaration plus return replaces the previous call's argument, and the
 * current call is cut from the chain. When the variable is kept, an in-place rename starts on it
 * once documents are committed.
 */
package com.intellij.reactivestreams.intentions

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiType
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.reactivestreams.intention.ParameterReferenceReplacer
import com.intellij.reactivestreams.intention.fail
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer
import com.intellij.uast.UastSmartPointer
import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UDeclarationsExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.ULocalVariable
import org.jetbrains.uast.generate.getUastElementFactory
import org.jetbrains.uast.generate.ofType
import org.jetbrains.uast.generate.replace
import org.jetbrains.uast.toUElementOfType

class CollapseMapsWithPreviousIntention : CollapseSameMethodsWithPreviousIntention() {
  override fun getFamilyName(): String = ReactiveStreamsBundle.message("intention.collapse.map.with.previous.name")

  override fun getMethodName(): String = "map"

  override fun getText(): String = familyName

  override fun invokeInternal(project: Project,
                              editor: Editor?,
                              currentCall: UCallExpression,
                              previousCall: UCallExpression) {

    val factory = currentCall.getUastElementFactory(project) ?: return
    val currentExpression = currentCall.lambdaReturnExpresion ?: return
    val previousExpression = previousCall.lambdaReturnExpresion ?: return

    // The variable's type is the first generic argument of the previous call's result, which is
    // null when that result is not a class type.
    val variable = factory.createLocalVariable(null, getReturnTypeParameter(previousCall), previousExpression) ?: return
    val variableDeclaration = factory.createDeclarationExpression(listOf(variable)) ?: return

    val parameter = currentCall.lambdaArgument ?: fail(currentCall)

    val replacer = ParameterReferenceReplacer(parameter, variable, factory, PsiManager.getInstance(project))

    currentExpression.accept(replacer)

    // A single reference is inlined with the initializer, so no local variable is needed
    val isVariableNeeded = if (replacer.replaced.size == 1) {
      replacer.replaced.first().replace(variable.uastInitializer!!)
      false
    } else {
      true
    }

    // Re-reading the current call from its source PSI picks up the edits the replacer just made.
    val currentCallSourcePsi = currentCall.sourcePsi?.toUElementOfType<UCallExpression>() ?: fail(currentCall)
    val currentReturnExpression = currentCallSourcePsi.lambdaReturnExpresion ?: fail(currentCall)
    val returnExpression = factory.createReturnExpresion(currentReturnExpression) ?:  fail(currentCall)

    // The declaration must come first in the block, because `getVariableDeclaration` looks only at
    // the block's first expression.
    val block = factory.createBlockExpression(listOfNotNull(if(isVariableNeeded) variableDeclaration else null, returnExpression)) ?: fail(currentCall)

    val prevParameter = previousCall.lambdaArgument ?: fail(currentCall)
    val lambdaExpression = factory.createLambdaExpression(listOf(prevParameter.name ofType prevParameter.type), block) ?: fail(currentCall)

    previousCall.valueArguments.firstOrNull()?.replace(lambdaExpression) ?: fail(currentCall)

    // The smart pointer lets the previous call be found again after the parent replacement below
    // changes the tree.
    val prevCallPointer = UastSmartPointer(previousCall, UCallExpression::class.java)
    val prevParent = previousCall.uastParent ?: fail(currentCall)

    currentCall.uastParent?.replace(prevParent) ?: fail(currentCall)

    if (isVariableNeeded) {
      prevCallPointer.element
        ?.let { getVariableDeclaration(it)?.sourcePsi }
        ?.let { id ->
          PsiDocumentManager.getInstance(project).performLaterWhenAllCommitted(Runnable {
            if (editor != null) {
              putInplaceRenamer(editor, id)
            }
          })
        } ?: fail(previousCall)
    }
  }

  /**
   * Finds the declaration produced by `invokeInternal`: first argument as a block lambda, whose
   * first statement declares a local variable. Any other shape gives null.
   */
  private fun getVariableDeclaration(call: UCallExpression): ULocalVariable? {
    val lambdaExpression = call.valueArguments.firstOrNull() as? ULambdaExpression ?: return null
    val body = lambdaExpression.body as? UBlockExpression ?: return null
    val variableDeclaration = body.expressions.firstOrNull() as? UDeclarationsExpression ?: return null
    return variableDeclaration.declarations.firstOrNull() as? ULocalVariable
  }

  private fun getReturnTypeParameter(call: UCallExpression): PsiType? {
    // For a one-parameter type such as `Flux<String>`, the substitution map's single value,
    // `String`, is returned.
    val returnType = call.returnType as? PsiClassType ?: return null
    val genericType = returnType.resolveGenerics()?.substitutor?.substitutionMap?.values?.firstOrNull() ?: return null
    return genericType
  }

  internal fun putInplaceRenamer(editor: Editor, id: PsiElement) {
    // The identifier is selected and the caret put on it before the rename starts, so the template
    // opens on the variable name.
    editor.selectionModel.setSelection(id.textRange.startOffset, id.textRange.endOffset)
    editor.caretModel.moveToOffset(id.textOffset)

    if (id is PsiNamedElement) {
      VariableInplaceRenamer(id, editor).performInplaceRename()
    }
  }
}
