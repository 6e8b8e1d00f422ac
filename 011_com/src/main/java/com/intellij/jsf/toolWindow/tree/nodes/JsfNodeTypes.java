/*
 * Lists the tree categories that the view settings can show or hide.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

public enum JsfNodeTypes {
  LIBRARIES, MANAGED_BEANS, CONVERTER, RENDERER, COMPONENT, VALIDATOR, LISTENER_FOR
}
