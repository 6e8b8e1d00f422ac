package com.intellij.database.script.generator;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFun;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

/** What a generated script does with its objects. */
public enum ScriptCategory {
  CREATE_DEFINITION,
  CREATE_COMPLETE,
  CREATE_BEFORE_IMPORT,
  CREATE_AFTER_IMPORT,
  NATIVE_DEFINITION,
  ALTER,
  DROP_COMPLETE,
  ENABLE_CONSTRAINTS,
  DISABLE_CONSTRAINTS,
  TRUNCATE,
  REFRESH,
  RECOMPILE,
  EXECUTE;

  /** The DBMSes whose objects a script of this category is offered for; what each object allows, its generator tells. */
  public @NotNull Condition<Dbms> getApplicableDbs() {
    return ModelFun.ALL_DBS;
  }
}
