/*
 * Holds only the JAM method meta for this element type; the class adds no state or behaviour.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;

public class InterceptorMethodImpl implements JamElement {
  public static final JamMethodMeta<InterceptorMethodImpl> METHOD_META =
    new JamMethodMeta<InterceptorMethodImpl>(InterceptorMethodImpl.class);
}
