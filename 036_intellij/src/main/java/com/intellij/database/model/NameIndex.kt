package com.intellij.database.model

import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.ModNamingFamily

/** A family's elements by name, read once: an element is found by its name (and kept from the sync's removal), or made in the family and kept. */
class NameIndex<E : BasicModNamedElement>(private val family: ModNamingFamily<out E>) {
  private val byName = HashMap<String, E>().also { map -> family.forEach { map.putIfAbsent(it.name, it) } }

  fun createOrGet(name: String): E = byName[name]?.also { it.resetSyncPending() } ?: family.createOrGet(name).also { byName[name] = it }
}
