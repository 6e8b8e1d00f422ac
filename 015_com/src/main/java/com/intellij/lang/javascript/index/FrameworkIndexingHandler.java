package com.intellij.lang.javascript.index;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * A framework's say in what the JavaScript index keeps: the extension point that frameworks register their handlers under.
 */
public abstract class FrameworkIndexingHandler {
  public static final ExtensionPointName<FrameworkIndexingHandler> EP_NAME =
    ExtensionPointName.create("JavaScript.frameworkIndexingHandler", FrameworkIndexingHandler.class);

  /** The registered handlers, for a node of a JavaScript file. */
  public static FrameworkIndexingHandler[] getExtensions(ASTNode node) {
    return EP_NAME.getExtensionList().toArray(new FrameworkIndexingHandler[0]);
  }

  /** Whether the index keeps the array literal of the node; none does unless a framework asks. */
  public boolean shouldCreateStubForArrayLiteral(ASTNode node) {
    return false;
  }
}
