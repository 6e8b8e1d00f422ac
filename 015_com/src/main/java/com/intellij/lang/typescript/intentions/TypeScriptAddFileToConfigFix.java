/*
 * Quick fix that adds the file a reference resolves to into the TypeScript config preferred for
 * the current file. The constructor registers the JS element the fix works on and keeps the name
 * of the file holding the second element, for the displayed text. isAvailable accepts only files
 * whose preferred config exists and is not directory based. applyFix runs in a write action: it
 * resolves the reference, takes the first result and hands that result's file to
 * TypeScriptConfigUtil to update the config.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAddFileToConfigFix extends FixAndIntentionAction implements HighPriorityAction {

  public static final Logger LOGGER = Logger.getInstance(TypeScriptAddFileToConfigFix.class);
  /**
   * Name of the file that contains the constructor's second argument, shown in the fix text.
   */
  @NotNull private final String myFileName;

  public TypeScriptAddFileToConfigFix(@NotNull JSElement jsElement, @NotNull PsiElement element) {
    registerElementRefForFix(jsElement, null);
    PsiFile containingFile = element.getContainingFile();
    myFileName = containingFile.getName();
  }

  @Override
  protected boolean isAvailable(Project project, PsiElement el, Editor editor, PsiFile file) {
    final VirtualFile vFile = file.getVirtualFile();
    // A file with no virtual file cannot be matched to a config.
    if (vFile == null) return false;

    TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
    final TypeScriptConfig config = service.getPreferableConfig(vFile);
    // Configs reported as directory based are not offered this fix.
    return config != null && !config.isDirectoryBased();
  }

  @Override
  public boolean startInWriteAction() {
    // applyFix changes the config, so it has to run inside a write action.
    return true;
  }

  @Override
  protected void applyFix(Project project, PsiElement el, @NotNull PsiFile file, @Nullable Editor editor) {
    if (!(el instanceof PsiPolyVariantReference)) return;
    PsiPolyVariantReference reference = (PsiPolyVariantReference)el;
    // Only the first resolve result is used. An empty array, or a first result that is not a
    // JSResolveResult, ends the fix with no change.
    ResolveResult[] res = reference.multiResolve(false);
    if (res.length == 0) return;
    ResolveResult rr = ArrayUtil.getFirstElement(res);
    if (!(rr instanceof JSResolveResult)) return;
    JSResolveResult resolveResult = (JSResolveResult)rr;
    PsiElement resolvedElement = resolveResult.getElement();

    final VirtualFile vFile = file.getVirtualFile();
    TypeScriptConfig config = TypeScriptConfigService.Provider.get(project).getPreferableConfig(vFile);
    // Without a preferred config there is nothing to update.
    if (config == null) return;

    assert resolvedElement != null;
    PsiFile containingFile = resolvedElement.getContainingFile();
    VirtualFile virtualFileToAdd = containingFile.getVirtualFile();

    // If the update returns false, an error is logged with the config's text form, and nothing
    // further happens.
    if (!TypeScriptConfigUtil.addVirtualFileToConfigFiles(project, virtualFileToAdd, config)) {
      LOGGER.error("Cannot add reference to tsconfig.json \n" + config.toString());
    }
  }

  @Override
  public @IntentionName @NotNull String getName() {
    return getMessageText(myFileName);
  }

  /**
   * Static, so the same text can be built from a file name without creating the fix.
   */
  public static @IntentionName String getMessageText(@NlsSafe String fileName) {
    return JavaScriptBundle.message("intention.name.add.file.to.tsconfig", fileName);
  }
}
