/*
 * Sets up import for the given database type with "CLOB", fixed flags and two type mergers named
 * INTEGER and DOUBLE.
 */
package com.intellij.database.dialects.db2;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;

public class Db2ImportManager extends ImportManager {
  public Db2ImportManager(Dbms type) {
    super(type, "CLOB", 1, false, false, true, true, new TypeMerger[]{
      new TypeMerger.IntegerMerger("INTEGER"),
      new TypeMerger.DoubleMerger("DOUBLE")
    });
  }
}
