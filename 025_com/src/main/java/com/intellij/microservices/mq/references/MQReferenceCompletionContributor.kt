/*
 * Feeds code completion from message queue references. It finds the reference at the caret offset,
 * picks out an MQReference part, and streams that reference's lookup variants into the result set.
 */
package com.intellij.microservices.mq.references

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.impl.source.resolve.reference.PsiReferenceUtil

internal class MQReferenceCompletionContributor : CompletionContributor() {
  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    val position = parameters.position
    val elementFile = position.containingFile ?: return
    val ref = elementFile.findReferenceAt(parameters.offset) ?: return
    val mqReference = PsiReferenceUtil.findReferenceOfClass(ref, MQReference::class.java) ?: return
    for (variant in mqReference.variantsIterator) {
      // The variants come from a lazy sequence over resolver results, so cancellation is checked
      // between items.
      ProgressManager.checkCanceled()
      result.consume(variant)
    }
  }
}
