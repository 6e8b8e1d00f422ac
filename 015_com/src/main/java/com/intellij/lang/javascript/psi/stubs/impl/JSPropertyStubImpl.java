/*
 * Stub for a JavaScript property, built either from the PSI element or from a stub stream. From
 * PSI it captures indexing data and the property's type and records five booleans in flags added
 * to the base flag structure. Serialization writes superclass data, then indexing data and the
 * type holder, each only when its flag is set, and the stream constructor reads them back in that
 * order. createPsi builds a JSPropertyImpl over this stub, and index adds the entries from the
 * indexing data after the base entries.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingDataStructure;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.types.JSPropertyElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyStubImpl extends JSQualifiedObjectStubBase<JSProperty> implements JSPropertyStub, JSTypeHolderOwner {
  private static final BooleanStructureElement TYPE_STRICT = new BooleanStructureElement();
  private static final BooleanStructureElement HAS_TYPE_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_TYPE_FROM_JSDOC = new BooleanStructureElement();
  /**
   * This element is shared with JSPossiblyStoredStubImpl instead of created here, so both classes
   * refer to the same flag object.
   */
  private static final BooleanStructureElement HAS_INDEXING_DATA_FLAG = JSPossiblyStoredStubImpl.HAS_INDEXING_DATA_FLAG;
  private static final BooleanStructureElement REQUIRES_TYPE_CHECKING_FLAG = new BooleanStructureElement();

  /**
   * Adds the five flags this stub writes to the base structure; getFlagsStructure returns it.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, TYPE_STRICT, HAS_TYPE_FLAG,
                                                                             IS_TYPE_FROM_JSDOC,
                                                                             HAS_INDEXING_DATA_FLAG, REQUIRES_TYPE_CHECKING_FLAG);

  @Nullable
  private final JSElementIndexingDataStructure myIndexingData;
  @Nullable
  private final JSStubElementTypeHolder myTypeHolder;

  public JSPropertyStubImpl(final JSProperty psi, final StubElement parentStub, final JSPropertyElementType elementType) {
    super(psi, parentStub, elementType);
    final JSElementIndexingData indexingData = psi.getIndexingData();
    // Empty indexing data is stored as null, so the flag below is false and nothing is serialized
    // for it.
    myIndexingData = indexingData == null || indexingData.isEmpty() ? null : indexingData.toStructure();
    JSType jsType = psi.getJSType();
    myTypeHolder = JSStubElementTypeHolder.fromJSType(jsType);
    // The flag depends on jsType, not on myTypeHolder, and serialize and the stream constructor
    // both decide by this flag.
    writeFlag(HAS_TYPE_FLAG, jsType != null);
    // When there is no type, strictness is recorded as false.
    writeFlag(TYPE_STRICT, jsType != null && jsType.isSourceStrict());
    writeFlag(IS_TYPE_FROM_JSDOC, JSStubIndexingUtils.isAstBasedTypeFromJSDoc(jsType));
    writeFlag(HAS_INDEXING_DATA_FLAG, myIndexingData != null);
    writeFlag(REQUIRES_TYPE_CHECKING_FLAG, psi.requiresTypeChecking());
  }

  public JSPropertyStubImpl(final StubInputStream dataStream, final StubElement parentStub, final JSPropertyElementType elementType)
      throws IOException {
    super(dataStream, parentStub, elementType);

    // Indexing data must be read before the type holder because serialize writes them in that
    // order; if a flag is unset, its field stays null.
    myIndexingData = readFlag(HAS_INDEXING_DATA_FLAG)
                     ? JSElementIndexingDataStructureImpl.deserialize(dataStream)
                     : null;
    myTypeHolder = readFlag(HAS_TYPE_FLAG) ? JSStubElementTypeHolder.fromDataStream(dataStream) : null;
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);

    // These guards mirror the stream constructor, so a part written without its flag, or skipped
    // with it, would shift everything read after it.
    if (readFlag(HAS_INDEXING_DATA_FLAG)) {
      JSElementIndexingDataStructureImpl.serialize(myIndexingData, dataStream);
    }
    if (readFlag(HAS_TYPE_FLAG)) {
      JSStubElementTypeHolder.serialize(myTypeHolder, dataStream);
    }
  }

  @Override
  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  public JSProperty createPsi() {
    return new JSPropertyImpl(this);
  }

  @Override
  @Nullable
  public JSElementIndexingDataStructure getIndexingDataStructure() {
    return myIndexingData;
  }

  @Override
  public void index(final IndexSink sink) {
    super.index(sink);

    // Runs after the base indexing, adding the entries that come from the stored indexing data.
    JSElementIndexingDataStructureImpl.index(this, sink);
  }

  @Nullable
  public String getTypeString() {
    // Returns null when no type was captured.
    return myTypeHolder != null ? myTypeHolder.getTypeString() : null;
  }

  public boolean isTypeStrict() {
    return readFlag(TYPE_STRICT);
  }

  @Override
  protected boolean doIndexGlobalSymbol() {
    // A global symbol is indexed only when the namespace is one that CommonJSUtil treats as an
    // export namespace.
    return CommonJSUtil.isExportNamespace(getJSNamespace());
  }

  @Override
  public boolean isExported() {
    // Properties report neither kind of export, whatever their namespace.
    return false;
  }

  @Override
  public boolean isExportedWithDefault() {
    return false;
  }

  @Nullable
  @Override
  public JSStubElementTypeHolder getJSTypeHolder() {
    return myTypeHolder;
  }

  @Override
  public boolean requiresTypeChecking() {
    return readFlag(REQUIRES_TYPE_CHECKING_FLAG);
  }

  public boolean isTypeFromJSDoc() {
    return readFlag(IS_TYPE_FROM_JSDOC);
  }
}
