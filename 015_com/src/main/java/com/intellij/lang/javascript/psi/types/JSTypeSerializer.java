package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  private static final char NULL_MARK = 'N';

  /**
   * A type: {@link JSTypeParser#SERIALIZED_TYPE_MARK} (so that the type parser knows the text for a written type), the name
   * of its class, then what its {@code serialize} writes; read back through the class's constructor
   * that takes a source and the text, as each type the index keeps has.
   */
  public static final Serializer<JSType> TYPE_SERIALIZER = new Serializer<>() {
    @Override
    public void write(JSType type, @NotNull StringBuilder outputStream) {
      outputStream.append(JSTypeParser.SERIALIZED_TYPE_MARK);
      writeString(type.getClass().getName(), outputStream);
      type.serialize(outputStream);
    }

    @Override
    public JSType read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      if (inputStream.current() != JSTypeParser.SERIALIZED_TYPE_MARK) {
        throw new JSTypeDeserializationException("type expected at " + inputStream.getIndex());
      }
      inputStream.next();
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

  /** A type or null: the type, or {@code N} for null. */
  public static final Serializer<JSType> NULLABLE_TYPE_SERIALIZER = new Serializer<>() {
    @Override
    public void write(JSType type, @NotNull StringBuilder outputStream) {
      if (type != null) {
        TYPE_SERIALIZER.write(type, outputStream);
      }
      else {
        outputStream.append(NULL_MARK);
      }
    }

    @Override
    public JSType read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      if (inputStream.current() == NULL_MARK) {
        inputStream.next();
        return null;
      }
      return TYPE_SERIALIZER.read(source, inputStream);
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

  /** A function's parameters: for each its name or none, its type or none, and whether it is optional, rest, declared. */
  public static final Serializer<List<JSParameterTypeDecorator>> PARAMETER_LIST = listSerializer(new Serializer<>() {
    @Override
    public void write(JSParameterTypeDecorator value, @NotNull StringBuilder outputStream) {
      writeNullableString(value.getName(), outputStream);
      NULLABLE_TYPE_SERIALIZER.write(value.getSimpleType(), outputStream);
      writeBoolean(value.isOptional(), outputStream);
      writeBoolean(value.isRest(), outputStream);
      writeBoolean(value.isExplicitlyDeclared(), outputStream);
    }

    @Override
    public JSParameterTypeDecorator read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      String name = readNullableString(inputStream);
      JSType type = NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
      boolean optional = readBoolean(inputStream);
      boolean rest = readBoolean(inputStream);
      return new JSParameterTypeDecoratorImpl(name, type, optional, rest, readBoolean(inputStream));
    }
  });

  /**
   * The members of a record type: each a letter for its kind, then its values: a property ({@code P}) its name, type,
   * optionality and readonly flag; an index signature ({@code I}) its parameter type, type and whether it stands for
   * computed properties; a call signature ({@code C}) whether it is a construct signature and its function type. The
   * places a member was declared in are not kept: read members have none.
   */
  public static final Serializer<List<JSRecordType.TypeMember>> TYPE_MEMBERS_SERIALIZER = listSerializer(new Serializer<>() {
    @Override
    public void write(JSRecordType.TypeMember member, @NotNull StringBuilder outputStream) {
      if (member instanceof JSRecordType.PropertySignature) {
        JSRecordType.PropertySignature property = (JSRecordType.PropertySignature)member;
        outputStream.append('P');
        writeString(property.getMemberName(), outputStream);
        NULLABLE_TYPE_SERIALIZER.write(property.getJSType(), outputStream);
        writeBoolean(property.isOptional(), outputStream);
        writeBoolean(property.isConst(), outputStream);
      }
      else if (member instanceof JSRecordType.IndexSignature) {
        JSRecordType.IndexSignature index = (JSRecordType.IndexSignature)member;
        outputStream.append('I');
        NULLABLE_TYPE_SERIALIZER.write(index.getMemberParameterType(), outputStream);
        NULLABLE_TYPE_SERIALIZER.write(index.getMemberType(), outputStream);
        writeBoolean(index.isForComputedProperty(), outputStream);
      }
      else if (member instanceof JSRecordType.CallSignature) {
        JSRecordType.CallSignature call = (JSRecordType.CallSignature)member;
        outputStream.append('C');
        writeBoolean(call.hasNew(), outputStream);
        TYPE_SERIALIZER.write(call.getFunctionType(), outputStream);
      }
      else {
        throw new IllegalArgumentException("cannot write member " + member);
      }
    }

    @Override
    public JSRecordType.TypeMember read(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
      char kind = inputStream.current();
      inputStream.next();
      switch (kind) {
        case 'P': {
          String name = readString(inputStream);
          JSType type = NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
          boolean optional = readBoolean(inputStream);
          return new JSRecordTypeImpl.PropertySignatureImpl(name, type, optional, readBoolean(inputStream));
        }
        case 'I': {
          JSType parameterType = NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
          JSType type = NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
          return new JSRecordTypeImpl.IndexSignatureImpl(parameterType, type, JSRecordMemberSourceFactory.createEmptySource(),
                                                         readBoolean(inputStream));
        }
        case 'C': {
          boolean hasNew = readBoolean(inputStream);
          JSType type = TYPE_SERIALIZER.read(source, inputStream);
          if (!(type instanceof JSFunctionType)) throw new JSTypeDeserializationException("function type expected");
          return new JSRecordTypeImpl.CallSignatureImpl(hasNew, (JSFunctionType)type);
        }
        default:
          throw new JSTypeDeserializationException("record member expected at " + inputStream.getIndex());
      }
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

  public static void writeNullableString(@Nullable String value, @NotNull StringBuilder outputStream) {
    writeBoolean(value != null, outputStream);
    if (value != null) writeString(value, outputStream);
  }

  public static @Nullable String readNullableString(@NotNull CharacterIterator inputStream) {
    return readBoolean(inputStream) ? readString(inputStream) : null;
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
