package com.intellij.cdi.utils;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.CdiExtensionBeanDescriptor;
import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.beans.ProducerBeanDescriptor;
import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.inject.CdiInject;
import com.intellij.cdi.jam.producers.CdiProduces;
import com.intellij.cdi.manager.CdiManager;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The injection points of classes and modules, and the beans that an injection point receives. */
public class CdiInjectionUtils {
  private static final String INJECT = "javax.inject.Inject";
  private static final String PRODUCES = "javax.enterprise.inject.Produces";
  /** The parameter of an observer or disposer method that the container fills other than by injection. */
  private static final List<String> NOT_INJECTED_PARAMETERS = List.of(
    "javax.enterprise.event.Observes", "javax.enterprise.event.ObservesAsync", "javax.enterprise.inject.Disposes");

  /**
   * The injection points of the class and its inner classes: the fields annotated @Inject, and the parameters of its
   * @Inject methods and constructors, its producer methods and its observer and disposer methods (but the observed or
   * disposed parameter).
   */
  public static Set<InjectionPointDescriptor> getInjectionPoints(PsiClass psiClass) {
    Set<InjectionPointDescriptor> points = new LinkedHashSet<>();
    for (PsiField field : psiClass.getFields()) {
      if (AnnotationUtil.isAnnotated(field, INJECT, 0)) points.add(new InjectionPointDescriptor(field));
    }
    List<PsiMethod> methods = new ArrayList<>(List.of(psiClass.getConstructors()));
    for (PsiMethod method : psiClass.getMethods()) {
      if (!methods.contains(method)) methods.add(method);
    }
    for (PsiMethod method : methods) {
      boolean injected = AnnotationUtil.isAnnotated(method, INJECT, 0) || AnnotationUtil.isAnnotated(method, PRODUCES, 0);
      PsiParameter[] parameters = method.getParameterList().getParameters();
      for (PsiParameter parameter : parameters) {
        if (AnnotationUtil.isAnnotated(parameter, NOT_INJECTED_PARAMETERS, 0)) injected = true;
      }
      if (!injected) continue;
      for (PsiParameter parameter : parameters) {
        if (!AnnotationUtil.isAnnotated(parameter, NOT_INJECTED_PARAMETERS, 0)) points.add(new InjectionPointDescriptor(parameter));
      }
    }
    for (PsiClass inner : psiClass.getInnerClasses()) {
      points.addAll(getInjectionPoints(inner));
    }
    return points;
  }

  /** The method's parameters, each an injection point. */
  public static List<InjectionPointDescriptor> getInjectionPoints(PsiMethod method) {
    List<InjectionPointDescriptor> points = new ArrayList<>();
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      points.add(new InjectionPointDescriptor(parameter));
    }
    return points;
  }

  /** The injection points of the module: those of its @Inject members and its producer methods. */
  public static Set<InjectionPointDescriptor> getInjectionPoints(Module module) {
    Set<InjectionPointDescriptor> points = new LinkedHashSet<>();
    CdiJamModel model = CdiJamModel.getModel(module);
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    for (CdiInject<?> inject : model.getInjects(scope)) {
      points.addAll(inject.getInjectionPoints());
    }
    for (CdiProduces<?> produces : model.getProduces(scope)) {
      points.addAll(produces.getInjectionPoints());
    }
    return points;
  }

  /** The injection points among the given ones whose type takes the class type. */
  public static Set<InjectionPointDescriptor> getInjectionPoints(com.intellij.psi.PsiClassType classType, Set<InjectionPointDescriptor> points) {
    Set<InjectionPointDescriptor> result = new LinkedHashSet<>();
    for (InjectionPointDescriptor point : points) {
      if (point.getType() != null && point.getType().isAssignableFrom(classType)) result.add(point);
    }
    return result;
  }

  /** The beans that the injection point receives: by its type and qualifiers, in its module. */
  public static Set<CdiBeanDescriptor<?>> getInjectedBeans(InjectionPointDescriptor injectionPoint) {
    return getInjectedBeans(injectionPoint.getOwner(), injectionPoint.getType(), true, true, true);
  }

  /** The beans of the type and of the element's qualifiers, of the kinds asked for: managed beans, producers, beans
   *  that extensions add. The beans of a parameterized type (Repo<Order>) are those of its class whose type it takes
   *  (OrderRepo implementing Repo<Order>, not ItemRepo implementing Repo<Item>). */
  public static Set<CdiBeanDescriptor<?>> getInjectedBeans(PsiModifierListOwner owner, PsiType type, boolean managedBeans,
                                                           boolean producers, boolean extensionBeans) {
    Module module = owner == null ? null : ModuleUtilCore.findModuleForPsiElement(owner);
    if (module == null || type == null) return Collections.emptySet();
    boolean parameterized = type instanceof PsiClassType classType && classType.getParameters().length > 0;
    Set<CdiBeanDescriptor<?>> beans = new LinkedHashSet<>();
    for (CdiBeanDescriptor<?> bean : CdiManager.resolveBeanByType(owner, module, type)) {
      boolean producer = bean instanceof ProducerBeanDescriptor;
      boolean extension = bean instanceof CdiExtensionBeanDescriptor;
      if (parameterized && bean.getType() != null && !type.isAssignableFrom(bean.getType())) continue;
      if (producer ? producers : extension ? extensionBeans : managedBeans) beans.add(bean);
    }
    return beans;
  }
}
