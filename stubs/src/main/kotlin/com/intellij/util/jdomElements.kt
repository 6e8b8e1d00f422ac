// Stand-in for the host platform: only what the parts call.
@file:JvmName("JdomElementsKt")

package com.intellij.util

import org.jdom.Element

/** An element without attributes and content. */
fun Element.isEmpty(): Boolean = attributes.isEmpty() && content.isEmpty()
