package com.intellij.spring.websocket.model.xml;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;

/**
 * An element of the Spring WebSocket XML namespace that declares beans; the DOM framework implements it.
 */
public interface SpringWebSocketBean extends CommonSpringBean, DomElement {
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }
}
