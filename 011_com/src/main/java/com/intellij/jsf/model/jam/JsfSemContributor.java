/*
 * Registers semantic providers that attach a JSF model object to each Java class carrying one of
 * ten javax.faces annotations. Each step builds a class pattern keyed on one annotation's
 * qualified name and hands it to that model type's META, which registers it with the registrar.
 * The registrations do not depend on each other.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jsf.model.jam.application.JsfJamResourceDependencies;
import com.intellij.jsf.model.jam.application.JsfJamResourceDependency;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.jsf.model.jam.event.JsfJamNamedEvent;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class JsfSemContributor extends SemContributor {

  /**
   * The platform calls this with the registrar that collects the pattern-to-provider bindings.
   */
  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    // The pattern matches on the exact qualified annotation name, so only the javax.faces
    // annotations listed here are recognized.
    ElementPattern<PsiClass> managedBeanPattern = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.bean.ManagedBean");
    JsfJamManagedBean.META.register(registrar, managedBeanPattern);

    ElementPattern<PsiClass> converterPattern = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.convert.FacesConverter");
    JsfJamConverter.META.register(registrar, converterPattern);

    ElementPattern<PsiClass> componentPattern = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.component.FacesComponent");
    JsfJamComponent.META.register(registrar, componentPattern);

    ElementPattern<PsiClass> rendererPattern = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.render.FacesRenderer");
    JsfJamRenderer.META.register(registrar, rendererPattern);

    ElementPattern<PsiClass> validatorPattern = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.validator.FacesValidator");
    JsfJamValidator.META.register(registrar, validatorPattern);

    // The single and container forms of the listener annotation get separate patterns, so a class
    // with both annotations matches both registrations.
    ElementPattern<PsiClass> listenerFor = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.event.ListenerFor");
    JsfJamListenerFor.META.register(registrar, listenerFor);

    ElementPattern<PsiClass> listenersFor = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.event.ListenersFor");
    JsfJamListenersFor.META.register(registrar, listenersFor);

    ElementPattern<PsiClass> jsfJamNamedEvent = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.event.NamedEvent");
    JsfJamNamedEvent.META.register(registrar, jsfJamNamedEvent);

    // Resource dependencies follow the same pairing as listeners: the single annotation here and
    // its plural container below.
    ElementPattern<PsiClass> jsfJamResourceDependency = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.application.ResourceDependency");
    JsfJamResourceDependency.META.register(registrar, jsfJamResourceDependency);

    ElementPattern<PsiClass> jsfJamResourceDependencies = PsiJavaPatterns.psiClass().withAnnotation("javax.faces.application.ResourceDependencies");
    JsfJamResourceDependencies.META.register(registrar, jsfJamResourceDependencies);
  }
}
