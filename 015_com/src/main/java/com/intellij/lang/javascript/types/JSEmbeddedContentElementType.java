package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.JSLanguageDialect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The node type of JavaScript embedded in another file, which may force the dialect its code is read in. */
public class JSEmbeddedContentElementType extends JSElementType implements JEEmbeddedBlockElementType {
  private final @Nullable JSLanguageDialect myForcedLanguage;

  public JSEmbeddedContentElementType(@NotNull String debugName, @Nullable JSLanguageDialect forcedLanguage) {
    super(debugName);
    myForcedLanguage = forcedLanguage;
  }

  /** The dialect the embedded code is read in whatever the file's language; null where the file's is used. */
  public @Nullable JSLanguageDialect getForcedLanguage() {
    return myForcedLanguage;
  }
}
