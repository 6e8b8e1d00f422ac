package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

/** Thrown where an element is looked for in a family it does not belong to. */
class AlienElementException(val element: BasicElement) : RuntimeException("Element ${element.kind} ${element.name} is not of this family")
