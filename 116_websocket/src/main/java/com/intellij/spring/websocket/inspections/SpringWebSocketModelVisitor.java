/*
 * A DOM element visitor that keeps the annotation holder it is constructed with; the DOM framework
 * calls visitDomElement for each element it visits, and that method adds nothing to the holder.
 */
package com.intellij.spring.websocket.inspections;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the WebSocket XML beans for SpringWebSocketConfigurationInspection and reports to its holder.
 */
class SpringWebSocketModelVisitor implements DomElementVisitor {
  @NotNull private final DomElementAnnotationHolder myHolder;

  SpringWebSocketModelVisitor(@NotNull DomElementAnnotationHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitDomElement(DomElement element) {
  }
}
