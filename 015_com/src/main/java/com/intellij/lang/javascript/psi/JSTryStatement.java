package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code try { } catch (e) { } finally { }}, or ActionScript's and proposals' forms with a resource. */
public interface JSTryStatement extends JSStatement {
  /** The resource expression in parentheses after {@code try}, where one is written. */
  @Nullable JSExpression getResourceExpression();

  /** The resource declaration in parentheses after {@code try}, where one is written. */
  @Nullable JSVarStatement getVarDeclaration();

  /** The block after {@code try}. */
  @Nullable JSStatement getStatement();

  JSCatchBlock @NotNull [] getAllCatchBlocks();

  /** The block after {@code finally}; null where there is none. */
  @Nullable JSStatement getFinallyStatement();
}
