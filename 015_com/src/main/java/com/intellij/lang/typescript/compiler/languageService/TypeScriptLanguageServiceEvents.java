/*
 * Sends a definition request for a PSI element to the TypeScript service that owns the element's
 * file and decodes the reply into file spans. The request position is the element's start offset,
 * converted by fillFilePosition against the given document. The answer is parsed as it arrives,
 * through the processor passed to sendCommand, and the caller gets it from the returned future.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.google.gson.JsonElement;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandWithArguments;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptFileLocationRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptResponseCommon;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.Future;

/** The requests about code that go to a file's TypeScript service. */
public class TypeScriptLanguageServiceEvents {
  private final Project myProject;

  public TypeScriptLanguageServiceEvents(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Not cached: each call returns a new instance, which carries nothing but the project.
   */
  public static @NotNull TypeScriptLanguageServiceEvents getService(@NotNull Project project) {
    return new TypeScriptLanguageServiceEvents(project);
  }

  /** Where the service finds the element's declaration: the ranges of its definitions; null where no service takes the file. */
  public @Nullable Future<TypeScriptResponseCommon.FileSpan[]> getDeclaration(@NotNull PsiElement element, @NotNull Document document) {
    PsiFile file = element.getContainingFile();
    VirtualFile vFile = file == null ? null : file.getVirtualFile();
    // An element with no containing file, or a file with no virtual file, cannot be addressed to
    // the server and yields null.
    if (vFile == null) return null;
    TypeScriptCompilerService service = TypeScriptCompilerService.getServiceForFile(myProject, vFile);
    if (service == null) return null;
    TypeScriptFileLocationRequestArgs args = new TypeScriptFileLocationRequestArgs();
    // The position is taken from the element's start, so a multi-character element is looked up at
    // its first character.
    TypeScriptLanguageServiceUtil.fillFilePosition(args, vFile, document, element.getTextRange().getStartOffset());
    // The processor turns the raw answer into the future's value; a body that is missing or not a
    // JSON array gives a null value, not an empty array.
    return service.sendCommand(new TypeScriptCommandWithArguments<>("definition", args), (obj, answer) -> {
      JsonElement body = answer.getElement().get("body");
      return body == null || !body.isJsonArray() ? null
                                                 : JSLanguageServiceUtil.getGson(service).fromJson(body, TypeScriptResponseCommon.FileSpan[].class);
    });
  }
}
