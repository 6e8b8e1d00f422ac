package com.intellij.spring.messaging.dom.jms

import com.intellij.util.xml.DomElement

// The elements of the Spring JMS XML namespace (http://www.springframework.org/schema/jms).
// SpringMessagingCustomNamespaces registers each under its tag name; none adds members of its own here.

interface AnnotationDriven : DomElement
interface JcaListenerContainer : DomElement
interface Listener : DomElement
interface ListenerContainer : DomElement
