// Stand-in for the host platform: only what the parts call.
// A streaming JSON reader; it hands the work on to Gson's JsonReader.
package org.jetbrains.io;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

public class JsonReaderEx implements Closeable {
  private final JsonReader myReader;

  public JsonReaderEx(CharSequence json) {
    myReader = new JsonReader(new StringReader(json.toString()));
  }

  private interface Step<T> {
    T run() throws IOException;
  }

  private static <T> T read(Step<T> step) {
    try {
      return step.run();
    }
    catch (IOException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public void beginObject() {
    read(() -> { myReader.beginObject(); return null; });
  }

  public void endObject() {
    read(() -> { myReader.endObject(); return null; });
  }

  public void beginArray() {
    read(() -> { myReader.beginArray(); return null; });
  }

  public void endArray() {
    read(() -> { myReader.endArray(); return null; });
  }

  public boolean hasNext() {
    return read(myReader::hasNext);
  }

  public String nextName() {
    return read(myReader::nextName);
  }

  public JsonToken peek() {
    return read(myReader::peek);
  }

  public String nextString() {
    return read(myReader::nextString);
  }

  public void skipValue() {
    read(() -> { myReader.skipValue(); return null; });
  }

  @Override
  public void close() {
    read(() -> { myReader.close(); return null; });
  }

  public void setLenient(boolean lenient) {
    myReader.setLenient(lenient);
  }

  /** The next name, or null where the next token is no name. */
  public String nextNameOrNull() {
    return peek() == JsonToken.NAME ? nextName() : null;
  }

  public boolean nextBoolean() {
    return read(myReader::nextBoolean);
  }
}
