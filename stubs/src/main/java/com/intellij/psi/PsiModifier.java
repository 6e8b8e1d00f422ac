// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifier {
  String PRIVATE = "private";

  String PUBLIC = "public";

  String STATIC = "static";
  String DEFAULT = "default";
  String TRANSIENT = "transient";
  String ABSTRACT = "abstract";
  String PROTECTED = "protected";
  String FINAL = "final";

  /** Marks a string that is one of the modifiers. */
  @interface ModifierConstant {
  }
}
