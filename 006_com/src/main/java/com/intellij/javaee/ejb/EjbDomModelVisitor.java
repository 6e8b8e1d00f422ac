/*
 * Provides a base visitor for EJB deployment-descriptor DOM elements. Each visit method does
 * nothing itself except forward to the method for a more general element kind. The calls form
 * chains that all end in the empty visitDomElement; for example an entity bean goes
 * visitEntityBean, visitEjbBase, visitJndiEnvironmentRefsGroup, visitModelElement,
 * visitDomElement. A subclass overrides one level to handle every kind that routes through it, and
 * an override that does not call super stops the chain below it.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.LifecycleCallback;
import com.intellij.javaee.model.xml.MessageDestination;
import com.intellij.javaee.model.xml.MessageDestinationRef;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.model.xml.ResourceReference;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ServiceRef;
import com.intellij.javaee.model.xml.ejb.ApplicationException;
import com.intellij.javaee.model.xml.ejb.AroundInvoke;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.ExcludeList;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;

/**
 * Declared abstract although it has no abstract methods, so it is only used through subclasses
 * that override some of the visit methods.
 */
public abstract class EjbDomModelVisitor implements DomElementVisitor {

  public void visitEjbJar(EjbJar ejbJar) {
    visitModelElement(ejbJar);
  }

  public void visitEjbRelation(EjbRelation ejbRelation) {
    visitModelElement(ejbRelation);
  }

  /**
   * Interceptors share the JNDI environment-reference level with beans, so an override of
   * visitJndiEnvironmentRefsGroup sees interceptors as well as every bean kind.
   */
  public void visitInterceptor(Interceptor interceptor) {
    visitJndiEnvironmentRefsGroup(interceptor);
  }

  /**
   * Unlike the other model elements, around-invoke goes straight to visitDomElement, so overriding
   * visitModelElement does not see it.
   */
  public void visitAroundInvoke(AroundInvoke aroundInvoke) {
    visitDomElement(aroundInvoke);
  }

  public void visitLifecycleCallback(LifecycleCallback lifecycleCallback) {
    visitModelElement(lifecycleCallback);
  }

  public void visitSessionBean(SessionBean ejb) {
    visitEjbBase(ejb);
  }

  public void visitMessageDrivenBean(MessageDrivenBean ejb) {
    visitEjbBase(ejb);
  }

  public void visitEntityBean(EntityBean ejb) {
    visitEjbBase(ejb);
  }

  /**
   * Common level for session, message-driven and entity beans; overriding it handles all three.
   */
  public void visitEjbBase(EjbBase ejb) {
    visitJndiEnvironmentRefsGroup(ejb);
  }

  public void visitJndiEnvironmentRefsGroup(JndiEnvironmentRefsGroup env) {
    visitModelElement(env);
  }

  /**
   * Shared level for remote and local EJB refs.
   */
  public void visitEjbReference(EjbReference ejbRef) {
    visitModelElement(ejbRef);
  }

  /**
   * Shared level for env entries, resource refs, resource-env refs and message-destination refs;
   * service refs do not pass through here but go directly to visitModelElement.
   */
  public void visitResourceReference(ResourceReference resourceReference) {
    visitModelElement(resourceReference);
  }

  public void visitEjbRef(EjbRef ejbRef) {
    visitEjbReference(ejbRef);
  }

  public void visitEjbLocalRef(EjbLocalRef ejbRef) {
    visitEjbReference(ejbRef);
  }

  public void visitEnvEntry(EnvEntry envEntry) {
    visitResourceReference(envEntry);
  }

  public void visitResourceRef(ResourceRef resourceRef) {
    visitResourceReference(resourceRef);
  }

  public void visitResourceEnvRef(ResourceEnvRef resourceEnvRef) {
    visitResourceReference(resourceEnvRef);
  }

  public void visitMessageDestinationRef(MessageDestinationRef messageDestinationRef) {
    visitResourceReference(messageDestinationRef);
  }

  public void visitServiceRef(ServiceRef serviceRef) {
    visitModelElement(serviceRef);
  }

  public void visitInjectionTarget(InjectionTarget injectionTarget) {
    visitModelElement(injectionTarget);
  }

  public void visitSecurityRole(SecurityRole securityRole) {
    visitModelElement(securityRole);
  }

  public void visitExcludeList(ExcludeList excludeList) {
    visitModelElement(excludeList);
  }

  public void visitApplicationException(ApplicationException applicationException) {
    visitModelElement(applicationException);
  }

  public void visitMethod(Method method) {
    visitModelElement(method);
  }

  public void visitNamedMethod(NamedMethod method) {
    visitModelElement(method);
  }

  public void visitQueryMethod(QueryMethod method) {
    visitModelElement(method);
  }

  public void visitCmpField(CmpField field) {
    visitModelElement(field);
  }

  public void visitCmrField(CmrField field) {
    visitModelElement(field);
  }

  public void visitMessageDestination(MessageDestination messageDestination) {
    visitModelElement(messageDestination);
  }

  public void visitInterceptorBinding(InterceptorBinding interceptorBinding) {
    visitModelElement(interceptorBinding);
  }

  public void visitMethodPermission(MethodPermission methodPermission) {
    visitModelElement(methodPermission);
  }

  public void visitContainerTransaction(ContainerTransaction containerTransaction) {
    visitModelElement(containerTransaction);
  }

  /**
   * Reached from most of the specific methods; overriding it handles every element routed through
   * the chain except around-invoke.
   */
  public void visitModelElement(JavaeeDomModelElement element) {
    visitDomElement(element);
  }

  /**
   * End of every chain; it is empty, so any element whose visit method is not overridden is
   * ignored.
   */
  public void visitDomElement(DomElement element) {
  }
}
