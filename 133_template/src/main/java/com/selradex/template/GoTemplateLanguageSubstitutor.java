/*
 * Substitutes the Go template language for HTML files in Go modules. It does so only when the
 * system property that disables substitution is explicitly set to false. Injected fragments and
 * non-HTML files keep their own language, because returning null leaves the language unchanged.
 */
package com.selradex.template;

import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.util.SystemProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTemplateLanguageSubstitutor extends LanguageSubstitutor {
  @Nullable
  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    // Injected-language fragments are excluded so only real files on disk are considered.
    if (file instanceof VirtualFileWindow) return null;
    // The default is true, so substitution stays off unless the property is set to false.
    boolean disableTemplateSubstitution = SystemProperties.getBooleanProperty("go.disable.template.substitution", true);
    if (disableTemplateSubstitution) return null;
    boolean fileOfHtmlType =
      FileTypeRegistry.getInstance().isFileOfType(file, FileTypeManager.getInstance().getStdFileType("HTML"));
    // Both conditions must hold: the file is HTML by type, and the module containing it is a Go
    // module.
    if (fileOfHtmlType && GoSdkService.getInstance(project).isGoModule(GoUtil.module(project, file))) {
      return GoTemplateLanguage.INSTANCE;
    }
    return null;
  }
}
