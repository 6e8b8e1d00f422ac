package com.intellij.spring.data.commons.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the Spring Data parts ask of repositories: whether a class is one, its domain and id types, its query
 * methods, and the properties of a domain class.
 */
public final class SpringDataUtil {
  public static final String REPOSITORY = "org.springframework.data.repository.Repository";
  public static final String REPOSITORY_DEFINITION = "org.springframework.data.repository.RepositoryDefinition";

  private SpringDataUtil() {
  }

  /** Whether the project's libraries hold Spring Data's repository interface. */
  public static boolean hasSpringDataSupport(@NotNull Project project) {
    return JavaPsiFacade.getInstance(project).findClass(REPOSITORY, GlobalSearchScope.allScope(project)) != null;
  }

  /** A class that extends Repository or is annotated with @RepositoryDefinition. */
  public static boolean isRepository(@Nullable PsiClass psiClass) {
    if (psiClass == null) return false;
    if (InheritanceUtil.isInheritor(psiClass, REPOSITORY)) return true;
    PsiModifierList modifiers = psiClass.getModifierList();
    return modifiers != null && modifiers.findAnnotation(REPOSITORY_DEFINITION) != null;
  }

  /** The repository's domain class and id type (Repository's type arguments), or null where they do not resolve. */
  @Nullable
  public static Pair<PsiClass, ? extends PsiType> substituteRepositoryTypes(@Nullable PsiClass repositoryClass) {
    if (repositoryClass == null) return null;
    PsiType repositoryType = JavaPsiFacade.getInstance(repositoryClass.getProject()).getElementFactory().createType(repositoryClass);
    PsiType domainType = PsiUtil.substituteTypeParameter(repositoryType, REPOSITORY, 0, false);
    PsiType idType = PsiUtil.substituteTypeParameter(repositoryType, REPOSITORY, 1, false);
    PsiClass domainClass = domainType instanceof PsiClassType classType ? classType.resolve() : null;
    return domainClass == null ? null : Pair.create(domainClass, idType);
  }

  /** A method the repository derives a query for: neither static nor default, and with no body. */
  public static boolean isQueryMethod(@NotNull PsiMethod method) {
    PsiClass containingClass = method.getContainingClass();
    if (containingClass != null && CommonClassNames.JAVA_LANG_OBJECT.equals(containingClass.getQualifiedName())) return false;
    return !method.hasModifierProperty(PsiModifier.STATIC) && !method.hasModifierProperty(PsiModifier.DEFAULT) && method.getBody() == null;
  }

  /** Whether a Spring Data @Query annotation gives the method its query. */
  public static boolean hasQueryAnnotation(@NotNull PsiMethod method) {
    PsiModifierList modifiers = method.getModifierList();
    if (modifiers == null) return false;
    for (PsiAnnotation annotation : modifiers.getAnnotations()) {
      String name = annotation.getQualifiedName();
      if (name != null && name.startsWith("org.springframework.data.") && name.endsWith(".Query")) return true;
    }
    return false;
  }

  /** The repository's query methods, its own and inherited. */
  @NotNull
  public static List<PsiMethod> getRepositoryMethods(@NotNull PsiClass repositoryClass) {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiMethod method : repositoryClass.getAllMethods()) {
      if (isQueryMethod(method)) result.add(method);
    }
    return result;
  }

  /** The names of the domain class's instance fields, its own and inherited. */
  @NotNull
  public static Set<String> getProperties(@NotNull PsiClass domainClass) {
    Set<String> result = new LinkedHashSet<>();
    for (PsiField field : domainClass.getAllFields()) {
      if (!field.hasModifierProperty(PsiModifier.STATIC)) result.add(field.getName());
    }
    return result;
  }
}
