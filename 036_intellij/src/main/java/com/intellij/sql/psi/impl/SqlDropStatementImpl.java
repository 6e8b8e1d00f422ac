/*
 * Implements a DROP statement node. The target is its first reference child, and the kind of
 * object dropped comes from scanning the leading keyword tokens. The scan skips white space and
 * comments, waits for DROP, then maps the first recognised keyword after it to an object kind.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A DROP statement: the kind of object dropped is the word after DROP. */
public class SqlDropStatementImpl extends SqlCompositeElementImpl implements SqlDropStatement {
  public SqlDropStatementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlReferenceExpression getTargetExpression() {
    return PsiTreeUtil.getChildOfType(this, SqlReferenceExpression.class);
  }

  /** The kind of the object dropped: DROP FUNCTION, PROCEDURE or ROUTINE drop a routine, DROP TABLE a table... */
  public @NotNull ObjectKind getTargetType() {
    boolean afterDrop = false;
    // Only the leading run of keywords is read, and the first non-keyword child, such as the name
    // reference, ends the scan. For example, DROP TABLE IF EXISTS t gives TABLE at the second
    // keyword, while DROP t gives UNKNOWN_OBJECT.
    for (ASTNode c = getFirstChildNode(); c != null; c = c.getTreeNext()) {
      IElementType t = c.getElementType();
      if (t == TokenType.WHITE_SPACE || t == SqlTokens.SQL_LINE_COMMENT || t == SqlTokens.SQL_BLOCK_COMMENT) continue;
      if (!(t instanceof SqlKeywordTokenType)) break;
      // Upper-casing with the ROOT locale lets lowercase keywords match whatever the default
      // locale is.
      String word = c.getText().toUpperCase(java.util.Locale.ROOT);
      if (!afterDrop) {
        afterDrop = word.equals("DROP");
        continue;
      }
      switch (word) {
        case "FUNCTION", "PROCEDURE", "ROUTINE", "METHOD", "AGGREGATE" -> { return ObjectKind.ROUTINE; }
        case "TABLE" -> { return ObjectKind.TABLE; }
        case "VIEW" -> { return ObjectKind.VIEW; }
        case "INDEX" -> { return ObjectKind.INDEX; }
        case "SEQUENCE" -> { return ObjectKind.SEQUENCE; }
        case "SCHEMA" -> { return ObjectKind.SCHEMA; }
        case "TRIGGER" -> { return ObjectKind.TRIGGER; }
        // Other keywords are passed over and the scan moves on to the next child.
        default -> { }
      }
    }
    return ObjectKind.UNKNOWN_OBJECT;
  }
}
