package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Spring OXM namespace's &lt;jaxb1-marshaller&gt; element: a marshaller bean.
 */
public interface Jaxb1Marshaller extends DomSpringBean {
}
