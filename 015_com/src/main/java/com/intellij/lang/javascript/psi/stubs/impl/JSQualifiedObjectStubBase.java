/*
 * Holds a named JavaScript element's parent namespace and a packed set of flags (access, context,
 * export state, class or interface kind, deprecation, JSDoc, namespace locality), and feeds name,
 * qualified-name, namespace-member, export and class indexes from them. A stub is built from a PSI
 * element, from a name and qualified name, or read back from a stream. The stream constructor
 * reads the namespace only when HAS_NAMESPACE_FLAG is set, mirroring serialize, which writes it
 * after the parent's data under the same flag. Subclasses choose which indexes apply by overriding
 * the doIndex hooks, which mostly default to off.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.EnumStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.ES6ExportedMembersByKindIndex;
import com.intellij.lang.javascript.psi.stubs.ES6ExportedNamesIndex;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSGlobalQualifiedElementIndex;
import com.intellij.lang.javascript.psi.stubs.JSLocalNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.stubs.JSSymbolQualifiedNamesIndex;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.types.JSPackageStatementElementType;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSQualifiedObjectStubBase<T extends JSElementBase> extends JSNamedObjectStubBase<T> implements JSQualifiedStub<T> {
  /**
   * These elements have effect only through FLAGS_STRUCTURE below, which places them after the
   * parent structure's elements; all of them together must fit the 32-bit flag int asserted in
   * JSStubBase.
   */
  private final static BooleanStructureElement NAMESPACE_EXPLICITLY_DECLARED_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement DEPRECATED_FLAG = new BooleanStructureElement();
  private final static EnumStructureElement<AccessType> ACCESS_TYPE_FLAG = new EnumStructureElement<>(AccessType.class);
  private final static EnumStructureElement<JSContext> CONTEXT_FLAG = new EnumStructureElement<>(JSContext.class);
  private final static BooleanStructureElement IS_CLASS_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement IS_INTERFACE_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement HAS_NAMESPACE_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement IS_EXPORTED_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement IS_EXPORTED_DEFAULT_OR_ASSIGNMENT_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement IS_NAMESPACE_LOCAL_FLAG = new BooleanStructureElement();
  private final static BooleanStructureElement HAS_JSDOC_FLAG = new BooleanStructureElement();

  /**
   * Returned by getFlagsStructure, so readFlag and writeFlag in this class and its subclasses
   * decode against it; a subclass extends it by passing it as the first argument, as done here
   * with the parent's structure.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(
      JSNamedObjectStubBase.FLAGS_STRUCTURE,
      NAMESPACE_EXPLICITLY_DECLARED_FLAG,
      DEPRECATED_FLAG,
      ACCESS_TYPE_FLAG,
      CONTEXT_FLAG,
      IS_CLASS_FLAG,
      IS_INTERFACE_FLAG,
      HAS_NAMESPACE_FLAG,
      IS_EXPORTED_FLAG,
      IS_EXPORTED_DEFAULT_OR_ASSIGNMENT_FLAG,
      IS_NAMESPACE_LOCAL_FLAG,
      HAS_JSDOC_FLAG
  );

  /**
   * Qualified name of the enclosing namespace, local ones included, or null when there is none;
   * HAS_NAMESPACE_FLAG mirrors its nullness so serialize and the stream constructor stay in step.
   */
  @Nullable protected final JSQualifiedName myNamespace;

  /**
   * Copies the namespace and every flag in this structure from the PSI element, so later reads
   * need no PSI access.
   */
  protected JSQualifiedObjectStubBase(T qualifiedObject, final StubElement parent, @NotNull JSStubElementType<?, T> elementType) {
    super(qualifiedObject, parent, elementType);

    final JSNamespace namespace = qualifiedObject.getJSNamespace();
    myNamespace = namespace.getQualifiedName();

    writeFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG, qualifiedObject.isNamespaceExplicitlyDeclared());
    writeFlag(ACCESS_TYPE_FLAG, qualifiedObject.getAccessType());
    writeFlag(DEPRECATED_FLAG, qualifiedObject.isDeprecated());
    writeFlag(CONTEXT_FLAG, qualifiedObject.getJSContext());

    // The three-way kind is split into two booleans; isClassOrInterface joins them back.
    final ClassOrInterface classOrInterface = qualifiedObject.isClassOrInterface();
    writeFlag(IS_CLASS_FLAG, classOrInterface == ClassOrInterface.CLASS);
    writeFlag(IS_INTERFACE_FLAG, classOrInterface == ClassOrInterface.INTERFACE);

    // Must match myNamespace exactly, since serialize asserts a namespace whenever this flag is
    // set.
    writeFlag(HAS_NAMESPACE_FLAG, myNamespace != null);
    writeFlag(IS_EXPORTED_FLAG, qualifiedObject.isExported());
    writeFlag(IS_EXPORTED_DEFAULT_OR_ASSIGNMENT_FLAG, qualifiedObject.isExportedWithDefault());
    writeFlag(IS_NAMESPACE_LOCAL_FLAG, namespace.isLocal());
    writeFlag(HAS_JSDOC_FLAG, qualifiedObject.hasJSDoc());
  }

  /**
   * Built from a name and qualified name with no PSI: the namespace is the parent of qName, so
   * "a.b.C" gives "a.b", and a null qName gives no namespace.
   */
  protected JSQualifiedObjectStubBase(String name,
                                      String qName,
                                      final StubElement parent,
                                      @NotNull JSContext jsContext,
                                      @NotNull AccessType accessType,
                                      @NotNull IStubElementType elementType) {
    super(name, parent, elementType);

    final JSQualifiedName qualifiedName = qName != null ? JSQualifiedNameImpl.fromQualifiedName(qName) : null;
    myNamespace = qualifiedName != null ? qualifiedName.getParent() : null;

    // The namespace counts as explicitly declared and as non-local here.
    writeFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG, true);
    writeFlag(ACCESS_TYPE_FLAG, AccessType.PACKAGE_LOCAL);
    writeFlag(DEPRECATED_FLAG, false);
    writeFlag(CONTEXT_FLAG, jsContext);

    // Overwrites the PACKAGE_LOCAL written just above, so the caller's accessType is what is
    // stored.
    writeFlag(ACCESS_TYPE_FLAG, accessType);
    writeFlag(HAS_NAMESPACE_FLAG, myNamespace != null);
    writeFlag(IS_EXPORTED_FLAG, false);
    writeFlag(IS_EXPORTED_DEFAULT_OR_ASSIGNMENT_FLAG, false);
    writeFlag(IS_NAMESPACE_LOCAL_FLAG, false);
  }

  /**
   * The parent constructor reads the flag int first, so readFlag works here before the optional
   * namespace is read.
   */
  protected JSQualifiedObjectStubBase(StubInputStream dataStream, StubElement parentStub, @NotNull IStubElementType elementType)
      throws IOException {
    super(dataStream, parentStub, elementType);
    myNamespace = readFlag(HAS_NAMESPACE_FLAG) ? JSQualifiedNameImpl.deserialize(dataStream) : null;
  }

  @Override
  public void index(IndexSink sink) {
    String fqn = getQualifiedName();
    // For "module.exports" only the parent's indexing is skipped; the name, class and symbol
    // indexes below still run.
    if (!"module.exports".equals(fqn)) {
      super.index(sink);
    }

    String name = getName();
    if (name != null && doIndexName()) {
      Language language = StubTreeUtil.getJSLanguage(this);
      // The plain name goes to JSNameIndex only for ECMA_SCRIPT_L4 or a language that is not a JS
      // dialect, and only when a subclass enables doIndexName.
      if (language == JavaScriptSupportLoader.ECMA_SCRIPT_L4 || !(language instanceof JSLanguageDialect)) {
        sink.occurrence(JSNameIndex.KEY, name);
      }
    }

    if (fqn != null && doIndexQualifiedName()) {
      if (doIndexForQualifiedNameIndex()) {
        // Both qualified-name indexes store the string's hash, not the string, e.g.
        // "a.b.C".hashCode().
        sink.occurrence(JSQualifiedElementIndex.KEY, fqn.hashCode());
      }
      if (doIndexForGlobalQualifiedNameIndex()) {
        sink.occurrence(JSGlobalQualifiedElementIndex.KEY, fqn.hashCode());
      }
    }

    if (name != null && readFlag(IS_SYMBOL_FLAG)) {
      boolean shouldProcessExportedIndexes = true;

      final JSQualifiedName namespace = getNamespace();
      // Members of a known namespace are indexed under its name; an explicit but unnamed namespace
      // counts only when global, is indexed under "" and then skips the export indexes.
      if (namespace != null || isNamespaceExplicitlyDeclared()) {
        // we are in namespace
        if (namespace != null) {
          sink.occurrence(JSNamespaceMembersIndex.KEY, namespace.getQualifiedName());
        }
        else if (isGlobalNamespace()) {
          sink.occurrence(JSNamespaceMembersIndex.KEY, "");
          shouldProcessExportedIndexes = false;
        }
      }
      if (shouldProcessExportedIndexes) {
        processExportIndices(sink, name);
      }
      final JSNamespace jsNamespace = getJSNamespace();
      final JSQualifiedName namespaceIncludingLocal = jsNamespace.getQualifiedName();
      // A namespace name that getNamespace hid because it is local is indexed as a local namespace
      // member instead.
      if (namespaceIncludingLocal != null && namespace == null) {
        // local namespace, local members
        sink.occurrence(JSLocalNamespaceMembersIndex.KEY, namespaceIncludingLocal.getQualifiedName());
      }

      // Indexes the hash of the name joined to the namespace, e.g. "C" in "a.b" gives the hash of
      // "a.b.C"; without a namespace name this happens only in strict source.
      if (jsNamespace.getQualifiedName() != null || jsNamespace.isSourceStrict()) {
        sink.occurrence(JSSymbolQualifiedNamesIndex.KEY, JSQualifiedNameImpl.create(name, jsNamespace.getQualifiedName())
          .getQualifiedName().hashCode());
      }
    }

    if (name != null && (readFlag(IS_CLASS_FLAG) || readFlag(IS_INTERFACE_FLAG))) {
      // The key depends on the name and on whether the element is an interface.
      sink.occurrence(JSClassIndex.KEY, JSClassIndex.getNameToIndex(name, readFlag(IS_INTERFACE_FLAG)));
    }
  }

  /**
   * Both kinds can apply at once; the name is then recorded in ES6ExportedNamesIndex for each.
   */
  protected void processExportIndices(@NotNull final IndexSink sink, @NotNull String name) {
    if (isExported()) {
      sink.occurrence(ES6ExportedMembersByKindIndex.KEY, "exp");
      sink.occurrence(ES6ExportedNamesIndex.KEY, name);
    }
    if (isExportedWithDefault()) {
      sink.occurrence(ES6ExportedMembersByKindIndex.KEY, "def");
      sink.occurrence(ES6ExportedNamesIndex.KEY, name);
    }
  }

  protected boolean doIndexName() {
    return false;
  }

  protected boolean isGlobalNamespace() {
    return StubTreeUtil.isFromGlobalNamespace(this);
  }


  @Override
  @NotNull
  public ClassOrInterface isClassOrInterface() {
    // Interface is tested first, so if both flags were set the result is INTERFACE.
    return readFlag(IS_INTERFACE_FLAG) ? ClassOrInterface.INTERFACE :
          readFlag(IS_CLASS_FLAG) ? ClassOrInterface.CLASS :
            ClassOrInterface.NONE;
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    // The parent writes the flag int first; the namespace follows only when its flag is set, the
    // same order the stream constructor reads.
    super.serialize(dataStream);
    if (readFlag(HAS_NAMESPACE_FLAG)) {
      assert myNamespace != null : getClass();
      JSQualifiedNameImpl.serialize(myNamespace, dataStream);
    }
  }

  @Override
  @NotNull
  public JSNamespace getJSNamespace() {
    // A new namespace object is built on each call from the stored namespace name, context and
    // flags.
    return JSNamedTypeFactory.createNamespace(myNamespace,
                           getJSContext(),
                           null,
                           isNamespaceExplicitlyDeclared(),
                           true,
                           readFlag(IS_NAMESPACE_LOCAL_FLAG));
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    // Local namespaces are hidden here, though getQualifiedName and getJSNamespace still use them.
    return readFlag(IS_NAMESPACE_LOCAL_FLAG) ? null : myNamespace;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return readFlag(NAMESPACE_EXPLICITLY_DECLARED_FLAG);
  }

  protected boolean doIndexQualifiedName() {
    return false;
  }

  /**
   * On by default, but it has effect only when doIndexQualifiedName, off by default, is enabled.
   */
  protected boolean doIndexForQualifiedNameIndex() {
    return true;
  }

  protected boolean doIndexForGlobalQualifiedNameIndex() {
    return false;
  }

  @Override
  public String getQualifiedName() {
    // Prefixes the namespace with a dot: namespace "a.b" and name "C" give "a.b.C"; no namespace
    // gives just "C".
    if(myName == null) return null;

    final String prefix = (myNamespace != null ? myNamespace.getQualifiedName() + "." : "");
    return prefix + myName;
  }

  /**
   * True when the parent stub's type is a package statement or null; false with no parent stub or
   * any other parent type.
   */
  protected static boolean isUnderPackageOrUnderFile(final StubElement stub) {
    final StubElement parentStub = stub.getParentStub();
    if (parentStub == null) return false;

    final IStubElementType stubType = parentStub.getStubType();
    if (!(stubType instanceof JSPackageStatementElementType) && stubType != null) {
      return false;
    }
    return true;
  }

  @Override
  @NotNull
  public AccessType getAccessType() {
    return readFlag(ACCESS_TYPE_FLAG);
  }

  @Override
  public boolean isExported() {
    return readFlag(IS_EXPORTED_FLAG);
  }

  @Override
  public boolean isExportedWithDefault() {
    return readFlag(IS_EXPORTED_DEFAULT_OR_ASSIGNMENT_FLAG);
  }

  @Override
  public boolean isDeprecated() {
    return readFlag(DEPRECATED_FLAG);
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    return readFlag(CONTEXT_FLAG);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  @Override
  protected boolean doIndexGlobalSymbol() {
    return doIndexGlobalSymbol(this);
  }

  /**
   * A symbol is global when its namespace is implicit, is a CommonJS export namespace, or is
   * non-local and unnamed; otherwise false.
   */
  public static boolean doIndexGlobalSymbol(JSQualifiedStub<?> element) {
    if (!element.isNamespaceExplicitlyDeclared()) return true;

    final JSNamespace namespace = element.getJSNamespace();
    if (CommonJSUtil.isExportNamespace(namespace)) return true;

    if (!namespace.isLocal() && namespace.getQualifiedName() == null) return true;
    return false;
  }

  @Override
  protected boolean doIndexNonGlobalSymbol() {
    // An explicitly declared namespace qualifies only when it has a name.
    if (!isNamespaceExplicitlyDeclared()) return true;
    return myNamespace != null;
  }

  @Override
  public boolean hasJSDoc() {
    return readFlag(HAS_JSDOC_FLAG);
  }
}
