// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.mvc;

/** The Spring MVC namespace's {@code <mvc:groovy-configurer>} bean. */
public interface GroovyConfigurer extends com.intellij.spring.model.CommonSpringBean {
  default com.intellij.util.xml.GenericAttributeValue<String> getResourceLoaderPath() {
    return new com.intellij.util.xml.GenericAttributeValue<>() {
    };
  }
}
