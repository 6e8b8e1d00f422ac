/*
 * Quick fix that gathers the files a JS/TypeScript file references from outside the project and
 * merges them into the shared project library through TypeScriptLibraryUtil in non-strict mode.
 * Availability and the file list both come from the reference path validator, and the target
 * modules come from the file being fixed.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptReferencesLibraryFix extends FixAndIntentionAction implements HighPriorityAction {

  /**
   * Every invocation updates this same library, so repeated fixes accumulate files rather than
   * creating new libraries.
   */
  public static final String LIBRARY_NAME = "ts-external-references";

  public TypeScriptReferencesLibraryFix(PsiElement comment) {
    // The reference comment is registered as the element this fix targets.
    registerElementRefForFix(comment, null);
  }

  @Override
  protected void applyFix(Project project, PsiElement element, @NotNull PsiFile psiFile, @Nullable Editor editor) {
    if (!(psiFile instanceof JSFile)) return;
    JSFile file = (JSFile)psiFile;
    Collection<VirtualFile> files = getFilesForLibrary(file);
    // With no outside references, the library is left untouched.
    if (files.isEmpty()) return;
    // A file with no virtual file yields an empty list, hence no modules; configureModules then
    // binds all modules if the library had no association.
    Collection<Module> modules = TypeScriptLibraryUtil.getModules(project, ContainerUtil.createMaybeSingletonList(file.getVirtualFile()));
    TypeScriptLibraryUtil.updateLibrary(project, modules, LIBRARY_NAME, files, false);
  }

  @NotNull
  private static Collection<VirtualFile> getFilesForLibrary(JSFile file) {
    return JSFixFactory.getInstance().typeScriptReferencePathValidator().getOutOfProjectReferences(file);
  }

  @Override
  protected boolean isAvailable(Project project, PsiElement element, Editor editor, PsiFile file) {
    if (!(file instanceof JSFile)) return false;
    JSFile jsFile = (JSFile)file;
    return JSFixFactory.getInstance().typeScriptReferencePathValidator().hasOutOfProjectReferences(jsFile);
  }

  @IntentionName
  @NotNull
  @Override
  public String getName() {
    return JavaScriptBundle.message("intention.name.create.library.with.files.outside.project");
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // Returning null asks that no file be made writable, since only library configuration is
    // edited.
    return null;
  }

  @Override
  public boolean startInWriteAction() {
    // applyFix runs inside a write action, so the library and mapping changes in updateLibrary
    // happen under write access.
    return true;
  }

}
