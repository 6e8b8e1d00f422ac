/*
 * Tree node for an aspect declaration; it is handled like a Java class node but is typed ASPECT
 * and never reports itself as an enum.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.java.ClassElement;

public class AspectElement extends ClassElement {

  public AspectElement() {
    super(AspectJElementType.ASPECT);
  }

  public boolean isEnum() {
    return false;
  }
}
