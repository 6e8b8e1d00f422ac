package com.intellij.spring.ws.model.ws;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * The Spring Web Services namespace's &lt;marshalling-endpoints&gt; element: the beans that let marshalling endpoints run.
 */
public interface MarshallingEndpoints extends DomSpringBean {
}
