package com.intellij.sql;

import com.intellij.lang.Commenter;

/** The SQL languages' comment marks: a line comment starts with "--". */
public class SqlCommenter implements Commenter {
  @Override
  public String getLineCommentPrefix() {
    return "--";
  }
}
