package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.base.YListImpl;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.BendCursor;
import com.intellij.openapi.graph.view.BendList;

import z.c.AQ;

/**
 * A list of bends
 */

public class BendListImpl extends YListImpl implements BendList{
  /**
   * Kept next to the superclass copy so bend-specific calls reach the typed delegate without
   * casting.
   */
  private final AQ _delegee;

  public BendListImpl(final AQ delegee){
    super(delegee);
    _delegee = delegee;
  }

  /**
   * Returns the first bend in this list.
   * @return the first bend in this list.
   */
  public Bend firstBend(){
    // Wraps whatever the delegate returns as first element; behaviour on an empty list follows the
    // delegate.
    return (Bend)GraphBase.wrap( _delegee.f_12(), Bend.class );
  }


  /**
   * Return a cursor for looping over this list.
   * @return a cursor for looping over this list.
   */
  public BendCursor bends(){
    // The cursor is a wrapper over the delegate's cursor, so structural changes to the list while
    // iterating follow the delegate's rules.
    return (BendCursor)GraphBase.wrap( _delegee.f_13(), BendCursor.class );
  }
}
