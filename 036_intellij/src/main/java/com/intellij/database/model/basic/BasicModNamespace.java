/*
 * Adds the current and substituted flags to a settable named element, each with a meta property
 * pairing its getter with its setter by name. isCurrent is what the root's current-database and
 * current-namespace lookups test, and they take the first child that has it set.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModNamespace extends BasicNamespace, BasicModNamedElement {
  BasicMetaProperty<Boolean> CURRENT =
    BasicMetaProperty.of("current", BasicNamespace.class, "isCurrent", BasicModNamespace.class, "setCurrent", boolean.class);
  BasicMetaProperty<Boolean> SUBSTITUTED =
    BasicMetaProperty.of("substituted", BasicNamespace.class, "isSubstituted", BasicModNamespace.class, "setSubstituted", boolean.class);

  void setCurrent(boolean current);

  void setSubstituted(boolean substituted);
}
