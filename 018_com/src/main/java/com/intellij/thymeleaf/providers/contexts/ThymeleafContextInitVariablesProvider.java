/*
 * Supplies the variables that the Thymeleaf library's org.thymeleaf.context.AbstractContext sets
 * up. getContextVariables guards the lookup against re-entry, and doCalculateInitVariables finds
 * that class in the project's full scope. It then hands its only setVariable method to
 * ThymeleafCommonUtil.getInitVariables and returns the resulting variables.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ThymeleafContextInitVariablesProvider extends ThymeleafContextVariablesProvider {

	public static final String SET_VARIABLE_METHOD_NAME = "setVariable";

	@Override
	@NotNull
	public Collection<? extends PsiVariable> getContextVariables(@NotNull final PsiElement contextElement) {
		// Re-entry is keyed on this provider instance and the result is not memoized. A nested
		// call made while the lookup is already running gets null instead of recursing.
		final Collection<? extends PsiVariable> variables = RecursionManager.doPreventingRecursion(this, false,
				new Computable<Collection<? extends PsiVariable>>() {
					@Override
					public Collection<? extends PsiVariable> compute() {
						return doCalculateInitVariables(contextElement);
					}
				});
		// A null result from a blocked nested call is reported as no variables.
		return variables == null ? Collections.<PsiVariable>emptySet() : variables;
	}

	@NotNull
	private static Collection<? extends PsiVariable> doCalculateInitVariables(@NotNull final PsiElement contextElement) {
		final Project project = contextElement.getProject();
		// Without that library class on the project's classpath there is nothing to offer, so the
		// empty set is returned.
		final PsiClass aClass = JavaPsiFacade.getInstance(project).findClass("org.thymeleaf.context.AbstractContext",
				GlobalSearchScope.allScope(project));
		if(aClass != null) {
			final PsiMethod[] setVariableMethods = aClass.findMethodsByName(SET_VARIABLE_METHOD_NAME, false);
			// The method must be unambiguous: zero setVariable methods, or several overloads, also
			// give the empty set.
			if(setVariableMethods.length == 1) {
				return ThymeleafCommonUtil.getInitVariables(setVariableMethods[0]).values();
			}
		}
		return Collections.emptySet();
	}
}
