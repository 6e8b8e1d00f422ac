package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubElementTypeHolder;
import com.intellij.lang.javascript.psi.types.evaluable.JSUnwrapPromiseType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import org.junit.jupiter.api.Test;

import java.text.StringCharacterIterator;

import static org.junit.jupiter.api.Assertions.*;

class JSTypeFactoriesTest {
  /** The job: a type a stub keeps as text is read back by the type parser; a factory reads what its type writes. */
  @Test
  void typesKeptForTheIndexReadBack() {
    JSTypeSource source = JSTypeSource.EMPTY;
    JSType type = new JSSpreadTypeImpl(source, new JSUnwrapPromiseType(
      new JSAsyncReturnType(source, new JSStringType(true, source, JSTypeContext.INSTANCE)), source));
    JSType read = new JSTypeParser(JSStubElementTypeHolder.fromJSType(type).getTypeString(), source).parse();
    assertInstanceOf(JSSpreadTypeImpl.class, read);
    assertTrue(type.isEquivalentTo(read, null, false));
    StringBuilder data = new StringBuilder();
    type.serialize(data);
    assertTrue(type.isEquivalentTo(JSSpreadTypeFactory.INSTANCE.invoke(source, new StringCharacterIterator(data.toString())), null, false));
  }
}
