package com.intellij.spring.ws.model.jaxws;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Apache CXF JAX-WS namespace's &lt;server&gt; element: a bean.
 */
public interface JaxWsServer extends DomSpringBean {
}
