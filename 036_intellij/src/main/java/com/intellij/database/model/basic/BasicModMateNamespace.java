/*
 * Modifiable mate namespace with setters for its current and substituted flags.
 */
package com.intellij.database.model.basic;

public interface BasicModMateNamespace extends BasicMateNamespace, BasicModNamespace {
  void setCurrent(boolean current);

  void setSubstituted(boolean substituted);
}
