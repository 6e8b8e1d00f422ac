/*
 * Offers a single name, derived from the file name, and only where the completed position sits
 * directly in a class declaration.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

/** Completes the name of a class being declared: its file's name. */
public class JSQualifiedElementNameCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    if (!(parameters.getPosition().getParent() instanceof JSClass)) return;
    // The original file is preferred; otherwise the file holding the position is used.
    PsiFile file = parameters.getOriginalFile() != null ? parameters.getOriginalFile() : parameters.getPosition().getContainingFile();
    String name = FileUtilRt.getNameWithoutExtension(file.getName());
    // A declaration file has one more suffix to drop: Widget.d.ts gives Widget.d once the
    // extension is stripped, then Widget.
    if (name.endsWith(".d")) name = name.substring(0, name.length() - 2);
    // A name that is empty, or that starts with a character no Java identifier may start with (as
    // in 1app), is not offered.
    if (!name.isEmpty() && Character.isJavaIdentifierStart(name.charAt(0))) result.addElement(LookupElementBuilder.create(name));
  }
}
