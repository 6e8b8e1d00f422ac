package com.intellij.database.model.basic;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.Nullable;

/** What every foreign key has, whatever its DBMS. */
public interface BasicMixinForeignKey extends BasicElement {
  /** The rule action that a cascade rule stands for; null for none. */
  static @Nullable DasForeignKey.RuleAction getAction(@Nullable CascadeRule rule) {
    if (rule == null) return null;
    return switch (rule) {
      case cascade -> DasForeignKey.RuleAction.CASCADE;
      case restrict -> DasForeignKey.RuleAction.RESTRICT;
      case set_null -> DasForeignKey.RuleAction.SET_NULL;
      case set_default -> DasForeignKey.RuleAction.SET_DEFAULT;
      case no_action -> DasForeignKey.RuleAction.NO_ACTION;
    };
  }
}
