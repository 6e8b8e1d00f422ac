/*
 * Entry point of the formatter for HTTP request files. It wraps the file's AST node in the root
 * file block and passes that block, with the context's code style settings, to the platform to
 * build the formatting model.
 */
package com.intellij.ws.http.request.psi.codeStyle;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class HttpRequestFormattingModelBuilder implements FormattingModelBuilder {
  @NotNull
  @Override
  public FormattingModel createModel(@NotNull final FormattingContext formattingContext) {
    final PsiFile containingFile = formattingContext.getContainingFile();
    final ASTNode fileNode = containingFile.getNode();

    // The root block is built from the file node, so a file without an AST node breaks this
    // precondition.
    assert fileNode != null;
    final CodeStyleSettings codeStyleSettings = formattingContext.getCodeStyleSettings();
    // The same settings object goes into both the root block and the model. Every nested block
    // therefore formats with the settings the model was created with.
    final HttpRequestBaseBlock block = new HttpRequestFileBlock(fileNode, codeStyleSettings);
    return FormattingModelProvider.createFormattingModelForPsiFile(containingFile, block, codeStyleSettings);
  }
}
