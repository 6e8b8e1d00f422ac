package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

/** An element of one model that stands in another as [targetElement]: what an alter script changes. */
class ElementAlteration<E : BasicElement>(val sourceElement: E, val targetElement: E)
