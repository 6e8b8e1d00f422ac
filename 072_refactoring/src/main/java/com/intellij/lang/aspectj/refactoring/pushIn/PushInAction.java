/*
 * Offers the push-in refactoring on AspectJ files, aspects and directories, both from project
 * views and in editors. Each invocation hands the work to a new PushInHandler.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseJavaRefactoringAction;

import org.jetbrains.annotations.NotNull;

public class PushInAction extends BaseJavaRefactoringAction {

	protected boolean isAvailableInEditorOnly() {
		return false;
	}

	@Override
	protected boolean isEnabledOnElements(PsiElement @NotNull [] elements) {
		// Only the first element that is an AspectJ file, an aspect or a directory decides the
		// result, and other element types are skipped. A directory returns at once, based on
		// whether its module has the AspectJ runtime, so the selection [directory outside any
		// module, aspect] gives false.
		for (PsiElement element : elements) {
			if (element instanceof PsiAspectJFile || element instanceof PsiAspect) {
				return true;
			} else if (element instanceof PsiDirectory) {
				Module module = ModuleUtilCore.findModuleForPsiElement(element);
				return module != null && LibraryUtil.hasAjRunTime(module);
			}
		}
		return false;
	}

	protected boolean isAvailableOnElementInEditorAndFile(@NotNull PsiElement element, @NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext context) {
		// In an editor, availability depends only on the file type and not on the element under
		// the caret.
		return file instanceof PsiAspectJFile;
	}

	@Override
	protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
		return new PushInHandler();
	}

}
