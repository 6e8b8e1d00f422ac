/*
 * A communication case of a select clause, whose receive statement defaults to null.
 */
package com.selradex.psi;

public interface GoCommCase extends GoCompositeElement {
  default GoRecvStatement getRecvStatement() {
    return null;
  }

}
