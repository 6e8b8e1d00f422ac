package com.intellij.microservices.mq

import com.intellij.psi.PsiElement

/**
 * A destination as some code declares or uses it: its name and kind, how the code accesses it, and the code itself.
 */
interface MQTargetInfo {
  val destination: MQDestination

  val accessType: MQAccessType

  fun resolveToPsiElement(): PsiElement?
}
