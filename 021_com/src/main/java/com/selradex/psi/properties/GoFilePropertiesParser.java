/*
 * Lexes the head of a Go file with GoLexer to find the package clause, the imports, build-tag
 * comments and "generated" marker comments, stopping at the first other top-level token.
 * partialParse can be called repeatedly on successive chunks, because the lexer and all collected
 * results live in fields. It records offsetSafeToStartWith at token starts so that
 * getPrefixForNextIteration can hand back the unfinished tail for the next chunk. isFinished
 * becomes true after a cgo import or once a later top-level token is fully seen, and
 * getFileProperties builds the result from the accumulated state. parseImports is a separate entry
 * point that only gathers import specs.
 */
package com.selradex.psi.properties;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.lexer.GoLexer;
import com.selradex.project.GoGeneratedSourcesFilter;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFilePropertiesParser {
  private final GoLexer myLexer = new GoLexer();
  /**
   * Keeps build-flag strings in first-seen order without duplicates; getFileProperties joins them
   * with "|".
   */
  private final Collection<String> myBuildFlagsList = new LinkedHashSet<>();
  private String myPackageName = null;
  private boolean myHasCImport = false;
  private boolean myGenerated = false;
  private boolean myIsFinished = false;
  /**
   * Stays true only until the first non-whitespace element has been handled, across all chunks, so
   * build tags come only from a leading comment run.
   */
  private boolean myFirstElements = true;
  /**
   * Offset within the current lexer buffer from which re-lexing can restart; -1 means none has
   * been recorded yet, which gives an empty prefix.
   */
  private int offsetSafeToStartWith = -1;


  boolean isFinished() {
    return myIsFinished;
  }

  CharSequence getPrefixForNextIteration() {
    if (offsetSafeToStartWith == -1) return "";
    // If a chunk ends inside a comment whose start was recorded, the whole comment fragment is
    // returned and re-lexed together with the next chunk.
    return myLexer.getBufferSequence().subSequence(offsetSafeToStartWith, myLexer.getBufferEnd());
  }

  @NotNull
  public GoFileProperties getFileProperties() {
    // For example, flags "linux" and "amd64" give "linux|amd64"; no flags give null.
    String buildFlags = myBuildFlagsList.isEmpty() ? null : StringUtil.join(myBuildFlagsList, "|");
    return new GoFileProperties(myPackageName, buildFlags, myHasCImport, myGenerated);
  }

  private void safePoint() {
    // At the end of input there is no token, so the previously recorded offset is kept.
    if (myLexer.getTokenType() != null) offsetSafeToStartWith = myLexer.getTokenStart();
  }

  @NotNull
  public Set<GoImport> parseImports(@NotNull CharSequence content) {
    Set<GoImport> result = new HashSet<>();

    // Restarts the shared lexer at offset 0 of this content, discarding any position left by an
    // earlier call.
    myLexer.start(content, 0, content.length());
    IElementType type;
    while ((type = myLexer.getTokenType()) != null) {
      if (type == GoTypes.IMPORT) {
        result.addAll(parseImportDeclaration());
      }
      else if (type == GoTypes.PACKAGE) {
        // Called only on a PACKAGE token, which it always consumes; the name it returns is not
        // used here.
        parsePackage();
      }
      else if (isWhiteSpace(type) || isComment(type)) {
        myLexer.advance();
      }
      else {
        break; // methods and other top level stuff
      }
    }

    return result;
  }

  public @NotNull GoFileProperties parse(@NotNull CharSequence content) {
    return partialParse(content).getFileProperties();
  }

  @NotNull
  GoFilePropertiesParser partialParse(@NotNull CharSequence contentPart) {
    // Each chunk restarts the lexer on new text, and the safePoint call right after it moves the
    // safe offset to the chunk's first token.
    myLexer.start(contentPart, 0, contentPart.length());
    safePoint();
    // Candidates are leading comments that precede a blank line; every other comment is checked
    // only for the generated marker.
    Collection<String> possibleBuildTagsComments = new LinkedHashSet<>();
    Collection<String> otherComments = new HashSet<>();
    IElementType type;
    while ((type = myLexer.getTokenType()) != null) {
      safePoint();
      if (isWhiteSpace(type)) {
        myLexer.advance();
        continue;
      }
      // parseComments consumes the whole run of line comments and whitespace; its comments can be
      // build tags only if the run is the first element seen.
      if (isLineComment(type)) {
        parseComments(possibleBuildTagsComments, otherComments, !myFirstElements);
      }
      else if (type == GoTypes.PACKAGE) {
        myPackageName = parsePackage();
      }
      else if (type == GoTypes.IMPORT) {
        // An import of path "C" marks cgo use and ends parsing for good.
        if (ContainerUtil.find(parseImportDeclaration(), goImport -> "C".equals(goImport.getImportPath())) != null) {
          myHasCImport = true;
          myIsFinished = true;
          break; // cgo import
        }
      }
      else if (type == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
        myLexer.advance();
      }
      else {
        // Any other top-level token ends the header. myIsFinished is set only if a further token
        // follows; otherwise the token may be cut at the chunk end and is lexed again from the
        // safe point with the next chunk.
        myLexer.advance();
        myIsFinished = myLexer.getTokenType() != null;
        break; // other top level stuff
      }
      myFirstElements = false;
    }

    // Each candidate is tried as a build tag and also checked for the generated marker.
    for (String commentText : possibleBuildTagsComments) {
      ContainerUtil.addIfNotNull(myBuildFlagsList, prepareBuildFlags(commentText));
      if (isGeneratedComment(commentText)) {
        myGenerated = true;
      }
    }

    // Other comments are scanned only if no candidate already matched.
    if (!myGenerated) {
      for (String commentText : otherComments) {
        if (isGeneratedComment(commentText)) {
          myGenerated = true;
          break;
        }
      }
    }
    return this;
  }

  @Nullable
  private String parsePackage() {
    if (myLexer.getTokenType() != GoTypes.PACKAGE) return null;
    myLexer.advance();
    skipCommentsWhitespaces();
    String packageName = null;
    // A package clause without an identifier leaves the name null; the safe point moves past the
    // identifier once it is read.
    if (myLexer.getTokenType() == GoTypes.IDENTIFIER) {
      packageName = myLexer.getTokenText();
      myLexer.advance();
      safePoint();
    }
    skipCommentsWhitespaces();
    skipSemicolonAndWhitespaces();
    return packageName;
  }

  @NotNull
  private Set<GoImport> parseImportDeclaration() {
    if (myLexer.getTokenType() != GoTypes.IMPORT) return Collections.emptySet();
    myLexer.advance();
    skipCommentsWhitespaces();
    Set<GoImport> result = new HashSet<>();
    // Handles both a single import and a parenthesised group.
    if (myLexer.getTokenType() == GoTypes.LPAREN) {
      myLexer.advance();
      skipCommentsWhitespaces();
    }

    String alias = null;
    // Each spec is an optional alias (an identifier or ".") followed by a quoted path; for
    // example, f "fmt" gives GoImport("fmt", "f").
    while (myLexer.getTokenType() == GoTypes.STRING || myLexer.getTokenType() == GoTypes.RAW_STRING || myLexer.getTokenType() == GoTypes.IDENTIFIER || myLexer
      .getTokenType() == GoTypes.DOT) {
      if (myLexer.getTokenType() == GoTypes.IDENTIFIER || myLexer.getTokenType() == GoTypes.DOT) {
        alias = myLexer.getTokenText();
        myLexer.advance();
        skipCommentsWhitespaces();
      }

      if (myLexer.getTokenType() == GoTypes.STRING || myLexer.getTokenType() == GoTypes.RAW_STRING) {
        // Strips backquotes and then double quotes, so raw and interpreted string paths both yield
        // the bare path.
        String importPath = StringUtil.unquoteString(myLexer.getTokenText(), '`');
        importPath = StringUtil.unquoteString(importPath, '"');
        result.add(new GoImport(importPath, alias));
        alias = null;

        myLexer.advance();
        skipCommentsWhitespaces();

        skipSemicolonAndWhitespaces();
        skipCommentsWhitespaces();
      }
      else {
        // An alias not followed by a string ends the loop without recording an import.
        break;
      }
    }
    if (myLexer.getTokenType() == GoTypes.RPAREN) {
      myLexer.advance();
      safePoint();
    }

    skipCommentsWhitespaces();

    skipSemicolonAndWhitespaces();
    return result;
  }

  private void parseComments(Collection<String> possibleBuildTagsComments, Collection<String> otherComments,
                             boolean ignoreBuildTagsComments) {
    Map<Integer, String> result = new LinkedHashMap<>();
    // Start offset of the last whitespace token that holds a blank line; 0 if there is none, so no
    // comment qualifies as a build-tag candidate.
    int lastEmptyLineOffset = 0;
    IElementType type;
    while ((type = myLexer.getTokenType()) != null) {
      safePoint();
      if (isLineComment(type)) {
        result.put(myLexer.getTokenStart(), myLexer.getTokenText());
      }
      else if (isWhiteSpace(type)) {
        // A token of "\n\n" counts as a blank line, while a single "\n" does not.
        if (StringUtil.countChars(myLexer.getTokenText(), '\n') > 1) lastEmptyLineOffset = myLexer.getTokenStart();
      }
      else {
        break;
      }
      myLexer.advance();
    }
    final int finalLastEmptyLineOffset = lastEmptyLineOffset;
    result.forEach((k, v) -> {
      // Mirrors Go's rule that build constraints must be followed by a blank line. In "// +build
      // linux\n\npackage x" the comment starts before the blank line and becomes a candidate.
      if (!ignoreBuildTagsComments && k < finalLastEmptyLineOffset) {
        possibleBuildTagsComments.add(v);
      }
      else {
        otherComments.add(v);
      }
    });
  }

  private void skipWhitespaces() {
    while (isWhiteSpace(myLexer.getTokenType())) {
      myLexer.advance();
    }
  }

  private void skipCommentsWhitespaces() {
    while (isWhiteSpace(myLexer.getTokenType()) || isComment(myLexer.getTokenType())) {
      myLexer.advance();
    }
  }

  private void skipSemicolonAndWhitespaces() {
    if (isSemicolon(myLexer.getTokenType())) {
      myLexer.advance();
      skipWhitespaces();
    }
  }

  private static boolean isSemicolon(IElementType type) {
    return type == GoTypes.SEMICOLON || type == GoTypes.SEMICOLON_SYNTHETIC;
  }

  private static boolean isLineComment(IElementType type) {
    return type == GoParserDefinition.Lazy.LINE_COMMENT;
  }

  private static boolean isWhiteSpace(IElementType type) {
    return GoParserDefinition.Lazy.WHITESPACES.contains(type);
  }

  private static boolean isComment(IElementType type) {
    return GoParserDefinition.Lazy.COMMENTS.contains(type);
  }

  private static boolean isGeneratedComment(@NotNull String commentText) {
    // The whole comment text, including its leading "//", must match the pattern.
    return GoGeneratedSourcesFilter.GENERATED_PATTERN.matcher(commentText).matches();
  }

  private static String prepareBuildFlags(@NotNull String commentText) {
    // "// +build linux,amd64" trims to "+build linux,amd64", and if GoPsiUtil accepts it the
    // result is "linux,amd64"; a bare "+build" gives null.
    String trimmedComment = StringUtil.trimStart(commentText, "//").trim();
    if (!GoPsiUtil.isBuildTagComment(trimmedComment)) {
      return null;
    }
    return StringUtil.nullize(trimmedComment.substring("+build".length()).trim());
  }
}
