package com.intellij.sql.dialects.mongo.js;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

/**
 * The Mongo shell's own commands in a script: {@code use <database>} and {@code show <what> [<name>]}, each on one line,
 * with an optional ';'. Where the word after {@code use} or {@code show} is no such command (an assignment, a call, a
 * member, or nothing on that line), nothing is taken and the words are read as plain script.
 */
public class MongoJsParsingHelper {
  private final IElementType myWhiteSpace;
  private final IElementType mySemicolon;
  private final IElementType myIdentifier;
  private final IElementType myReference;
  private final IElementType myUseStatement;
  private final IElementType myShowStatement;

  public MongoJsParsingHelper(IElementType whiteSpace,
                              IElementType semicolon,
                              IElementType identifier,
                              IElementType reference,
                              IElementType useStatement,
                              IElementType showStatement) {
    myWhiteSpace = whiteSpace;
    mySemicolon = semicolon;
    myIdentifier = identifier;
    myReference = reference;
    myUseStatement = useStatement;
    myShowStatement = showStatement;
  }

  /** {@code use <database>}: the database's name is a reference (resolved to the data source's database). */
  public boolean parseUseStatement(PsiBuilder builder) {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() != myIdentifier || lineBreakBefore(builder)) {
      statement.rollbackTo();
      return false;
    }
    PsiBuilder.Marker target = builder.mark();
    builder.advanceLexer();
    target.done(myReference);
    if (!isCommandEnd(builder)) {
      statement.rollbackTo();
      return false;
    }
    finish(builder, statement, myUseStatement);
    return true;
  }

  /** {@code show <what> [<name>]}, as {@code show dbs}, {@code show collections} or {@code show log global}. */
  public boolean parseShowStatement(PsiBuilder builder) {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() != myIdentifier || lineBreakBefore(builder)) {
      statement.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    if (builder.getTokenType() == myIdentifier && !lineBreakBefore(builder)) builder.advanceLexer();
    if (!isCommandEnd(builder)) {
      statement.rollbackTo();
      return false;
    }
    finish(builder, statement, myShowStatement);
    return true;
  }

  private void finish(PsiBuilder builder, PsiBuilder.Marker statement, IElementType type) {
    if (builder.getTokenType() == mySemicolon) builder.advanceLexer();
    statement.done(type);
  }

  /** A command ends at ';', at the end of its line or at the end of the script. */
  private boolean isCommandEnd(PsiBuilder builder) {
    return builder.eof() || builder.getTokenType() == mySemicolon || lineBreakBefore(builder);
  }

  /** Whether the white space before the current token holds a line break. */
  private boolean lineBreakBefore(PsiBuilder builder) {
    for (int i = -1; builder.rawLookup(i) == myWhiteSpace; i--) {
      CharSequence text = builder.getOriginalText().subSequence(builder.rawTokenTypeStart(i), builder.rawTokenTypeStart(i + 1));
      if (text.chars().anyMatch(c -> c == '\n' || c == '\r')) return true;
    }
    return false;
  }
}
