// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.file.GoTemplateFileType;

/** A Go template file. */
public class GoTemplateFile extends PsiFileBase {
  public GoTemplateFile(FileViewProvider viewProvider) {
    super(viewProvider, GoTemplateLanguage.INSTANCE);
  }

  @Override
  public FileType getFileType() {
    return GoTemplateFileType.INSTANCE;
  }
}
