package com.intellij.database.dialects.base.plan;

import java.util.UUID;

public abstract class AbstractPlanModelBuilder {
  /** A random UUID's 32 hex digits, without the dashes. */
  public static String randomShorterUUID() {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
