/*
 * Tree node for an inter-type field declaration, reusing the Java field node's behavior under
 * element type INTER_TYPE_FIELD.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.java.FieldElement;

public class InterTypeFieldElement extends FieldElement {

  public InterTypeFieldElement() {
    super(AspectJElementType.INTER_TYPE_FIELD);
  }
}
