// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java.parser;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;

/** A Java file: its package statement, its imports (always one list) and its declarations. */
public class FileParser {
  private final JavaParser myParser;

  public FileParser(JavaParser parser) {
    myParser = parser;
  }

  public void parse(PsiBuilder builder) {
    // This stub parses no package annotations, unlike the platform, which takes the annotated
    // package statement of a package-info file.
    if (builder.getTokenType() == JavaTokenType.PACKAGE_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      myParser.getReferenceParser().parseJavaCodeReference(builder, false, false, false, false);
      JavaParserUtil.expectOrError(builder, JavaTokenType.SEMICOLON, "expected.semicolon");
      statement.done(JavaElementType.PACKAGE_STATEMENT);
    }
    PsiBuilder.Marker imports = builder.mark();
    while (builder.getTokenType() == JavaTokenType.IMPORT_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      boolean isStatic = JavaParserUtil.expect(builder, JavaTokenType.STATIC_KEYWORD);
      myParser.getReferenceParser().parseJavaCodeReference(builder, false, false, false, false);
      if (JavaParserUtil.expect(builder, JavaTokenType.DOT)) JavaParserUtil.expectOrError(builder, JavaTokenType.ASTERISK, "expected.identifier");
      JavaParserUtil.expectOrError(builder, JavaTokenType.SEMICOLON, "expected.semicolon");
      statement.done(isStatic ? JavaElementType.IMPORT_STATIC_STATEMENT : JavaElementType.IMPORT_STATEMENT);
    }
    imports.done(JavaElementType.IMPORT_LIST);

    PsiBuilder.Marker invalid = null;
    for (IElementType type; (type = builder.getTokenType()) != null; ) {
      if (type == JavaTokenType.SEMICOLON) {
        builder.advanceLexer();
        continue;
      }
      PsiBuilder.Marker declaration = myParser.getDeclarationParser().parse(builder, DeclarationParser.Context.FILE);
      if (declaration != null) {
        if (invalid != null) {
          invalid.errorBefore(JavaErrorMessages.message("expected.class.or.interface"), declaration);
          invalid = null;
        }
        continue;
      }
      if (invalid == null) invalid = builder.mark();
      builder.advanceLexer();
    }
    if (invalid != null) invalid.error(JavaErrorMessages.message("expected.class.or.interface"));
  }
}
