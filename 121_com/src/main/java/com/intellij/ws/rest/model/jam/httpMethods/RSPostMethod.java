/*
 * Model element for resource methods annotated with javax.ws.rs.POST. META is bound by the
 * contributor under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName reports the fixed
 * verb POST.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSPostMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSPostMethod> META =
    new JamMethodMeta<>(null, RSPostMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSPostMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.POST"));
  @Override
  @NotNull
  public String getShortAnnoName() {
    return "POST";
  }

}
