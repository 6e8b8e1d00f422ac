/*
 * Base for JAX-RS server beans that reports the bean's configured names as its aliases, converting
 * the name list to an array.
 */
package com.intellij.spring.ws.model.jaxrs;

import com.intellij.spring.model.xml.DomSpringBeanImpl;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public abstract class JaxRsServerImpl extends DomSpringBeanImpl implements JaxRsServer {

  @NotNull
  public String[] getAliases() {
    return ArrayUtil.toStringArray(getBeanNames().getValue());
  }
}
