// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public class TextAttributesKey {
  public static final TextAttributesKey[] EMPTY_ARRAY = new TextAttributesKey[0];

  private final String myExternalName;

  public TextAttributesKey(String externalName) {
    myExternalName = externalName;
  }

  public String getExternalName() {
    return myExternalName;
  }

  /**
   * Each call makes a new key, unlike the IDE, which keeps a single key per external name in a
   * registry.
   */
  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName);
  }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
    TextAttributesKey key = new TextAttributesKey(externalName);
    key.myFallbackAttributeKey = fallbackAttributeKey;
    return key;
  }

  /** A key with its default attributes, kept. */
  public static TextAttributesKey createTextAttributesKey(String externalName, com.intellij.openapi.editor.markup.TextAttributes defaultAttributes) {
    TextAttributesKey key = new TextAttributesKey(externalName);
    key.myDefaultAttributes = defaultAttributes;
    return key;
  }

  private com.intellij.openapi.editor.markup.TextAttributes myDefaultAttributes;

  /** The attributes given at creation, else the fallback key's, else empty ones (kept). */
  public com.intellij.openapi.editor.markup.TextAttributes getDefaultAttributes() {
    if (myDefaultAttributes == null) {
      myDefaultAttributes = myFallbackAttributeKey != null ? myFallbackAttributeKey.getDefaultAttributes()
                                                           : new com.intellij.openapi.editor.markup.TextAttributes();
    }
    return myDefaultAttributes;
  }

  private TextAttributesKey myFallbackAttributeKey;

  public TextAttributesKey getFallbackAttributeKey() {
    return myFallbackAttributeKey;
  }
}
