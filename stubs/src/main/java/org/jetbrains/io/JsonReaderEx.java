// Stand-in for the host platform: only what the parts call.
package org.jetbrains.io;

public class JsonReaderEx {

  public void beginObject() {
  }

  public boolean hasNext() {
    return false;
  }

  public String nextName() {
    return "";
  }

  public void beginArray() {
  }

  public com.google.gson.stream.JsonToken peek() {
    return null;
  }

  public String nextString() {
    return "";
  }

  public void skipValue() {
  }

  public JsonReaderEx() {
  }

  public JsonReaderEx(java.lang.String p0) {
  }
}
