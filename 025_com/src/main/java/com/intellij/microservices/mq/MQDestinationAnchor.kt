/*
 * Ties a destination and an access type to a source element held through an anchor. The element is
 * retrieved again on each access and may come back null.
 */
package com.intellij.microservices.mq

import com.intellij.psi.PsiAnchor
import com.intellij.psi.PsiElement

class MQDestinationAnchor(override val destination: MQDestination,
                          psi: PsiElement,
                          override val accessType: MQAccessType) : MQTargetInfo {

  private val ref = PsiAnchor.create(psi)

  val psiElement: PsiElement? get() = ref.retrieve()

  override fun resolveToPsiElement(): PsiElement? = ref.retrieve()
}
