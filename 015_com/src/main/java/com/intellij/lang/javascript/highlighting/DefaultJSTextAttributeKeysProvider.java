/*
 * Maps each kind of identifier to the matching JavaScript highlighter key: local and global
 * variables, parameters, instance fields and methods, and classes. Callers get JavaScript's
 * default colours through one shared instance.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

/** JavaScript's own colours of variables and parameters, for a language that registers none. */
public class DefaultJSTextAttributeKeysProvider implements JSTextAttributeKeysProvider {
  /**
   * The provider holds no state, so this single instance returned by getInstance can be shared.
   */
  private static final DefaultJSTextAttributeKeysProvider INSTANCE = new DefaultJSTextAttributeKeysProvider();

  public static @NotNull DefaultJSTextAttributeKeysProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public @NotNull TextAttributesKey getAttributesKeyForLocalVariable() {
    return JSHighlighter.JS_LOCAL_VARIABLE;
  }

  @Override
  public @NotNull TextAttributesKey getAttributesKeyForParameter() {
    return JSHighlighter.JS_PARAMETER;
  }

  /**
   * Instance fields get the member-variable key, which is separate from the keys for local and
   * global variables.
   */
  @Override
  public @NotNull TextAttributesKey getTextAttributesKeyForInstanceField() {
    return JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE;
  }

  @Override
  public @NotNull TextAttributesKey getTextAttributesKeyForClass() {
    return JSHighlighter.JS_CLASS;
  }

  @Override
  public @NotNull TextAttributesKey getTextAttributesKeyForInstanceMethod() {
    return JSHighlighter.JS_INSTANCE_MEMBER_FUNCTION;
  }

  @Override
  public @NotNull TextAttributesKey getAttributesKeyForGlobalVariable() {
    return JSHighlighter.JS_GLOBAL_VARIABLE;
  }
}
