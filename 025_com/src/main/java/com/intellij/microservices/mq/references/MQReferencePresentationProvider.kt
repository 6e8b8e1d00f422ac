/*
 * Supplies type names and icons for unified message queue targets. When the context holds zero or
 * several types, the name falls back to a generic bundle message.
 */
package com.intellij.microservices.mq.references

import com.intellij.ide.presentation.PresentationProvider
import com.intellij.microservices.MicroservicesBundle
import com.intellij.microservices.mq.getMqIconOrDefault
import javax.swing.Icon

internal class MQReferencePresentationProvider : PresentationProvider<MQReferenceUnifiedPomTarget>() {
  override fun getTypeName(t: MQReferenceUnifiedPomTarget): String? {
    return t.singleMQType?.localizedTypeName ?: MicroservicesBundle.message("microservices.mq.generic")
  }

  override fun getIcon(t: MQReferenceUnifiedPomTarget): Icon? {
    return getMqIconOrDefault(t.singleMQType)
  }
}
