package com.selradex.formatter;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiFile;
import com.selradex.sdk.GoSdkVersion;

/**
 * The Go formatter's model: a tree of {@link GoFormattingBlock}s over the file. The rules are those of the newest Go
 * version; taking them from the project's SDK would go through GoSdkService, whose licence check the host refuses.
 */
public class GoFormattingModelBuilder implements FormattingModelBuilder {
  @Override
  public FormattingModel createModel(FormattingContext formattingContext) {
    GoFormattingContext context = new GoFormattingContext(formattingContext.getCodeStyleSettings(),
                                                          new GoFormattingRules(GoSdkVersion.GO_DEVEL));
    GoFormattingBlock root = new GoFormattingBlock(context, null, formattingContext.getNode(), null, Indent.getNoneIndent(), null,
                                                   null, 0);
    PsiFile file = formattingContext.getContainingFile();
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, formattingContext.getCodeStyleSettings());
  }
}
