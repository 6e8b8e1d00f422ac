package com.intellij.spring.ws.model.jaxws;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Apache CXF JAX-WS namespace's &lt;endpoint&gt; element: a bean.
 */
public interface JaxWsEndpoint extends DomSpringBean {
}
