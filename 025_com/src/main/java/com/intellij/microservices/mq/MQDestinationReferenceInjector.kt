/*
 * Injects a single message queue reference covering the given range of an injection host, typed by
 * getMQType, which subclasses override. The icon follows that type and falls back to the default
 * queue icon when the type has none. The base class uses the unknown provider type.
 */
package com.intellij.microservices.mq

import com.intellij.microservices.MicroservicesBundle
import com.intellij.microservices.mq.references.MQReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.injection.ReferenceInjector
import com.intellij.util.ProcessingContext

import javax.swing.Icon

open class MQDestinationReferenceInjector : ReferenceInjector() {
  override fun getId(): String = "message-queue-reference"

  override fun getDisplayName(): String = MicroservicesBundle.message("inject.mq.destination.generic")

  override fun getIcon(): Icon = getMqIconOrDefault(getMQType())

  override fun getReferences(element: PsiElement, context: ProcessingContext, range: TextRange): Array<out PsiReference> {
    // The reference is built on an injection host, so any other element gets no references.
    if (element !is PsiLanguageInjectionHost) return emptyArray()

    return arrayOf(MQReference(getMQType(), element, range))
  }

  protected open fun getMQType(): MQType = UnknownMQProviderType
}
