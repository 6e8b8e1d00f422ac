/*
 * Builds the go.mod tree from VgoLexer's tokens in one pass. parse dispatches on the first token
 * of each line; entry and moduleSpec build the entries of require, exclude and replace; endOfLine
 * turns leftover tokens of a line into an error, so the next step starts at a line break, a ")" or
 * the end. Each step of every loop consumes at least one token or stops at eof, so parsing ends
 * even on malformed input.
 */
package com.selradex.vgo.mod.parser;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Parses go.mod text: one directive a line (module, go, require, exclude, replace), where require, exclude and
 * replace take one entry or a parenthesized block of entries, one a line. A line that starts with anything else is
 * an error element up to its end.
 */
public class VgoParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // The file marker spans everything, error elements included, and is closed as the root.
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == VgoTypes.LINE_BREAK) {
        builder.advanceLexer();
      }
      else if (type == VgoTypes.MODULE) {
        PsiBuilder.Marker directive = builder.mark();
        builder.advanceLexer();
        // A module keyword without a path still becomes MODULE_DIRECTIVE with no error here;
        // whatever else is on the line goes to endOfLine.
        if (builder.getTokenType() == VgoTypes.IDENTIFIER) builder.advanceLexer();
        directive.done(VgoTypes.MODULE_DIRECTIVE);
        endOfLine(builder);
      }
      else if (type == VgoTypes.GO) {
        PsiBuilder.Marker directive = builder.mark();
        builder.advanceLexer();
        // The lexer makes the rest of a go line one GO_VERSION token, so it is present unless the
        // line ends or a comment follows right after the keyword.
        if (builder.getTokenType() == VgoTypes.GO_VERSION) builder.advanceLexer();
        directive.done(VgoTypes.GO_VERSION_DIRECTIVE);
        endOfLine(builder);
      }
      else if (type == VgoTypes.REQUIRE || type == VgoTypes.EXCLUDE || type == VgoTypes.REPLACE) {
        PsiBuilder.Marker directive = builder.mark();
        builder.advanceLexer();
        if (builder.getTokenType() == VgoTypes.LPAREN) {
          builder.advanceLexer();
          // Line breaks inside the block are skipped; each entry consumes its own line up to a
          // break or ")".
          while (!builder.eof() && builder.getTokenType() != VgoTypes.RPAREN) {
            if (builder.getTokenType() == VgoTypes.LINE_BREAK) builder.advanceLexer();
            else entry(builder, type);
          }
          // At eof without ")" an error is reported, but the directive still closes, so the
          // entries already read stay under it.
          if (builder.getTokenType() == VgoTypes.RPAREN) builder.advanceLexer();
          else builder.error(GoBundle.message("go.go.mod.error.expected", ")"));
        }
        else {
          entry(builder, type);
        }
        // The node type follows the keyword read at the start, for example exclude gives
        // EXCLUDE_DIRECTIVE.
        directive.done(type == VgoTypes.REQUIRE ? VgoTypes.REQUIRE_DIRECTIVE
                       : type == VgoTypes.EXCLUDE ? VgoTypes.EXCLUDE_DIRECTIVE : VgoTypes.REPLACE_DIRECTIVE);
        endOfLine(builder);
      }
      else {
        // Any other first token, a stray ")" included, becomes an error element up to the line
        // break, which also keeps the loop moving.
        PsiBuilder.Marker error = builder.mark();
        while (!builder.eof() && builder.getTokenType() != VgoTypes.LINE_BREAK) builder.advanceLexer();
        error.error(GoBundle.message("go.go.mod.error.directive.expected"));
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** One entry of a directive, up to the line's end: a module spec, or for replace a replacement. */
  private static void entry(@NotNull PsiBuilder builder, @NotNull IElementType directive) {
    // Example: in "require (\n=> x\n)" the "=>" is not an identifier, so the error covers "=> x"
    // and stops at the break, leaving ")" for the block loop.
    if (builder.getTokenType() != VgoTypes.IDENTIFIER) {
      PsiBuilder.Marker error = builder.mark();
      while (!builder.eof() && builder.getTokenType() != VgoTypes.LINE_BREAK && builder.getTokenType() != VgoTypes.RPAREN) {
        builder.advanceLexer();
      }
      error.error(GoBundle.message("go.go.mod.error.expected", "module path"));
      return;
    }
    if (directive == VgoTypes.REPLACE) {
      // The REPLACEMENT node wraps the source spec and the target spec in that order; a missing
      // "=>" or target is reported, but the node still closes.
      PsiBuilder.Marker replacement = builder.mark();
      moduleSpec(builder, false);
      if (builder.getTokenType() == VgoTypes.REPLACE_OPERATOR) {
        builder.advanceLexer();
        // The target's version is optional, so "=> ../lib" needs none.
        if (builder.getTokenType() == VgoTypes.IDENTIFIER) moduleSpec(builder, false);
        else builder.error(GoBundle.message("go.go.mod.error.expected", "module path"));
      }
      else {
        builder.error(GoBundle.message("go.go.mod.error.expected", "=>"));
      }
      replacement.done(VgoTypes.REPLACEMENT);
    }
    else {
      moduleSpec(builder, true);
    }
    // Example: for "a v1 extra" the spec takes "a" and "v1", and the leftover "extra" becomes an
    // error here.
    endOfLine(builder);
  }

  /** A module path and its version; the version is required in require and exclude, optional in replace. */
  private static void moduleSpec(@NotNull PsiBuilder builder, boolean versionRequired) {
    PsiBuilder.Marker spec = builder.mark();
    // The caller has already checked that the current token is an IDENTIFIER; it is taken as the
    // path.
    builder.advanceLexer();
    if (builder.getTokenType() == VgoTypes.IDENTIFIER) builder.advanceLexer();
    else if (versionRequired) VgoParserUtil.reportNoModuleVersion(builder, 0);
    spec.done(VgoTypes.MODULE_SPEC);
    // Null keeps the default left binder; the right one, from VgoParserUtil, decides how trailing
    // comments attach to the spec.
    spec.setCustomEdgeTokenBinders(null, VgoParserUtil.COMMENTS_AFTER_MODULE_SPEC);
  }

  /** What is left of the line is an error. */
  private static void endOfLine(@NotNull PsiBuilder builder) {
    // Stopping at ")" too lets a block entry leave the closing parenthesis to the block loop.
    if (builder.eof() || builder.getTokenType() == VgoTypes.LINE_BREAK || builder.getTokenType() == VgoTypes.RPAREN) return;
    PsiBuilder.Marker error = builder.mark();
    while (!builder.eof() && builder.getTokenType() != VgoTypes.LINE_BREAK) builder.advanceLexer();
    error.error(GoBundle.message("go.go.mod.error.expected", "line break"));
  }
}
