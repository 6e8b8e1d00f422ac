// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.selradex.template.psi.GoTemplateFile;

/** Makes the Go template files; the stand-in builds no tree of a template. */
public class GoTemplateParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("Go template file", GoTemplateLanguage.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public PsiParser createParser(com.intellij.openapi.project.Project project) {
    return null;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new GoTemplateFile(viewProvider);
  }
}
