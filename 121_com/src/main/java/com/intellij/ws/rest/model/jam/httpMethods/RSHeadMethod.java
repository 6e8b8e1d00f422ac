/*
 * Model element for resource methods annotated with javax.ws.rs.HEAD. META is bound by the
 * contributor under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName reports the fixed
 * verb HEAD.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSHeadMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSHeadMethod> META =
    new JamMethodMeta<>(null, RSHeadMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSHeadMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.HEAD"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "HEAD";
  }

}
