package com.intellij.lang.javascript.parsing.modifiers;

/**
 * Modifiers in a fixed order of groups.
 */
public class JSOrderedModifiersStructure extends JSCompositeModifiersStructure {
  public JSOrderedModifiersStructure(JSModifiersStructure... elements) {
    super(elements);
  }
}
