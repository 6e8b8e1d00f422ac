package com.intellij.database.dialects.db2.model.properties;

/** Whether a Db2 external routine is a main program or a subroutine. */
public enum Db2ProgramType {
  MAIN,
  SUB
}
