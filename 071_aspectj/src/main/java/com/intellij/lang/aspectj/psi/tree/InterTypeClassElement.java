/*
 * Tree node for an inter-type class declaration, reusing the Java class node's behavior under
 * element type INTER_TYPE_CLASS.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.java.ClassElement;

public class InterTypeClassElement extends ClassElement {

  public InterTypeClassElement() {
    super(AspectJElementType.INTER_TYPE_CLASS);
  }
}
