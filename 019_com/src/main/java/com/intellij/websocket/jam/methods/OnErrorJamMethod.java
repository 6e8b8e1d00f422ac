/*
 * Declares the JAM type for methods annotated with javax.websocket.OnError, under its own key
 * nested beneath the shared WebSocket method key.
 */
package com.intellij.websocket.jam.methods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

public abstract class OnErrorJamMethod extends WebSocketJamMethod {
  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.websocket.OnError");
  public static final SemKey<OnErrorJamMethod> JAM_KEY = WebSocketJamMethod.WEB_SOCKET_METHOD_JAM_KEY.subKey("OnError");

  /**
   * WebSocketSemContributor registers this with a pattern for the same annotation, and the two
   * names must agree.
   */
  public static final JamMethodMeta<OnErrorJamMethod> META = new JamMethodMeta<>(null, OnErrorJamMethod.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);
}
