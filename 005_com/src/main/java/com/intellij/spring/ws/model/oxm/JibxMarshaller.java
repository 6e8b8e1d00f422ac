package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Spring OXM namespace's &lt;jibx-marshaller&gt; element: a marshaller bean.
 */
public interface JibxMarshaller extends DomSpringBean {
}
