package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.List;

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

  /** Writes values of one kind and reads them back, with the source the read types get. */
  public interface Serializer<T> {
    void write(T value, @NotNull StringBuilder outputStream);

    T read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream);
  }

  /**
   * A type: the name of its class, then what its {@code serialize} writes; read back through the class's constructor
   * that takes a source and the text, as each type the index keeps has.
   */
  public static final Serializer<JSType> TYPE_SERIALIZER = new Serializer<>() {
    @Override
    public void write(JSType type, @NotNull StringBuilder outputStream) {
      writeString(type.getClass().getName(), outputStream);
      type.serialize(outputStream);
    }

    @Override
    public JSType read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      String className = readString(inputStream);
      try {
        Class<?> typeClass = Class.forName(className, true, JSTypeSerializer.class.getClassLoader());
        if (!JSType.class.isAssignableFrom(typeClass)) throw new JSTypeDeserializationException("not a type: " + className);
        Constructor<?> constructor = typeClass.getDeclaredConstructor(JSTypeSource.class, CharacterIterator.class);
        constructor.setAccessible(true);
        return (JSType)constructor.newInstance(source, inputStream);
      }
      catch (InvocationTargetException e) {
        if (e.getCause() instanceof JSTypeDeserializationException) throw (JSTypeDeserializationException)e.getCause();
        throw new JSTypeDeserializationException("cannot read " + className + ": " + e.getCause());
      }
      catch (ReflectiveOperationException e) {
        throw new JSTypeDeserializationException("cannot read " + className + ": " + e);
      }
    }
  };

  /** A type or null: a flag, then the type where there is one. */
  public static final Serializer<JSType> NULLABLE_TYPE_SERIALIZER = new Serializer<>() {
    @Override
    public void write(JSType type, @NotNull StringBuilder outputStream) {
      writeBoolean(type != null, outputStream);
      if (type != null) TYPE_SERIALIZER.write(type, outputStream);
    }

    @Override
    public JSType read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      return readBoolean(inputStream) ? TYPE_SERIALIZER.read(source, inputStream) : null;
    }
  };

  /** Types in order: their count, then each. */
  public static final Serializer<List<JSType>> TYPES_SERIALIZER = listSerializer(TYPE_SERIALIZER);

  /** Strings in order: their count, then each. */
  public static final Serializer<List<String>> STRING_LIST = listSerializer(new Serializer<>() {
    @Override
    public void write(String value, @NotNull StringBuilder outputStream) {
      writeString(value, outputStream);
    }

    @Override
    public String read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      return readString(inputStream);
    }
  });

  private static <T> Serializer<List<T>> listSerializer(@NotNull Serializer<T> element) {
    return new Serializer<>() {
      @Override
      public void write(List<T> values, @NotNull StringBuilder outputStream) {
        writeInt(values.size(), outputStream);
        for (T value : values) element.write(value, outputStream);
      }

      @Override
      public List<T> read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
        int size = readInt(inputStream);
        List<T> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) values.add(element.read(source, inputStream));
        return values;
      }
    };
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
