// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssTableValueVisitor<T> {

  public static class Recursive<T> extends CssTableValueVisitor<T> {
  }

  public void visit(T value) {
  }


  public void visitValue(T value) {
  }
}
