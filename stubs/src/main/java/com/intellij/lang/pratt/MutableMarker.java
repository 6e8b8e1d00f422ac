// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

/** A marker in a Pratt builder's token stream: it ends as a node, is dropped, rolled back or marks an error. */
public class MutableMarker {
  private final PrattBuilder myBuilder;
  private final PsiBuilder.Marker myMarker;
  private final int myResultCount;
  private IElementType myResultType;

  public MutableMarker() {
    this(null, null);
  }

  MutableMarker(PrattBuilder builder, PsiBuilder.Marker marker) {
    myBuilder = builder;
    myMarker = marker;
    myResultCount = builder == null ? 0 : builder.myResults.size();
  }

  public void finish(IElementType type) {
    myResultType = type;
    if (myMarker != null) myMarker.done(type);
  }

  /** A new marker that starts where this one starts. */
  public MutableMarker precede() {
    return new MutableMarker(myBuilder, myMarker == null ? null : myMarker.precede());
  }

  public void drop() {
    if (myMarker != null) myMarker.drop();
  }

  /** Back to where the marker was made: the tokens taken since are read again. */
  public void rollback() {
    if (myMarker != null) myMarker.rollbackTo();
    if (myBuilder != null && myBuilder.myResults.size() > myResultCount) {
      myBuilder.myResults.subList(myResultCount, myBuilder.myResults.size()).clear();
    }
  }

  public void error(String message) {
    if (myMarker != null) myMarker.error(message);
    else System.err.println(message);
  }

  public IElementType getResultType() {
    return myResultType;
  }
}
