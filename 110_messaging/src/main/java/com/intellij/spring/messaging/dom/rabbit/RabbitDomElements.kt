package com.intellij.spring.messaging.dom.rabbit

import com.intellij.util.xml.DomElement

// The elements of the Spring Rabbit XML namespace (http://www.springframework.org/schema/rabbit).
// SpringMessagingCustomNamespaces registers each under its tag name; none adds members of its own here.

interface Admin : DomElement
interface BindingArguments : DomElement
interface ConnectionFactory : DomElement
interface DirectExchange : DomElement
interface ExchangeArguments : DomElement
interface FanoutExchange : DomElement
interface FederatedExchange : DomElement
interface HeadersExchange : DomElement
interface ListenerContainer : DomElement
interface Queue : DomElement
interface QueueArguments : DomElement
interface Template : DomElement
interface TopicExchange : DomElement
