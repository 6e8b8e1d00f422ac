/*
 * Checks two rules of the JavaScript type model. In the first test, a nested type (a spread of an
 * unwrapped promise of an async return of string) is written two ways: as the stub holder's type
 * string, which JSTypeParser reads back, and through its own serialize, which the spread factory
 * reads back. Both results must be equivalent to the original. The second test copies the Array
 * and ReadonlyArray primitive types into the static context and onto a strict source, and checks
 * what each copy keeps.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubElementTypeHolder;
import com.intellij.lang.javascript.psi.types.evaluable.JSUnwrapPromiseType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveReadonlyArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import org.junit.jupiter.api.Test;

import java.text.StringCharacterIterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSTypeFactoriesTest {
  /** The job: a type a stub keeps as text is read back by the type parser; a factory reads what its type writes. */
  @Test
  void typesKeptForTheIndexReadBack() {
    // The same source is used to build the type and for both reads, so the equivalence checks look
    // only at the type's structure.
    JSTypeSource source = JSTypeSource.EMPTY;
    JSType type = new JSSpreadTypeImpl(source, new JSUnwrapPromiseType(
      new JSAsyncReturnType(source, new JSStringType(true, source, JSTypeContext.INSTANCE)), source));
    // The stub holder turns the type into text; that text is parsed back with the same source and
    // must give a spread type again.
    JSType read = new JSTypeParser(JSStubElementTypeHolder.fromJSType(type).getTypeString(), source).parse();
    assertInstanceOf(JSSpreadTypeImpl.class, read);
    assertTrue(type.isEquivalentTo(read, null, false));
    StringBuilder data = new StringBuilder();
    type.serialize(data);
    // The factory reads from a character iterator that starts at the first character of what
    // serialize appended.
    assertTrue(type.isEquivalentTo(JSSpreadTypeFactory.INSTANCE.invoke(source, new StringCharacterIterator(data.toString())), null, false));
  }

  /** The Array and ReadonlyArray types copy into another context or onto another source like the other primitive types. */
  @Test
  void arrayTypesCopy() {
    // The true flag makes the copied source strict, which the check on isStrict below relies on.
    JSTypeSource strict = JSTypeSourceFactory.copyTypeSource(JSTypeSource.EMPTY, true);
    for (JSType array : new JSType[]{new JSPrimitiveArrayType(JSTypeSource.EMPTY, JSTypeContext.INSTANCE),
      new JSPrimitiveReadonlyArrayType(JSTypeSource.EMPTY, JSTypeContext.INSTANCE)}) {
      JSNamedType statics = ((JSNamedType)array).copyWithTypeContext(JSTypeContext.STATIC);
      // Comparing two lists checks the class and the type context in a single assertion.
      assertEquals(List.of(array.getClass(), JSTypeContext.STATIC), List.of(statics.getClass(), statics.getTypeContext()));
      JSType copy = array.withNewSource(strict);
      // The copy keeps its class and type text and takes its strictness from the new source.
      assertEquals(List.of(array.getClass(), true, array.getTypeText()), List.of(copy.getClass(), copy.getSource().isStrict(), copy.getTypeText()));
    }
  }
}
