/*
 * Fully qualified JSF annotation type names kept as string constants and grouped by package:
 * rendering and components, resource dependencies, managed beans and their scopes, converters,
 * events and validators, and faces flows. @NonNls marks each value as a code identifier rather
 * than user-visible text.
 */
package com.intellij.jsf.constants;

import org.jetbrains.annotations.NonNls;

public interface JsfAnnotationsConstants
{
  @NonNls String FACES_RENDERER = "javax.faces.render.FacesRenderer";
  @NonNls String FACES_BEHAVIOR_RENDERER = "javax.faces.render.FacesBehaviorRenderer";
  @NonNls String FACES_COMPONENT = "javax.faces.component.FacesComponent";

  /**
   * The plural name is the container annotation that holds several of the singular one, so both
   * names are listed.
   */
  @NonNls String RESOURCE_DEPENDENCIES = "javax.faces.application.ResourceDependencies";
  @NonNls String RESOURCE_DEPENDENCY = "javax.faces.application.ResourceDependency";

  @NonNls String MANAGED_BEAN = "javax.faces.bean.ManagedBean";
  @NonNls String MANAGED_PROPERTY = "javax.faces.bean.ManagedProperty";

  /**
   * Managed-bean scope annotations follow, all from the same bean package as MANAGED_BEAN.
   */
  @NonNls String NONE_SCOPED = "javax.faces.bean.NoneScoped";
  @NonNls String SESSION_SCOPED = "javax.faces.bean.SessionScoped";
  @NonNls String VIEW_SCOPED = "javax.faces.bean.ViewScoped";
  @NonNls String REQUEST_SCOPED = "javax.faces.bean.RequestScoped";
  @NonNls String CUSTOM_SCOPED = "javax.faces.bean.CustomScoped";
  /**
   * Like the other scope annotations this one lives in the bean package; lookups compare the
   * exact string.
   */
  @NonNls String APPLICATION_SCOPED = "javax.faces.bean.ApplicationScoped";


  @NonNls String FACES_CONVERTER = "javax.faces.convert.FacesConverter";
  /**
   * The same container pairing as the resource dependencies: LISTENERS_FOR holds several
   * LISTENER_FOR annotations.
   */
  @NonNls String LISTENER_FOR = "javax.faces.event.ListenerFor";
  @NonNls String LISTENERS_FOR = "javax.faces.event.ListenersFor";
  @NonNls String NAMED_EVENT = "javax.faces.event.NamedEvent";
  @NonNls String FACES_VALIDATOR = "javax.faces.validator.FacesValidator";


  /**
   * Flow names span two packages: the definition and its parameter come from the builder
   * subpackage, while the scope comes from the flow package itself.
   */
  @NonNls String FLOW_DEFINITION = "javax.faces.flow.builder.FlowDefinition";
  @NonNls String FLOW_BUILDER_PARAMETER = "javax.faces.flow.builder.FlowBuilderParameter";
  @NonNls String FLOW_SCOPED = "javax.faces.flow.FlowScoped";
}
