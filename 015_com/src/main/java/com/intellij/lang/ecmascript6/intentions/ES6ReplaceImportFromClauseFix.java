/*
 * Quick fix bound to an import or export declaration. Its title shows the new module name.
 * Applying it swaps the from clause's string literal token for a new one that holds that name in
 * the same quotes.
 */
package com.intellij.lang.ecmascript6.intentions;

import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** Rewrites the module path of an import's from clause to the given name, keeping the clause's quote character. */
public class ES6ReplaceImportFromClauseFix extends LocalQuickFixOnPsiElement {
  /**
   * Stored without quotes; invoke adds them.
   */
  private final String myNewName;

  public ES6ReplaceImportFromClauseFix(@NotNull ES6ImportExportDeclaration declaration, @NotNull String unquotedNewName) {
    super(declaration);
    myNewName = unquotedNewName;
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("es6.replace.import.from.clause.fix", myNewName);
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("es6.replace.import.from.clause.fix.family");
  }

  @Override
  public void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) {
    ES6FromClause clause = ((ES6ImportExportDeclaration)startElement).getFromClause();
    // Looks for the clause's string literal child; a declaration without a from clause or without
    // a literal is left unchanged.
    ASTNode literal = clause == null ? null : clause.getNode().findChildByType(JSTokenTypes.STRING_LITERALS);
    if (literal == null) return;
    // A literal starting with a single quote keeps single quotes, and any other gets double
    // quotes: 'a' stays single-quoted and "a" stays double-quoted.
    char quote = literal.getText().startsWith("'") ? '\'' : '"';
    // A token of the old literal's element type is created in the clause's context and replaces
    // the old literal in place.
    literal.getPsi().replace(JSChangeUtil.createTokenElement(clause, literal.getElementType(), quote + myNewName + quote));
  }
}
