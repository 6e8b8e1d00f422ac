package com.intellij.spring.ws.model.jaxrs;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

/**
 * The Apache CXF JAX-RS namespace's &lt;server&gt; element: a bean whose beanNames attribute lists its names.
 */
public interface JaxRsServer extends DomSpringBean {
  GenericAttributeValue<List<String>> getBeanNames();
}
