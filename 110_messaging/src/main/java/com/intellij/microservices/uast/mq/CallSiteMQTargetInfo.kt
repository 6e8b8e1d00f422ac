// Stand-in for the host platform: only what the parts call.
// (The microservices plug-in's class; it sits here because it builds on 025_com's MQ model and 075_callsites.)
package com.intellij.microservices.uast.mq

import com.intellij.microservices.mq.MQAccessType
import com.intellij.microservices.mq.MQAccessTypes
import com.intellij.microservices.mq.MQDestination
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.uast.callsites.ArgumentCallSite
import com.intellij.psi.PsiElement

class CallSiteMQTargetInfo(private val callSite: ArgumentCallSite, type: MQType,
                           override val accessType: MQAccessType = MQAccessTypes.SEND_TYPE) : MQTargetInfo {
  override val destination: MQDestination = MQDestination(type, callSite.value)

  override fun resolveToPsiElement(): PsiElement? = callSite.psiElement
}
