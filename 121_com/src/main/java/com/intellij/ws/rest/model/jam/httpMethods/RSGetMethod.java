/*
 * Model element for resource methods annotated with javax.ws.rs.GET. The contributor binds META
 * under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName always returns GET.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSGetMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSGetMethod> META =
    new JamMethodMeta<>(null, RSGetMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSGetMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.GET"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "GET";
  }

}
