/*
 * PSI view of a message expression carrying a property key, argument list and optional OGNL
 * expression.
 */
package com.intellij.thymeleaf.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThymesMessagePreprocessingExpression extends ThymesElExpression {

  /**
   * Empty when the message has no arguments.
   */
  @NotNull
  List<ThymesMessageArgument> getMessageArgumentList();

  @Nullable
  ThymesMessagePropertyKey getMessagePropertyKey();

  @Nullable
  ThymesOgnlExpression getOgnlExpression();

}
