package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.families.Family
import com.intellij.openapi.util.Condition
import java.util.function.Function

/** Every DBMS, the unknown one included. */
object AnyDbmsCondition : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = true
}

/** Every DBMS but the unknown one. */
object KnownDbmsCondition : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t != Dbms.UNKNOWN
}

/** An element's children of one kind. */
class ChildrenOfKind(private val kind: ObjectKind) : Function<BasicElement, Iterable<BasicElement>> {
  override fun apply(e: BasicElement): Iterable<BasicElement> = e.familyOf(kind)?.let { f -> f.map { it as BasicElement } } ?: emptyList()
}

object ElementNameText : (BasicNamedElement) -> CharSequence {
  override fun invoke(e: BasicNamedElement): CharSequence = e.name
}

/** The elements of a family. */
object FamilyElements : Function<Family<*>, Iterable<BasicElement>> {
  override fun apply(f: Family<*>): Iterable<BasicElement> = f.map { it as BasicElement }
}

/** An element's children, family by family. */
object ElementChildren : Function<BasicElement, Iterable<BasicElement>> {
  override fun apply(e: BasicElement): Iterable<BasicElement> = e.iterateChildren()
}

/** An element's families. */
object ElementFamilies : Function<BasicElement, Iterable<BasicElementFamily<BasicElement>>> {
  @Suppress("UNCHECKED_CAST")
  override fun apply(e: BasicElement): Iterable<BasicElementFamily<BasicElement>> = e.families as List<BasicElementFamily<BasicElement>>
}
