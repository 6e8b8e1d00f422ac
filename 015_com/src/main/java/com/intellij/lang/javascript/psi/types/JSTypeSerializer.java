package com.intellij.lang.javascript.psi.types;

import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/**
 * Writes types into a string that the index keeps, and reads them back. The values of a type are written one after
 * another in the order its reading constructor takes them: a boolean as one character, a number as its digits ended
 * by `;`, a string as its length, `:` and its characters.
 */
public final class JSTypeSerializer {
  /** The serialized text does not hold what is read from it. */
  public static class JSTypeDeserializationException extends RuntimeException {
    public JSTypeDeserializationException() {
      super("Malformed serialized type");
    }

    public JSTypeDeserializationException(@NotNull String message) {
      super(message);
    }
  }

  private JSTypeSerializer() {
  }

  public static void writeBoolean(boolean value, @NotNull StringBuilder outputStream) {
    outputStream.append(value ? 'T' : 'F');
  }

  public static boolean readBoolean(@NotNull CharacterIterator inputStream) {
    char c = inputStream.current();
    if (c != 'T' && c != 'F') throw new JSTypeDeserializationException("boolean expected at " + inputStream.getIndex());
    inputStream.next();
    return c == 'T';
  }

  public static void writeInt(int value, @NotNull StringBuilder outputStream) {
    outputStream.append(value).append(';');
  }

  public static int readInt(@NotNull CharacterIterator inputStream) {
    StringBuilder digits = new StringBuilder();
    char c = inputStream.current();
    while (c != ';') {
      if (c == CharacterIterator.DONE) throw new JSTypeDeserializationException("number not ended at " + inputStream.getIndex());
      digits.append(c);
      c = inputStream.next();
    }
    inputStream.next();
    try {
      return Integer.parseInt(digits.toString());
    }
    catch (NumberFormatException e) {
      throw new JSTypeDeserializationException("number expected: " + digits);
    }
  }

  public static void writeString(@NotNull String value, @NotNull StringBuilder outputStream) {
    outputStream.append(value.length()).append(':').append(value);
  }

  public static @NotNull String readString(@NotNull CharacterIterator inputStream) {
    StringBuilder digits = new StringBuilder();
    char c = inputStream.current();
    while (c != ':') {
      if (c == CharacterIterator.DONE) throw new JSTypeDeserializationException("string length not ended at " + inputStream.getIndex());
      digits.append(c);
      c = inputStream.next();
    }
    int length;
    try {
      length = Integer.parseInt(digits.toString());
    }
    catch (NumberFormatException e) {
      throw new JSTypeDeserializationException("string length expected: " + digits);
    }
    StringBuilder result = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      c = inputStream.next();
      if (c == CharacterIterator.DONE) throw new JSTypeDeserializationException("string cut short at " + inputStream.getIndex());
      result.append(c);
    }
    inputStream.next();
    return result.toString();
  }

  public static void writeTypeContext(@NotNull JSTypeContext context, @NotNull StringBuilder outputStream) {
    outputStream.append((char)('0' + context.ordinal()));
  }

  public static @NotNull JSTypeContext readTypeContext(@NotNull CharacterIterator inputStream) {
    int index = inputStream.current() - '0';
    JSTypeContext[] values = JSTypeContext.values();
    if (index < 0 || index >= values.length) throw new JSTypeDeserializationException("type context expected at " + inputStream.getIndex());
    inputStream.next();
    return values[index];
  }
}
