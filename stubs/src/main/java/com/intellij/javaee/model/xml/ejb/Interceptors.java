// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The interceptors of an ejb-jar.xml. */
public interface Interceptors extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.InterceptorSet {
  @Override
  default java.util.List<Interceptor> getInterceptors() {
    return java.util.List.of();
  }

  /** Adds an interceptor (the stand-in DOM writes no XML: a detached element). */
  default Interceptor addInterceptor() {
    return com.intellij.util.xml.DomManager.getDomManager(null).createMockElement(Interceptor.class, null, false);
  }
}
