// Stand-in for the host platform: only what the parts call.
// (The microservices plug-in's class; it sits here because it builds on 025_com's MQ model.)
package com.intellij.microservices.uast.mq

import com.intellij.jam.JamConverter
import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.mq.references.MQReferenceContext

abstract class MQReferenceJamConverter : JamConverter<String>() {
  abstract fun getMQContext(context: JamStringAttributeElement<String>): MQReferenceContext?

  override fun fromString(s: String?, context: JamStringAttributeElement<String>?): String? = s
}
