/*
 * Binds classes annotated with javax.websocket.ClientEndpoint into JAM as client endpoints. META
 * registers them under their own sub-key of the shared endpoint key, with one annotation meta.
 * getJamAnnotationMeta returns that same meta, so the inherited getPath reads this annotation's
 * value.
 */
package com.intellij.websocket.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;

import org.jetbrains.annotations.NotNull;

/**
 * JAM element for classes annotated with javax.websocket.ClientEndpoint.
 */
public abstract class WebSocketClientEndpoint extends WebSocketEndpoint {
  private static final String MY_ANNOTATION_NAME = "javax.websocket.ClientEndpoint";
  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta(MY_ANNOTATION_NAME);

  /**
   * The null first argument to the class meta is kept as written.
   */
  public static final JamClassMeta<WebSocketClientEndpoint> META =
    new JamClassMeta<>(null, WebSocketClientEndpoint.class, WEB_SOCKET_JAM_KEY.subKey("WebSocketClientEndpoint"))
      .addAnnotation(myMeta);

  @Override
  public @NotNull JamAnnotationMeta getJamAnnotationMeta() {
    return myMeta;
  }
}
