/*
 * Modifiable routine argument; its direction is a meta property that pairs the read-only getter
 * with this interface's setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.ArgumentDirection;
import org.jetbrains.annotations.NotNull;

public interface BasicModArgument extends BasicArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  /**
   * Reads through BasicArgument.getArgumentDirection and writes through setArgumentDirection, both
   * given by method name.
   */
  BasicMetaProperty<ArgumentDirection> ARGUMENT_DIRECTION =
    BasicMetaProperty.of("argumentDirection", BasicArgument.class, "getArgumentDirection", BasicModArgument.class, "setArgumentDirection",
                         ArgumentDirection.class);

  void setArgumentDirection(@NotNull ArgumentDirection argumentDirection);
}
