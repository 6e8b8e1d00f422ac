/*
 * Declares the JAM type for methods annotated with javax.websocket.OnClose, under its own key
 * nested beneath the shared WebSocket method key.
 */
package com.intellij.websocket.jam.methods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.semantic.SemKey;

public abstract class OnCloseJamMethod extends WebSocketJamMethod {
  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("javax.websocket.OnClose");
  public static final SemKey<OnCloseJamMethod> JAM_KEY = WebSocketJamMethod.WEB_SOCKET_METHOD_JAM_KEY.subKey("OnClose");

  /**
   * WebSocketSemContributor registers this with a pattern for the same annotation, and the two
   * names must agree.
   */
  public static final JamMethodMeta<OnCloseJamMethod> META = new JamMethodMeta<>(null, OnCloseJamMethod.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);
}
