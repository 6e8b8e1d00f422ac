/*
 * Turns an element's collected indexing data into a form its stub can keep. create copies implicit
 * elements of the JSImplicitElementImpl class together with the base-type and typedef pairs.
 * serialize writes a counted list of implicit elements followed by two counted pair lists, and
 * deserialize reads them in exactly that order. No field marks appear in the stream, so both sides
 * must change together. index records the kept names under the symbol, base-type and typedef index
 * keys.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingDataStructure;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.JSTypedefIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The indexing data of an element as its stub keeps it: the implicit elements, base types and typedefs. */
public final class JSElementIndexingDataStructureImpl implements JSElementIndexingDataStructure {
  /**
   * The lists are final and owned here; the getters hand out these same lists.
   */
  private final List<JSImplicitElementStructureImpl> myImplicitElements = new ArrayList<>();
  private final List<Pair<String, String>> myBaseTypes = new ArrayList<>();
  private final List<Pair<String, String>> myTypedefs = new ArrayList<>();

  private JSElementIndexingDataStructureImpl() {
  }

  /** The structure of the data (implicit elements that are not of this part's kind are not kept). */
  public static @NotNull JSElementIndexingDataStructure create(@NotNull JSElementIndexingData data) {
    JSElementIndexingDataStructureImpl result = new JSElementIndexingDataStructureImpl();
    if (data.getImplicitElements() != null) {
      for (JSImplicitElement element : data.getImplicitElements()) {
        // Elements of any other class are dropped, so the kept count can be smaller than the
        // input's.
        if (element instanceof JSImplicitElementImpl) {
          result.myImplicitElements.add(new JSImplicitElementStructureImpl(((JSImplicitElementImpl)element).toBuilder()));
        }
      }
    }
    if (data.getBaseTypes() != null) result.myBaseTypes.addAll(data.getBaseTypes());
    if (data.getTypedefs() != null) result.myTypedefs.addAll(data.getTypedefs());
    return result;
  }

  public static void serialize(@NotNull JSElementIndexingDataStructure structure, @NotNull StubOutputStream out) throws IOException {
    // The cast below requires a structure of this class. For this class, the count and the loop
    // both refer to the same myImplicitElements list.
    out.writeVarInt(structure.getImplicitElementStructures().size());
    for (JSImplicitElementStructureImpl element : ((JSElementIndexingDataStructureImpl)structure).myImplicitElements) {
      // The flags are rebuilt by filling a fresh builder from the element rather than being kept
      // on the structure, then written first.
      JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(element.getName(), null);
      element.fillBuilder(builder);
      out.writeVarInt(builder.myFlags);
      out.writeName(element.getName());
      JSQualifiedNameImpl.serialize(element.getNamespace(), out);
      // Each element is written in the order flags, name, namespace, type string, user string;
      // deserialize reads the same five fields in this order.
      out.writeName(element.getTypeString());
      out.writeName(element.getUserString());
    }
    writePairs(structure.getBaseTypes(), out);
    writePairs(structure.getTypedefs(), out);
  }

  public static @NotNull JSElementIndexingDataStructure deserialize(@NotNull StubInputStream in) throws IOException {
    JSElementIndexingDataStructureImpl result = new JSElementIndexingDataStructureImpl();
    for (int i = in.readVarInt(); i > 0; i--) {
      int flags = in.readVarInt();
      String name = in.readNameString();
      JSQualifiedName namespace = JSQualifiedNameImpl.deserialize(in);
      // Java evaluates arguments left to right, so the two readNameString calls yield the type
      // string and then the user string, matching the write order.
      result.myImplicitElements.add(new JSImplicitElementStructureImpl(flags, name, namespace, in.readNameString(), in.readNameString()));
    }
    // Reads base types before typedefs, as serialize wrote them.
    readPairs(result.myBaseTypes, in);
    readPairs(result.myTypedefs, in);
    return result;
  }

  /** Indexes the stub's implicit elements by name (and through the framework handlers), its base types and typedefs by name. */
  public static void index(@NotNull JSPropertyStub stub, @NotNull IndexSink sink) {
    JSElementIndexingDataStructure structure = stub.getIndexingDataStructure();
    // A stub without indexing data adds no occurrences.
    if (structure == null) return;
    for (JSImplicitElementStructureImpl element : ((JSElementIndexingDataStructureImpl)structure).myImplicitElements) {
      // Each implicit element goes into the symbol index by name, then is offered to every
      // framework handler together with the same sink.
      sink.occurrence(JSSymbolIndex2.KEY, element.getName());
      for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
        handler.indexImplicitElement(element, sink);
      }
    }
    // Only the first part of each pair becomes a key; the second part is kept in the stream alone.
    for (Pair<String, String> baseType : structure.getBaseTypes()) sink.occurrence(JSBaseTypesIndex.KEY, baseType.first);
    for (Pair<String, String> typedef : structure.getTypedefs()) sink.occurrence(JSTypedefIndex.KEY, typedef.first);
  }

  private static void writePairs(List<Pair<String, String>> pairs, StubOutputStream out) {
    // Writes the count first so readPairs knows how many pairs follow; an empty list writes just
    // 0.
    out.writeVarInt(pairs.size());
    for (Pair<String, String> pair : pairs) {
      out.writeName(pair.first);
      out.writeName(pair.second);
    }
  }

  private static void readPairs(List<Pair<String, String>> pairs, StubInputStream in) {
    // The first argument is evaluated first, so each pair is read as first then second, the same
    // order writePairs used.
    for (int i = in.readVarInt(); i > 0; i--) pairs.add(Pair.create(in.readNameString(), in.readNameString()));
  }

  @Override
  public @NotNull List<JSImplicitElementStructureImpl> getImplicitElementStructures() {
    return myImplicitElements;
  }

  @Override
  public @NotNull List<Pair<String, String>> getBaseTypes() {
    return myBaseTypes;
  }

  @Override
  public @NotNull List<Pair<String, String>> getTypedefs() {
    return myTypedefs;
  }
}
