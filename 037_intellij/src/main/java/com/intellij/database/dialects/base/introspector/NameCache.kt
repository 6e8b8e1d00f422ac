package com.intellij.database.dialects.base.introspector

/** The value of the last name looked up: rows come grouped by name, so each name is looked up once. */
class NameCache<T> {
  var name: String? = null
    private set
  var v: T? = null

  fun get(name: String, lookup: (String) -> T?): T? {
    if (name != this.name) {
      this.name = name
      v = lookup(name)
    }
    return v
  }
}
