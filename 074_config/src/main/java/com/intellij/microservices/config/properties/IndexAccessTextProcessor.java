package com.intellij.microservices.config.properties;

import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/**
 * Walks the index accesses of a configuration key as written ({@code foo[0].bar[1][2].baz}): after the key's own
 * name, each '[' and ']' is a bracket, the text between them the index value, which must be an integer.
 */
public abstract class IndexAccessTextProcessor {
  private final String myText;
  private final MetaConfigKey myConfigKey;

  protected IndexAccessTextProcessor(@NotNull String text, @NotNull MetaConfigKey configKey) {
    myText = text;
    myConfigKey = configKey;
  }

  /** An empty index ({@code []}) at the opening bracket's offset. */
  protected abstract void onMissingIndexValue(int startIdx);

  protected abstract void onBracket(int startIdx);

  protected abstract void onIndexValue(@NotNull TextRange indexValueRange);

  protected abstract void onIndexValueNotInteger(@NotNull TextRange indexValueRange);

  /** An opening bracket at the offset with no closing one after it; the walk ends there. */
  protected abstract void onMissingClosingBracket(int startIdx);

  public void process() {
    String name = myConfigKey.getName();
    int idx = myText.startsWith(name) ? name.length() : 0;
    while ((idx = myText.indexOf('[', idx)) >= 0) {
      onBracket(idx);
      int close = myText.indexOf(']', idx + 1);
      if (close < 0) {
        onMissingClosingBracket(idx);
        return;
      }
      if (close == idx + 1) {
        onMissingIndexValue(idx);
      }
      else {
        TextRange range = new TextRange(idx + 1, close);
        if (isInteger(range.substring(myText))) {
          onIndexValue(range);
        }
        else {
          onIndexValueNotInteger(range);
        }
      }
      onBracket(close);
      idx = close + 1;
    }
  }

  private static boolean isInteger(String text) {
    try {
      Integer.parseInt(text.trim());
      return true;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }
}
