/*
 * Model element for resource methods annotated with javax.ws.rs.OPTIONS. META is bound by the
 * contributor under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName reports the fixed
 * verb OPTIONS.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSOptionsMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSOptionsMethod> META =
    new JamMethodMeta<>(null, RSOptionsMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSOptionsMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.OPTIONS"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "OPTIONS";
  }

}
