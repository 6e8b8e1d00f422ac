package com.intellij.micronaut.config.properties

import com.intellij.micronaut.config.MnMetaConfigKeyManager
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement

/** A Micronaut config key written as a properties key. */
class MnPropertyKeyMetaConfigKeyReference(element: PsiElement, keyText: String) :
  MetaConfigKeyReference<PsiElement>(MnMetaConfigKeyManager, element, keyText) {
  companion object {
    /** The parameter value completion matched in a parametrized key, kept on the lookup element. */
    @JvmField
    val PARAMETER_KEY: Key<String> = Key.create("MN_PROPERTY_KEY_PARAMETER")
  }
}
