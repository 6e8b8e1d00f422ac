/*
 * Lists the fully qualified names of classes and interfaces that CDI and related Java EE libraries
 * supply, such as Instance, Provider, Event, InjectionPoint and BeanManager, along with a Quarkus
 * marker class and one extra annotation list. Matching these names against a type's qualified or
 * canonical text lets code spot container-provided types without resolving them. The dependency
 * graph below, for example, uses INJECTION_POINT_CLASS and EVENT.
 */
package com.intellij.cdi.constants;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;

public interface CdiClassesConstants {
    
    @NonNls String ENTERPRISE_INJECT_INSTANCE = "javax.enterprise.inject.Instance";
    @NonNls String INJECT_PROVIDER = "javax.inject.Provider";
    @NonNls String EVENT = "javax.enterprise.event.Event";
    /**
     * Compared with an injection point's canonical type text, so it must be the exact canonical
     * name.
     */
    @NonNls String INJECTION_POINT_CLASS = "javax.enterprise.inject.spi.InjectionPoint";
    @NonNls String REQUEST_CONTEXT_CONTROLLER = "javax.enterprise.context.control.RequestContextController";
    @NonNls String INTERCEPTION_FACTORY = "javax.enterprise.inject.spi.InterceptionFactory";
    @NonNls String CONVERSATION_CLASS = "javax.enterprise.context.Conversation";
    @NonNls String BEAN_MANAGER = "javax.enterprise.inject.spi.BeanManager";
    @NonNls String JMS_CONTEXT = "javax.jms.JMSContext";
    @NonNls String USER_TRANSACTION = "javax.transaction.UserTransaction";
    @NonNls String SECURITY_PRINCIPAL = "java.security.Principal";
    @NonNls String VALIDATION_FACTORY = "javax.validation.ValidationFactory";
    @NonNls String VALIDATOR = "javax.validation.Validator";
    @NonNls String JOB_CONTEXT = "javax.batch.runtime.context.JobContext";
    @NonNls String STEP_CONTEXT = "javax.batch.runtime.context.StepContext";
    @NonNls String FLOW_BUILDER = "javax.faces.flow.builder.FlowBuilder";
    @NonNls String BATCH_PROPERTY = "javax.batch.api.BatchProperty";
    @NonNls String FACES_CONTEXT_CLASS = "javax.faces.context.FacesContext";
    @NonNls String EXTENSION = "javax.enterprise.inject.spi.Extension";
    @NonNls String AFTER_BEAN_DISCOVERY = "javax.enterprise.inject.spi.AfterBeanDiscovery";
    /**
     * The presence of this class in a project can serve as a sign that the project runs on
     * Quarkus.
     */
    @NonNls String QUARKUS_MARKER_CLASS = "io.quarkus.runtime.Quarkus";

    /**
     * An immutable list holding one annotation name from javax.ws.rs; it is a List, not a String
     * constant, so new names go inside the immutableList call.
     */
    @NonNls List<String> EXT_CDI_ANNOTATIONS = ContainerUtil.immutableList("javax.ws.rs.Path");

}
