/*
 * Abstract bean model for a class annotated with a WebSocket annotation; subclasses supply the
 * "value" and "uri" attributes, and getResourceValue picks one of them as the resource path.
 */
package com.intellij.micronaut.jam.websocket;

import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.jam.beans.MnBean;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MnWebSocket extends MnBean {

  /**
   * Derived from BEAN_JAM_KEY through subKey, linking these elements to the bean key.
   */
  protected static final SemKey<MnWebSocket> WEBSOCKET_JAM_KEY = BEAN_JAM_KEY.subKey("MnWebSocket");

  /**
   * Both attribute metas read one string through the same converter, so both attributes are
   * converted alike.
   */
  protected final static JamStringAttributeMeta.Single<String> VALUE_META =
    JamAttributeMeta.singleString("value", new MnWebSocketUrlPathConverter());

  protected final static JamStringAttributeMeta.Single<String> URI_META =
    JamAttributeMeta.singleString("uri", new MnWebSocketUrlPathConverter());

  protected MnWebSocket(@NotNull String annotation, @NotNull PsiClass psiClass) {
    super(annotation, psiClass);
  }

  @Nullable
  public abstract String getValue();

  @Nullable
  public abstract String getUri();

  @Nullable
  public String getResourceValue() {

    // value takes precedence and uri is read only when getValue returns null; for example value
    // "/chat" with uri "/ws" yields "/chat".
    String value = getValue();
    if (value != null) {
      return value;
    }

    return getUri();
  }
}
