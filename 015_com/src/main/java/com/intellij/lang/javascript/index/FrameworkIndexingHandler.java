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

  /** The registered handlers, for an element of a JavaScript file. */
  public static java.util.List<FrameworkIndexingHandler> getExtensions(com.intellij.psi.PsiElement element) {
    return getIndexingHandlers();
  }

  /** The registered handlers. */
  public static java.util.List<FrameworkIndexingHandler> getIndexingHandlers() {
    return EP_NAME.getExtensionList();
  }

  /** The names of the object literal properties this handler indexes. */
  public String[] interestedProperties() {
    return new String[0];
  }

  /** The names of the methods whose literal arguments this handler makes implicit elements for. */
  public String[] implicitProviderMethodNames() {
    return new String[0];
  }

  /** Adds the names of the contexts (such as a framework's namespaces) the element's code runs in. */
  public void addContextNames(com.intellij.psi.PsiElement context, java.util.List<String> names) {
  }

  /** Whether the index keeps the array literal of the node; none does unless a framework asks. */
  public boolean shouldCreateStubForArrayLiteral(ASTNode node) {
    return false;
  }
}
