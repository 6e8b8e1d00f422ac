/*
 * Root PSI node of a parsed module file, tied to the language and file type singletons.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.mod.VgoLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class VgoFile extends PsiFileBase {
  /**
   * Passing VgoLanguage here selects which parser builds this file's tree.
   */
  public VgoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, VgoLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return VgoFileType.INSTANCE;
  }
}
