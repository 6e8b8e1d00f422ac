// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reading helpers over Gson's reader and tree. */
public final class JsonUtil {
  private JsonUtil() {
  }

  /** The next value as a string where it is a string (or a number or boolean); any other value is skipped and gives null. */
  public static String nextStringOrSkip(JsonReader reader) throws IOException {
    JsonToken token = reader.peek();
    if (token == JsonToken.STRING || token == JsonToken.NUMBER) return reader.nextString();
    if (token == JsonToken.BOOLEAN) return String.valueOf(reader.nextBoolean());
    reader.skipValue();
    return null;
  }

  /** Reads an object and gives its child of that name as a string, or the default where it has none. */
  public static String getChildAsString(JsonReader reader, String name, String defaultValue) throws IOException {
    String result = defaultValue;
    reader.beginObject();
    while (reader.hasNext()) {
      if (name.equals(reader.nextName())) {
        String value = nextStringOrSkip(reader);
        if (value != null) result = value;
      }
      else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return result;
  }

  /** Reads an object and gives its children of those names that have string values, by name. */
  public static java.util.Map<String, String> getTopLevelStringValues(JsonReader reader, java.util.Set<String> names) throws IOException {
    java.util.Map<String, String> result = new java.util.HashMap<>();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      String value = names.contains(name) ? nextStringOrSkip(reader) : null;
      if (value != null) result.put(name, value);
      else if (!names.contains(name)) reader.skipValue();
    }
    reader.endObject();
    return result;
  }

  /** The strings of an array (other items left out); empty for anything else. */
  public static List<String> getAsStringList(JsonElement element) {
    List<String> result = new ArrayList<>();
    if (element instanceof JsonArray) {
      for (JsonElement item : (JsonArray)element) {
        String value = getString(item);
        if (value != null) result.add(value);
      }
    }
    return result;
  }

  public static String getString(JsonElement element) {
    return element instanceof JsonPrimitive && ((JsonPrimitive)element).isString() ? element.getAsString() : null;
  }

  /** The object's child of that name as a string; null where it has no string child of that name. */
  public static String getChildAsString(JsonObject object, String name) {
    return getString(object.get(name));
  }

  /** The strings of the object's array child of that name; null where it has no such array. */
  public static List<String> getChildAsStringList(JsonObject object, String name) {
    JsonElement child = object.get(name);
    return child instanceof JsonArray ? getAsStringList(child) : null;
  }

  /** The object's array child of that name; null where it has none. */
  public static JsonArray getChildAsArray(JsonObject object, String name) {
    JsonElement child = object.get(name);
    return child instanceof JsonArray ? (JsonArray)child : null;
  }

  /** The object's boolean child of that name; the default where it has none. */
  public static boolean getChildAsBoolean(JsonObject object, String name, boolean defaultValue) {
    JsonElement child = object.get(name);
    return child instanceof JsonPrimitive && ((JsonPrimitive)child).isBoolean() ? child.getAsBoolean() : defaultValue;
  }
}
