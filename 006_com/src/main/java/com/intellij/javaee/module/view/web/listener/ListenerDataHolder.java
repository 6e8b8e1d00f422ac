/*
 * Data holder for a new listener, made for a web facet.
 */
package com.intellij.javaee.module.view.web.listener;

import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.web.facet.WebFacet;

/** A new listener: its class. */
public class ListenerDataHolder extends NewAbstractDataHolder {
  public ListenerDataHolder(WebFacet facet) {
  }
}
