/*
 * Wraps a type as text. fromJSType writes a type with the type serializer, and the stub stream
 * methods write that text and read it back unchanged.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/** A stub's type as the text the type parser reads back: a written type for a type, or the type's text as given. */
public final class JSStubElementTypeHolder {
  private final @NotNull String myTypeString;

  public JSStubElementTypeHolder(@NotNull String typeString) {
    myTypeString = typeString;
  }

  public static @Nullable JSStubElementTypeHolder fromJSType(@Nullable JSType type) {
    // No type gives no holder, so callers keep null rather than a holder of empty text.
    if (type == null) return null;
    StringBuilder text = new StringBuilder();
    JSTypeSerializer.TYPE_SERIALIZER.write(type, text);
    return new JSStubElementTypeHolder(text.toString());
  }

  public static @NotNull JSStubElementTypeHolder fromDataStream(@NotNull StubInputStream dataStream) throws IOException {
    return new JSStubElementTypeHolder(dataStream.readUTFFast());
  }

  public static void serialize(JSStubElementTypeHolder holder, @NotNull StubOutputStream dataStream) throws IOException {
    // The holder must not be null. The text goes out with writeUTFFast, which matches readUTFFast
    // in fromDataStream.
    dataStream.writeUTFFast(holder.myTypeString);
  }

  public @NotNull String getTypeString() {
    return myTypeString;
  }
}
