package com.intellij.database.dialects.exasol.model.properties;

/** What an Exasol script is: a scripting program, a user-defined function (scalar or set) or a virtual schema's adapter. */
public enum ExaScriptType {
  SCRIPTING, UDF, ADAPTER
}
