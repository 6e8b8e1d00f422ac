/*
 * Exposes the parameter names declared in a template fragment's signature as variables. This lets
 * expressions inside the fragment resolve them.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public class ThymeleafFragmentParametersProvider extends ThymeleafContextVariablesProvider {

	@Override
	@NotNull
	public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
		Collection<PsiVariable> variables = new HashSet<PsiVariable>();
		// Only a fragment expression of the template-fragment kind carries a parameter list; any
		// other result, including null, gives an empty set.
		ThymesElExpression expression = ThymeleafCommonUtil.findFragmentExpression(contextElement);
		if(expression instanceof ThymesTemplateFragmentExpression) {
			for(ThymesTemplateFragmentParamName thymesElExpression : ((ThymesTemplateFragmentExpression) expression).getTemplateFragmentParamNameList()) {
				ThymesTemplateParamName paramName = thymesElExpression.getTemplateParamName();
				// Parameter entries without a name element are skipped.
				if(paramName != null) {
					variables.add(paramName);
				}
			}
		}
		// The set is fresh on every call, so callers may keep it without sharing state with other
		// calls.
		return variables;
	}
}
