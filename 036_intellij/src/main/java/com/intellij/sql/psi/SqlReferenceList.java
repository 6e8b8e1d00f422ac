package com.intellij.sql.psi;

import java.util.List;

/** A list of references, such as the columns an INSERT names. */
public interface SqlReferenceList extends SqlElement {
  List<SqlReferenceExpression> getReferenceList();
}
