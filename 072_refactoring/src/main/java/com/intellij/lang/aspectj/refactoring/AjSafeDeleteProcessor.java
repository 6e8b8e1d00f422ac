/*
 * Extends the Java safe-delete processor so that deleting an aspect also collects usages of the
 * aspect's inter-type declarations into the same usage list. The search-in-comments and
 * text-occurrence options ignore the element and read and write the shared global refactoring
 * settings.
 */
package com.intellij.lang.aspectj.refactoring;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringSettings;
import com.intellij.refactoring.safeDelete.JavaSafeDeleteProcessor;
import com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AjSafeDeleteProcessor extends JavaSafeDeleteProcessor {
	
	public boolean handlesElement(PsiElement element) {
		return element instanceof PsiAspect;
	}

	@Override
	public NonCodeUsageSearchInfo findUsages(@NotNull PsiElement element, 
			PsiElement @NotNull [] allElementsToDelete, @NotNull List<UsageInfo> usages) {
		// The non-code search info returned to the caller comes only from the aspect itself. The
		// per-declaration searches below only append to usages, and their return values are
		// discarded.
		NonCodeUsageSearchInfo usageSearchInfo = super.findUsages(element, allElementsToDelete, usages);
		if (element instanceof PsiAspect) {
			List<PsiInterTypeDeclaration> interTypes = ((PsiAspect) element).getInterTypeDeclarations();
			// Each inter-type declaration is searched with the same set of elements to delete, so
			// usages found inside the aspect being deleted can be treated like those of the aspect
			// itself.
			for (PsiInterTypeDeclaration declaration : interTypes) {
				super.findUsages(declaration, allElementsToDelete, usages);
			}
		}
		return usageSearchInfo;
	}

	public UsageInfo [] preprocessUsages(Project project, UsageInfo [] usages) {
		return usages;
	}

	public void prepareForDeletion(PsiElement element) throws IncorrectOperationException {
	}

	public boolean isToSearchInComments(PsiElement element) {
		// Because this is one global setting, changing it for one element changes it for every
		// later safe delete.
		return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS;
	}

	public void setToSearchInComments(PsiElement element, boolean enabled) {
		RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS = enabled;
	}

	public boolean isToSearchForTextOccurrences(PsiElement element) {
		return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA;
	}

	public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {
		RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA = enabled;
	}
	
}
