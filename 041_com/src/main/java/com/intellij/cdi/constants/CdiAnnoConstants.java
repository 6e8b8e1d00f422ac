/*
 * Holds the fully qualified names of the annotations this CDI support looks for, as string
 * constants grouped by package: javax.inject, javax.decorator, javax.enterprise.context,
 * javax.enterprise.inject and its deployment subpackage, javax.enterprise.event,
 * javax.interceptor, and the MicroProfile config and REST client packages. Because they are plain
 * strings, callers can compare them with the qualified name of an annotation or look the
 * annotation up without the library being on the IDE's own classpath. Fields of an interface are
 * implicitly public, static and final, so every constant is a compile-time constant that any
 * implementing or importing class can use directly.
 */
package com.intellij.cdi.constants;

import org.jetbrains.annotations.NonNls;

/**
 * Holds constants only and declares no methods.
 */
public interface CdiAnnoConstants {

    /**
     * javax.inject package
     */
    @NonNls String NAMED_ANNOTATION = "javax.inject.Named";
    
    @NonNls String QUALIFIER_ANNOTATION = "javax.inject.Qualifier";

    /**
     * Meta-annotation from javax.inject used to mark custom scope annotations, as distinct from
     * NORMAL_SCOPE_ANNOTATION further down.
     */
    @NonNls String SCOPE_ANNOTATION = "javax.inject.Scope";

    @NonNls String INJECT_ANNOTATION = "javax.inject.Inject";

    @NonNls String SINGLETON_ANNOTATION = "javax.inject.Singleton";

    /**
     * javax.decorator package
     */
    @NonNls String DECORATOR_ANNOTATION = "javax.decorator.Decorator";

    /**
     * Kept alongside DELEGATE_ANNOTATION, since both names live in the javax.decorator package.
     */
    @NonNls String DECORATES_ANNOTATION = "javax.decorator.Decorates";

    @NonNls String DELEGATE_ANNOTATION = "javax.decorator.Delegate";

    /**
     * javax.enterprise.context package
     */
    @NonNls String REQUEST_SCOPED_ANNOTATION = "javax.enterprise.context.RequestScoped";

    @NonNls String SESSION_SCOPED_ANNOTATION = "javax.enterprise.context.SessionScoped";

    @NonNls String CONVERSATION_SCOPED_ANNOTATION = "javax.enterprise.context.ConversationScoped";

    /**
     * Meta-annotation for normal scopes, in contrast to SCOPE_ANNOTATION, which is the
     * javax.inject meta-annotation.
     */
    @NonNls String NORMAL_SCOPE_ANNOTATION = "javax.enterprise.context.NormalScope";

    @NonNls String APPLICATION_SCOPED_ANNOTATION = "javax.enterprise.context.ApplicationScoped";

    @NonNls String DEPENDENT_ANNOTATION = "javax.enterprise.context.Dependent";

    /**
     * javax.enterprise.inject package
     */
    @NonNls String DEFAULT_ANNOTATION = "javax.enterprise.inject.Default";

    @NonNls String PRODUCES_ANNOTATION = "javax.enterprise.inject.Produces";

    @NonNls String ANY_ANNOTATION = "javax.enterprise.inject.Any";

    @NonNls String ALTERNATIVE_ANNOTATION = "javax.enterprise.inject.Alternative";

    /**
     * Spelled with a capital B in the javax.enterprise.inject package; NONBINDING_ANNOTATION below
     * is a separate constant for javax.enterprise.util.Nonbinding, so match on the one that fits
     * the package in use.
     */
    @NonNls String NON_BINDING_ANNOTATION = "javax.enterprise.inject.NonBinding";

    @NonNls String NEW_ANNOTATION = "javax.enterprise.inject.New";

    @NonNls String TYPED_ANNOTATION = "javax.enterprise.inject.Typed";
    
    @NonNls String VETOED_ANNOTATION = "javax.enterprise.inject.Vetoed";

    /**
     * Has the same simple name as DEPLOYMENT_SPECIALIZES_ANNOTATION but a different package, so
     * compare qualified names, not simple names.
     */
    @NonNls String SPECIALIZES_ANNOTATION = "javax.enterprise.inject.Specializes";

    @NonNls String DISPOSES_ANNOTATION = "javax.enterprise.inject.Disposes";

    @NonNls String BEAN_TYPES_ANNOTATION = "javax.enterprise.inject.BeanTypes";

    /**
     * javax.enterprise.util package
     */
    @NonNls String NONBINDING_ANNOTATION = "javax.enterprise.util.Nonbinding";

    /**
     * javax.enterprise.inject.deployment package
     */
    @NonNls String STANDARD_ANNOTATION = "javax.enterprise.inject.deployment.Standard";

    @NonNls String PRODUCTION_ANNOTATION = "javax.enterprise.inject.deployment.Production";

    @NonNls String DEPLOYMENT_SPECIALIZES_ANNOTATION = "javax.enterprise.inject.deployment.Specializes";

    @NonNls String DEPLOYMENT_TYPE_ANNOTATION = "javax.enterprise.inject.deployment.DeploymentType";

    /**
     * Although it sits under the deployment heading, this name and MODEL_ANNOTATION are in
     * javax.enterprise.inject itself.
     */
    @NonNls String STEREOTYPE_ANNOTATION = "javax.enterprise.inject.Stereotype";
    
    @NonNls String MODEL_ANNOTATION = "javax.enterprise.inject.Model";

    /**
     * javax.enterprise.event package
     */
    @NonNls String OBSERVES_ANNOTATION = "javax.enterprise.event.Observes";
    /**
     * The asynchronous counterpart of OBSERVES_ANNOTATION, in the same package.
     */
    @NonNls String OBSERVES_ASYNC_ANNOTATION = "javax.enterprise.event.ObservesAsync";

    /**
     * javax.interceptor package
     */
    @NonNls String INTERCEPTOR_ANNOTATION = "javax.interceptor.Interceptor";

    @NonNls String INTERCEPTOR_BINDING_ANNOTATION = "javax.interceptor.InterceptorBinding";

    @NonNls String EXCLUDE_CLASS_INTERCEPTORS_ANNOTATION = "javax.interceptor.ExcludeClassInterceptors";

    @NonNls String AROUND_TIMEOUT_ANNOTATION = "javax.interceptor.AroundTimeout";
    
    /**
     * Plural form, listing interceptor classes; INTERCEPTOR_ANNOTATION above is the singular
     * marker on an interceptor class.
     */
    @NonNls String INTERCEPTORS_ANNOTATION = "javax.interceptor.Interceptors";

    @NonNls String AROUND_INVOKE_ANNOTATION = "javax.interceptor.AroundInvoke";

    @NonNls String EXCLUDE_DEFAULT_INTERCEPTORS_ANNOTATION = "javax.interceptor.ExcludeDefaultInterceptors";
    
    /**
     * Microprofile config properties
     */
    @NonNls String MICROPROFILE_CONFIG_PROPERTY = "org.eclipse.microprofile.config.inject.ConfigProperty";
    
    /**
     * Microprofile REST API
     */
    @NonNls String MICROPROFILE_REGISTER_REST_CLIENT = "org.eclipse.microprofile.rest.client.inject.RegisterRestClient";
    /**
     * Marks the injection point of a REST client, while MICROPROFILE_REGISTER_REST_CLIENT marks
     * the client interface itself.
     */
    @NonNls String MICROPROFILE_REST_CLIENT = "org.eclipse.microprofile.rest.client.inject.RestClient";
}
