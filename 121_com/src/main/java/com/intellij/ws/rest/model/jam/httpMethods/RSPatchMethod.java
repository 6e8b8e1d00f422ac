/*
 * Model element for resource methods annotated with javax.ws.rs.PATCH. META is bound by the
 * contributor under a sub-key of RS_HTTP_METHOD_JAM_KEY, and getShortAnnoName reports the fixed
 * verb PATCH.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NotNull;

public abstract class RSPatchMethod extends RSHttpMethod {

  public static final JamMethodMeta<RSPatchMethod> META =
    new JamMethodMeta<>(null, RSPatchMethod.class,
                        RS_HTTP_METHOD_JAM_KEY.subKey("RSPatchMethod"))
      .addAnnotation(new JamAnnotationMeta("javax.ws.rs.PATCH"));

  @Override
  @NotNull
  public String getShortAnnoName() {
    return "PATCH";
  }

}
