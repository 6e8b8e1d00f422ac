/*
 * Modifiable constraint, with its column names and deferral flags as meta properties and a setter
 * for each.
 */
package com.intellij.database.model.basic;

import java.util.List;
import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModConstraint extends BasicModColumniation, BasicModNamedElement {
  /**
   * Declared with the raw List.class, so the element type rests only on the
   * BasicMetaProperty<List<String>> declaration.
   */
  BasicMetaProperty<List<String>> COL_NAMES =
    BasicMetaProperty.of("colNames", BasicColumniation.class, "getColNames", BasicModConstraint.class, "setColNames", List.class);

  /**
   * Varargs form for giving column names inline, next to the list setter inherited from
   * BasicModColumniation.
   */
  void setColNames(String... colNames);

  // the flags of a key, foreign key or check (BasicConstraint); a kind without them (an index) ignores them
  BasicMetaProperty<Boolean> DEFERRABLE =
    BasicMetaProperty.of("deferrable", BasicConstraint.class, "isDeferrable", BasicModConstraint.class, "setDeferrable", boolean.class);
  BasicMetaProperty<Boolean> INITIALLY_DEFERRED =
    BasicMetaProperty.of("initiallyDeferred", BasicConstraint.class, "isInitiallyDeferred", BasicModConstraint.class,
                         "setInitiallyDeferred", boolean.class);

  /**
   * Does nothing by default, so the element stays unchanged unless its kind overrides the setter.
   */
  default void setDeferrable(boolean deferrable) {
  }

  default void setInitiallyDeferred(boolean initiallyDeferred) {
  }
}
