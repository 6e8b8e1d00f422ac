package com.intellij.spring.ws.model.ws;

import com.intellij.spring.model.xml.DomSpringBean;

import java.util.List;

/**
 * The Spring Web Services namespace's &lt;xpath-endpoints&gt; element: the beans that let XPath endpoints run, with
 * the namespace prefixes their XPath expressions use.
 */
public interface XpathEndpoints extends DomSpringBean {
  List<Namespace> getNamespaces();
}
