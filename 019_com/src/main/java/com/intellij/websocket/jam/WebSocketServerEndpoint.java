/*
 * Models classes annotated with javax.websocket.server.ServerEndpoint as JAM elements, reading the
 * value attribute declared in the parent. The annotation meta is built once, and both META and
 * getJamAnnotationMeta use that same instance.
 */
package com.intellij.websocket.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;

import org.jetbrains.annotations.NotNull;

public abstract class WebSocketServerEndpoint extends WebSocketEndpoint {
  private static final String MY_ANNOTATION_NAME = "javax.websocket.server.ServerEndpoint";
  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta(MY_ANNOTATION_NAME).addAttribute(VALUE_META);

  /**
   * The key is nested under WEB_SOCKET_JAM_KEY, so a lookup by the parent key can also return
   * server endpoints.
   */
  public static final JamClassMeta<WebSocketServerEndpoint> META =
    new JamClassMeta<>(null, WebSocketServerEndpoint.class, WEB_SOCKET_JAM_KEY.subKey(
      "WebSocketServerEndpoint"))
      .addAnnotation(myMeta);

  @Override
  public @NotNull JamAnnotationMeta getJamAnnotationMeta() {
    return myMeta;
  }
}
