// Stand-in for the host platform: only what the parts call.
// (The microservices plug-in's class; it sits here because it builds on 025_com's MQ model.)
package com.intellij.microservices.uast.mq

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.mq.UnknownMQProviderType
import com.intellij.microservices.mq.references.MQReferenceContext

class UnknownMQReferenceJamConverter : MQReferenceJamConverter() {
  override fun getMQContext(context: JamStringAttributeElement<String>): MQReferenceContext? = MQReferenceContext(UnknownMQProviderType)
}
