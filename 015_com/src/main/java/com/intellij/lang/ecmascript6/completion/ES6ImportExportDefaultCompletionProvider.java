/*
 * Offers one identifier for an import's default binding, derived from the module text of the
 * enclosing declaration's from clause; nothing is offered outside such a declaration or when no
 * valid identifier can be formed.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

/** Completes the default binding of an import: a name made of the module's last path part ({@code './my-module'}: {@code myModule}). */
public class ES6ImportExportDefaultCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    ES6ImportExportDeclaration declaration = PsiTreeUtil.getParentOfType(parameters.getPosition(), ES6ImportExportDeclaration.class);
    ES6FromClause from = declaration == null ? null : declaration.getFromClause();
    String module = from == null ? null : from.getReferenceText();
    if (module == null) return;
    // Drops the quotes, so './my-module' becomes ./my-module.
    module = StringUtil.unquoteString(module);
    // Keeps the text after the last slash and removes one extension: ./lib/my-module.js gives
    // my-module.
    String last = module.substring(module.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
    StringBuilder name = new StringBuilder();
    // Splits on runs of characters not allowed in the name and capitalizes every part but the
    // first: my-module gives my and module, joined as myModule.
    for (String part : last.split("[^A-Za-z0-9_$]+")) {
      if (part.isEmpty()) continue;
      name.append(name.length() == 0 ? part : StringUtil.capitalize(part));
    }
    // A name starting with a digit, such as 2dUtils from 2d-utils, is dropped instead of offered.
    if (name.length() > 0 && Character.isJavaIdentifierStart(name.charAt(0))) result.addElement(LookupElementBuilder.create(name.toString()));
  }
}
