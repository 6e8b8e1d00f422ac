// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

/** Java's parsers, each made with this one so that they call each other (a subclass may give its own). */
public class JavaParser {
  public static final JavaParser INSTANCE = new JavaParser();

  private final FileParser myFileParser = new FileParser(this);
  private final DeclarationParser myDeclarationParser = new DeclarationParser(this);
  private final ReferenceParser myReferenceParser = new ReferenceParser(this);
  private final StatementParser myStatementParser = new StatementParser(this);
  private final ExpressionParser myExpressionParser = new ExpressionParser(this);

  public FileParser getFileParser() {
    return myFileParser;
  }

  public DeclarationParser getDeclarationParser() {
    return myDeclarationParser;
  }

  public ReferenceParser getReferenceParser() {
    return myReferenceParser;
  }

  public StatementParser getStatementParser() {
    return myStatementParser;
  }

  public ExpressionParser getExpressionParser() {
    return myExpressionParser;
  }
}
