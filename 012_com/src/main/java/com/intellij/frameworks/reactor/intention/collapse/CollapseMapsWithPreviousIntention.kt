package com.intellij.frameworks.reactor.intention.collapse

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.frameworks.reactor.intention.ParameterReferenceReplacer
import com.intellij.frameworks.reactor.intention.fail
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiType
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

/**
 * Merges a map call into the map call before it: the previous lambda becomes a block that keeps the previous
 * result in a local variable and returns the current mapping of it.
 */
class CollapseMapsWithPreviousIntention : CollapseSameMethodsWithPreviousIntention() {
  override fun getFamilyName(): String = ReactorCoreBundle.message("intention.collapse.map.with.previous.name")

  override fun getText(): String = familyName

  override fun getMethodName(): String = "map"

  override fun invokeInternal(project: Project, editor: Editor?, currentCall: UCallExpression, previousCall: UCallExpression) {
    val factory = currentCall.getUastElementFactory(project) ?: return
    val currentExpression = currentCall.getLambdaReturnExpresion() ?: return
    val previousExpression = previousCall.getLambdaReturnExpresion() ?: return

    // A variable without a name, of the previous call's element type, holding the previous lambda's result
    val variable = factory.createLocalVariable(null, getReturnTypeParameter(previousCall), previousExpression) ?: return
    val variableDeclaration = factory.createDeclarationExpression(listOf(variable)) ?: return

    val parameter = currentCall.getLambdaArgument() ?: fail(currentCall)
    val replacer = ParameterReferenceReplacer(parameter, variable, factory, PsiManager.getInstance(project))
    currentExpression.accept(replacer)

    // A single reference is inlined with the initializer, so no local variable is needed
    val isVariableNeeded = if (replacer.replaced.size == 1) {
      replacer.replaced.first().replace(variable.uastInitializer!!)
      false
    }
    else {
      true
    }

    // Read again from the source, because the replacer changed the lambda's body
    val currentCallSourcePsi = currentCall.sourcePsi?.toUElementOfType<UCallExpression>() ?: fail(currentCall)
    val currentReturnExpression = currentCallSourcePsi.getLambdaReturnExpresion() ?: fail(currentCall)
    val returnExpression = factory.createReturnExpresion(currentReturnExpression) ?: fail(currentCall)
    val block = factory.createBlockExpression(listOfNotNull(if (isVariableNeeded) variableDeclaration else null, returnExpression))
                ?: fail(currentCall)

    // The new lambda keeps the previous lambda's parameter, so the previous body's references still resolve
    val prevParameter = previousCall.getLambdaArgument() ?: fail(currentCall)
    val lambdaExpression = factory.createLambdaExpression(listOf(prevParameter.name ofType prevParameter.type), block) ?: fail(currentCall)
    previousCall.valueArguments.firstOrNull()?.replace(lambdaExpression) ?: fail(currentCall)

    // The pointer follows the previous call across the parent's replacement below
    val prevCallPointer = UastSmartPointer(previousCall, UCallExpression::class.java)
    val prevParent = previousCall.uastParent ?: fail(currentCall)
    currentCall.uastParent?.replace(prevParent) ?: fail(currentCall)

    // The new variable is renamed in place once all documents are committed
    if (isVariableNeeded) {
      prevCallPointer.element
        ?.let { getVariableDeclaration(it)?.sourcePsi }
        ?.let { id ->
          PsiDocumentManager.getInstance(project).performLaterWhenAllCommitted(Runnable {
            if (editor != null) {
              editor.selectionModel.setSelection(id.textRange.startOffset, id.textRange.endOffset)
              editor.caretModel.moveToOffset(id.textOffset)
              if (id is PsiNamedElement) VariableInplaceRenamer(id, editor).performInplaceRename()
            }
          })
        } ?: fail(previousCall)
    }
  }

  private fun getVariableDeclaration(call: UCallExpression): ULocalVariable? {
    val lambdaExpression = call.valueArguments.firstOrNull() as? ULambdaExpression ?: return null
    val body = lambdaExpression.body as? UBlockExpression ?: return null
    val variableDeclaration = body.expressions.firstOrNull() as? UDeclarationsExpression ?: return null
    return variableDeclaration.declarations.firstOrNull() as? ULocalVariable
  }

  private fun getReturnTypeParameter(call: UCallExpression): PsiType? =
    (call.returnType as? PsiClassType)?.resolveGenerics()?.substitutor?.substitutionMap?.values?.firstOrNull()
}
