package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

/** An element with the elements above it up to the model's root: the element first. */
class Branch(val element: BasicElement) {
  val elements: List<BasicElement> = generateSequence(element) { it.parent }.toList()
}
