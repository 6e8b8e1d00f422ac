package com.intellij.spring.ws.model.jaxws;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Apache CXF JAX-WS namespace's &lt;client&gt; element: a bean.
 */
public interface JaxWsClient extends DomSpringBean {
}
