/*
 * Provides the variables introduced by iteration expressions: the element variable and a status
 * variable with fixed members. getContextVariables walks every iteration expression that
 * ThymeleafCommonUtil.findEachExpressions finds for the element. It derives the element type
 * through getIterateExpressionType. Status variables are typed void; their members are supplied on
 * demand by processStatusVariableDeclarations, which combines the shared member map with the
 * element type.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterableVariable;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.lang.psi.ThymesStatusVariable;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafIterateVariablesProvider extends ThymeleafContextVariablesProvider {

	/**
	 * Member names and types of every status variable, built once and shared by all calls.
	 */
	private final static Map<String, PsiType> map;

	static {
		map = ContainerUtil.newHashMap();
		map.put("index", PsiType.INT);
		map.put("count", PsiType.INT);
		map.put("size", PsiType.INT);
		map.put("even", PsiType.BOOLEAN);
		map.put("odd", PsiType.BOOLEAN);
		map.put("first", PsiType.BOOLEAN);
		map.put("last", PsiType.BOOLEAN);
	}

	@Override
	@NotNull
	public Collection<? extends PsiVariable> getContextVariables(@NotNull final PsiElement contextElement) {
		final Collection<PsiVariable> variables = new HashSet<PsiVariable>();
		for(ThymesElExpression expression : ThymeleafCommonUtil.findEachExpressions(contextElement)) {
			if(expression instanceof ThymesIterateExpression) {
				final ThymesIterateExpression iterateExpression = (ThymesIterateExpression) expression;
				// Null when the element type cannot be derived; the status variable then offers no
				// current member.
				final PsiType itType = getIterateExpressionType(iterateExpression);
				final List<ThymesElExpression> list = iterateExpression.getIterateVariables().getElExpressionList();
				for(ThymesElExpression variable : list) {
					// An explicitly named status variable keeps the name written in the template.
					if(variable instanceof ThymesStatusVariable) {
						final String name = variable.getText();
						variables.add(createStatVariable(name, variable, itType));
					} else if(variable instanceof ThymesIterableVariable) {
						final String name = variable.getText();
						// An element variable is only offered once its type is known.
						if(itType != null)
							variables.add((ThymesIterableVariable) variable);
						// With a single declared variable, for example item, an implicit status
						// variable named itemStat is added. It is added even when the element type
						// is unknown.
						if(list.size() == 1)
							variables.add(createStatVariable(name + "Stat", variable, itType));
					}
				}
			}
		}
		return variables;
	}

	@Nullable
	public static PsiType getIterateExpressionType(@NotNull final ThymesIterateExpression iterateExpression) {

		// Re-entry is keyed on the expression and the result is memoized. If the iterated
		// expression's type depends on this same iteration, the nested call gets null.
		return RecursionManager.doPreventingRecursion(iterateExpression, true, new Computable<PsiType>() {
			@Nullable
			@Override
			public PsiType compute() {
				final ThymesElExpression iteratedExpression = iterateExpression.getElExpression();
				PsiType type = iteratedExpression.getType();
				if(type instanceof PsiClassType) {
					PsiClassType classType = (PsiClassType) type;
					Project project = iteratedExpression.getProject();
					// For example, List<String> yields String. A class type that is not Iterable,
					// such as Map<String, Integer>, falls through to Map.Entry<String, Integer>.
					// Any other class type falls back to java.lang.Object.
					type = PsiUtil.extractIterableTypeParameter(type, false);
					if(type == null) {
						type = getMapEntryType(classType, project);
					}
					return type != null ? type : PsiType.getJavaLangObject(iteratedExpression.getManager(),
							GlobalSearchScope.allScope(iterateExpression.getProject()));
				}
				if(type instanceof PsiArrayType) {
					// An array such as String[] yields its component type, String; primitives or
					// an unknown type give null.
					return ((PsiArrayType) type).getComponentType();
				}
				return null;
			}
		});
	}

	/**
	 * Builds Map.Entry<K, V> from the key and value arguments of mapType. It returns null when
	 * Map.Entry cannot be found or when either argument cannot be substituted, for example when
	 * mapType is not a Map.
	 */
	@Nullable
	private static PsiType getMapEntryType(@NotNull PsiClassType mapType, @NotNull Project project) {
		PsiClass entryClass = JavaPsiFacade.getInstance(project).findClass("java.util.Map.Entry", GlobalSearchScope.allScope(project));
		if(entryClass != null) {
			PsiType keyType = PsiUtil.substituteTypeParameter(mapType, "java.util.Map", 0, false);
			PsiType valueType = PsiUtil.substituteTypeParameter(mapType, "java.util.Map", 1, false);
			if(keyType != null && valueType != null) {
				return JavaPsiFacade.getElementFactory(project).createType(entryClass, new PsiType[]{keyType, valueType});
			}
		}
		return null;
	}

	@NotNull
	private static ThymeleafVariable createStatVariable(@NotNull String s, @NotNull ThymesElExpression variable, @Nullable PsiType itType) {
		return new ThymeleafStatusVariable(s, variable, itType);
	}

	/**
	 * Offers each fixed member, then current typed as the element, with element as their
	 * declaration. It stops and returns false as soon as the processor rejects one. Current is
	 * skipped when itType is null.
	 */
	public static boolean processStatusVariableDeclarations(ThymeleafElementProcessor processor, @Nullable PsiType itType, @NotNull PsiElement element) {

		for(Map.Entry<String, PsiType> entry : map.entrySet()) {
			if(!processor.processVariable(new ThymeleafVariable(entry.getKey(), entry.getValue(), element), PsiSubstitutor.EMPTY))
				return false;
		}

		if(itType != null) {
			if(!processor.processVariable(new ThymeleafVariable("current", itType, element), PsiSubstitutor.EMPTY))
				return false;
		}
		return true;
	}

	/**
	 * Status variable whose own type is void; its members come from processDeclarations and use
	 * the element type captured when it was created.
	 */
	private static class ThymeleafStatusVariable extends ThymeleafVariable {

		@Nullable
		private final PsiType myItType;

		ThymeleafStatusVariable(String s, ThymesElExpression navigationElement, @Nullable PsiType itType) {
			super(s, PsiType.VOID, navigationElement);
			myItType = itType;
		}

		@Override
		public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
			return processStatusVariableDeclarations(processor, myItType, getNavigationElement());
		}
	}
}
