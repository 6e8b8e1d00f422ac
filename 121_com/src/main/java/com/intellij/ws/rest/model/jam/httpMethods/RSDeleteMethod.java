/*
 * Model element for resource methods annotated with javax.ws.rs.DELETE. META is bound by the
 * contributor under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName reports the fixed
 * verb DELETE.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSDeleteMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSDeleteMethod> META =
    new JamMethodMeta<>(null, RSDeleteMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSDeleteMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.DELETE"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "DELETE";
  }

}
