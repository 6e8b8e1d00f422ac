package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Spring OXM namespace's &lt;xmlbeans-marshaller&gt; element: a marshaller bean.
 */
public interface XmlbeansMarshaller extends DomSpringBean {
}
