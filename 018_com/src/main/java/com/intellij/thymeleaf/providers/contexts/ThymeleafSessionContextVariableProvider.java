/*
 * Supplies the servlet session object to Thymeleaf expressions as a variable named by its map key
 * and typed by the class the map names. getContextVariables guards the lookup against recursion,
 * then builds one variable for each mapped class that resolves in the project. When such a
 * variable processes its declarations, it first feeds the init variables derived from the class's
 * setAttribute method, then the class's own members.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSessionContextVariableProvider extends ThymeleafContextVariablesProvider {
  public static final String SET_ATTRIBUTE_METHOD_NAME = "setAttribute";

  /**
   * Maps a variable name to the fully qualified class that types it; with the single entry, at
   * most one variable is produced.
   */
  private static final Map<String, String> myMap = new HashMap<String, String>();
  static {
    myMap.put("session", "javax.servlet.http.HttpSession");
  }

  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    // If this provider is already computing further up the stack, doPreventingRecursion skips the
    // lambda and returns null; the false argument asks it not to memoize the result.
    Collection<? extends PsiVariable> variables = RecursionManager.doPreventingRecursion(this, false, () -> doCalculateInitVariables(contextElement));
    return variables == null ? Collections.emptySet() : variables;
  }

  private static @NotNull Collection<? extends PsiVariable> doCalculateInitVariables(@NotNull PsiElement contextElement) {
    Collection<ThymeleafVariable> variables = new HashSet<>();

    Project project = contextElement.getProject();
    for (Map.Entry<String, String> entry : myMap.entrySet()) {
      // The search covers the whole project scope including libraries; when the class is not
      // found, no variable is created for that name.
      final PsiClass aClass = JavaPsiFacade.getInstance(project).findClass(entry.getValue(), GlobalSearchScope.allScope(project));
      if (aClass != null) {
        ThymeleafVariable variable = new ThymeleafVariable(entry.getKey(), PsiTypesUtil.getClassType(aClass), aClass) {
          @Override
          public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
            // The false argument limits the search to methods declared in this class, not
            // inherited ones; with zero or several overloads the setAttribute step is skipped
            // entirely.
            PsiMethod[] setVariableMethods = aClass.findMethodsByName(SET_ATTRIBUTE_METHOD_NAME, false);
            if (setVariableMethods.length == 1) {
              for (ThymeleafVariable item : ThymeleafCommonUtil.getInitVariables(setVariableMethods[0]).values()) {
                // A false result means the processor needs no more items, so processing stops and
                // the class's own members are not processed.
                if (!processor.processVariable(item, PsiSubstitutor.EMPTY)) {
                  return false;
                }
              }
            }

            // Runs after the setAttribute variables, so those are offered before the class's own
            // members.
            return super.processDeclarations(processor);
          }
        };

        variables.add(variable);
      }
    }

    return variables;
  }
}
