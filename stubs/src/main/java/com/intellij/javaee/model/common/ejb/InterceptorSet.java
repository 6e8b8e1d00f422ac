// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** The interceptors of an EJB model. */
public interface InterceptorSet extends com.intellij.javaee.model.common.JavaeeModelElement {
  default java.util.List<? extends Interceptor> getInterceptors() {
    return java.util.List.of();
  }
}
