package com.intellij.database.script.generator;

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
  EXECUTE
}
