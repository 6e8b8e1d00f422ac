/*
 * Model element for resource methods annotated with javax.ws.rs.PUT. The contributor binds META
 * under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName always returns PUT.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSPutMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSPutMethod> META =
    new JamMethodMeta<>(null, RSPutMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSPutMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.PUT"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "PUT";
  }

}
