package com.intellij.cdi.toolWindow.tree.nodes;

/** The kinds of nodes the CDI view can show under a module; each is switched in the view's settings. */
public enum CdiNodeTypes {
  NAMED, BINDING, SCOPE, DEPLOYMENT
}
