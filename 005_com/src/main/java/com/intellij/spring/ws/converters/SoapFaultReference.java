/*
 * Resolves a fault code written as text to an enum constant of the FaultCode annotation class,
 * searched across the whole project scope including libraries. Completion offers the names of
 * those constants. The name-to-constant map is rebuilt on each resolve or getVariants call. If the
 * class cannot be found, the map is empty, so nothing resolves and no variants appear.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SoapFaultReference extends PsiReferenceBase<PsiElement> {
  public SoapFaultReference(@NotNull final PsiElement element) {
    super(element);
  }

  public SoapFaultReference(final PsiElement element, final TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  public PsiElement resolve() {
    // The value is trimmed before lookup, so text " X " looks up "X"; case is not normalised.
    return getPsiEnumConstants().get(getValue().trim());
  }

  @NotNull
  private Map<String, PsiEnumConstant> getPsiEnumConstants() {
    final Map<String, PsiEnumConstant> result = new HashMap<String, PsiEnumConstant>();
    final Project project = getElement().getProject();
    final PsiClass psiClass = JavaPsiFacade.getInstance(project)
      .findClass("org.springframework.ws.soap.server.endpoint.annotation.FaultCode", GlobalSearchScope.allScope(project));
    if (psiClass != null) {
      // getAllFields also returns inherited fields, so the instanceof test keeps enum constants
      // only and skips any other fields.
      for (PsiField field : psiClass.getAllFields()) {
        if (field instanceof PsiEnumConstant) {
          result.put(field.getName(), (PsiEnumConstant) field);
        }
      }
    }
    return result;
  }

  @NotNull
  public Object[] getVariants() {
    final Set<String> strings = getPsiEnumConstants().keySet();
    return ArrayUtil.toObjectArray(strings);
  }
}
