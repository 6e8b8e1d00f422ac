/*
 * Supplies helpers that a generated parser refers to by name: a binder for comments that follow a
 * module spec, and a rule that reports a missing module version.
 */
package com.selradex.vgo.mod.parser;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.VgoParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class VgoParserUtil extends GeneratedParserUtilBase {
  /**
   * Binds trailing comment tokens to the element just finished, so a comment after a module spec
   * stays inside that spec's node.
   */
  public static final WhitespacesAndCommentsBinder COMMENTS_AFTER_MODULE_SPEC =
    WhitespacesBinders.trailingCommentsBinder(TokenSet.create(new IElementType[]{VgoParserDefinition.COMMENT}));

  /**
   * Records an error at the builder's current position, then returns true so the calling rule
   * counts as matched and parsing goes on.
   */
  public static boolean reportNoModuleVersion(PsiBuilder builder, int level) {
    builder.error(GoBundle.message("go.go.mod.error.module.version.expected"));
    return true;
  }
}
