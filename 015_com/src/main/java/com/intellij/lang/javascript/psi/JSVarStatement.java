package com.intellij.lang.javascript.psi;

/**
 * A var, let or const statement.
 */
public interface JSVarStatement extends JSStatement, com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner {
  /** The keyword that declares the variables. */
  enum VarKeyword {
    VAR, LET, CONST;

    /** The keyword as written. */
    public String getText() {
      return name().toLowerCase(java.util.Locale.ROOT);
    }
  }

  /** Its keyword; null where it has none (a field of a class). */
  @org.jetbrains.annotations.Nullable VarKeyword getVarKeyword();

  /** The variables it declares, in their order. */
  JSVariable[] getDeclarations();

  /** The variables, read without parsing where the index keeps them; here they are the parsed ones. */
  /** The variables it declares. */
  default JSVariable[] getVariables() {
    return getDeclarations();
  }

  default JSVariable[] getStubSafeVariables() {
    return getDeclarations();
  }
}
