package com.intellij.spring.messaging.dom

import com.intellij.spring.dom.CustomNamespaceRegistrar
import com.intellij.util.xml.DomElement
import kotlin.reflect.KClass

/**
 * Takes a KClass for Kotlin callers and returns the receiver, so registrations chain.
 */
fun CustomNamespaceRegistrar.add(tagName: String, clazz: KClass<out DomElement>): CustomNamespaceRegistrar {
    add(tagName, clazz.java)
    return this
}
