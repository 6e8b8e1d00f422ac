package com.intellij.spring.ws.model.jaxrs;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Apache CXF JAX-RS namespace's &lt;client&gt; element: a bean.
 */
public interface JaxRsClient extends DomSpringBean {
}
