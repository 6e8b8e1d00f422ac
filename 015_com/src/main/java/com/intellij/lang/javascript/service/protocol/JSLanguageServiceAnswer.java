package com.intellij.lang.javascript.service.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A message a language service sent: a JSON object, with the sequence number of the request it answers. */
public class JSLanguageServiceAnswer {
  private final JsonObject myElement;

  /** Parses the message's text; throws where it is no JSON object. */
  public JSLanguageServiceAnswer(@NotNull String text) {
    this(JsonParser.parseString(text));
  }

  public JSLanguageServiceAnswer(@NotNull JsonElement element) {
    myElement = element.getAsJsonObject();
  }

  public @NotNull JsonObject getElement() {
    return myElement;
  }

  /** The sequence number of the request it answers ({@code request_seq}, else {@code seq}), null for an event. */
  public @Nullable Integer getSeq() {
    JsonElement seq = myElement.has("request_seq") ? myElement.get("request_seq") : myElement.get("seq");
    return seq != null && seq.isJsonPrimitive() && seq.getAsJsonPrimitive().isNumber() ? seq.getAsInt() : null;
  }

  /** The message's {@code type} (a response, an event), null where none is written. */
  public @Nullable String getType() {
    return getProperty("type");
  }

  /** The text of a top-level property, null where it is missing or no plain value. */
  public @Nullable String getProperty(@NotNull String name) {
    JsonElement value = myElement.get(name);
    return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
  }

  public boolean isEmpty() {
    return myElement.size() == 0;
  }
}
