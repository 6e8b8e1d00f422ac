/*
 * Round-trips stubs for TypeScript and JavaScript declarations. Each element's node type builds a
 * stub under a file stub, writes it to bytes, reads it back and indexes the copy. The tests then
 * check the copy's qualified name, flags and type string, the index keys it emits, and the element
 * it creates. roundTrip does this in every test, taking the node type either from the element's
 * node or from the caller. Each test writes its source to a temporary file and first requires
 * every launcher report to have an empty failed collection.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.impl.JSSpreadExpressionImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.stubs.ES6ExportedNamesIndex;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.stubs.JSTypeOwnerStub;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * No state is shared between the tests; each one builds its own file, file stub and key list.
 */
class JSQualifiedStubsTest {
  /** The job: a file's declarations, stubbed by their node types, written and read back, keep their qualified names and flags. */
  @Test
  void declarationsRoundTripWithQualifiedNames() throws Exception {
    // Any report from host.Launcher.load() with a non-empty failed collection ends the test with
    // that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("a.ts");
    // Four declarations: an exported function, an interface with one optional and one readonly
    // member, a property in an object literal, and a spread of a string literal.
    Files.writeString(path, "export function f(a) { return 1; }\ninterface I { a?: string; readonly b: number; }\nvar o = { p: 1 };\nvar s = { ...'ab' };\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // A file stub built straight from the PSI file is the parent of every stub made below; its
    // third argument is null.
    StubElement<?> fileStub = new JSFileStubImpl((JSFile)file, file.getLanguage(), null);

    // Each roundTrip appends its key and value pairs here, so the list keeps growing across the
    // calls in this test.
    List<Object> keys = new ArrayList<>();
    JSFunctionStubBase<?> f = (JSFunctionStubBase<?>)roundTrip(PsiTreeUtil.findChildOfType(file, JSFunction.class), fileStub, keys);
    assertEquals("f", f.getQualifiedName());
    assertTrue(f.isExported());
    assertFalse(f.isConstructor());
    assertEquals("f", ((JSFunction)f.createPsi()).getName());
    // The function emits its name under the symbol index and, because it is exported, an entry
    // under the exported names index as well.
    assertTrue(keys.containsAll(List.of(JSSymbolIndex2.KEY, "f", ES6ExportedNamesIndex.KEY)), keys.toString());

    // Document order gives a first, then b.
    List<TypeScriptPropertySignature> signatures = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, TypeScriptPropertySignature.class));
    TypeScriptPropertySignatureStub a = (TypeScriptPropertySignatureStub)roundTrip(signatures.get(0), fileStub, keys);
    TypeScriptPropertySignatureStub b = (TypeScriptPropertySignatureStub)roundTrip(signatures.get(1), fileStub, keys);
    assertEquals("I.a", a.getQualifiedName());
    // b's qualified name is read through the element rebuilt from its stub, which still knows it
    // belongs to I.
    assertEquals("I.b", ((TypeScriptPropertySignature)b.createPsi()).getQualifiedName());
    // The ? sets only the optional flag, and readonly is kept as the const flag.
    assertTrue(a.isOptional() && !a.isConst());
    assertTrue(b.isConst() && !b.isOptional());

    JSPropertyStub p = (JSPropertyStub)roundTrip(PsiTreeUtil.findChildOfType(file, JSProperty.class), fileStub, keys);
    // The qualified name joins the variable holding the literal, o, with the property's key, p.
    assertEquals("o.p", p.getQualifiedName());
    assertEquals("p", ((JSProperty)p.createPsi()).getName());

    // a spread keeps the spread value's type
    JSSpreadExpressionImpl spread = PsiTreeUtil.findChildOfType(file, JSSpreadExpressionImpl.class);
    assertEquals("'ab'", spread.getExpression().getText());
    JSTypeOwnerStub<?> spreadStub = (JSTypeOwnerStub<?>)roundTrip(spread, fileStub, keys);
    // The read stub keeps the same type string the holder derives from the spread's live type.
    assertEquals(JSStubElementTypeHolder.fromJSType(spread.getJSType()).getTypeString(), spreadStub.getTypeString());
    assertInstanceOf(JSSpreadExpression.class, spreadStub.createPsi());
  }

  /** An import-equals statement is stubbed by its node type with the name it declares; an exported one feeds the export index. */
  @Test
  void importEqualsStatementRoundTrips() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("b.ts");
    // One plain and one exported import-equals statement.
    Files.writeString(path, "import x = require('m');\nexport import y = require('n');\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    StubElement<?> fileStub = new JSFileStubImpl((JSFile)file, file.getLanguage(), null);
    List<TypeScriptImportStatement> imports = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, TypeScriptImportStatement.class));
    List<Object> keys = new ArrayList<>();
    TypeScriptImportStatementStub x = roundTrip(imports.get(0), fileStub, keys);
    assertEquals("x", x.getQualifiedName());
    assertFalse(x.isExported());
    assertEquals("x", ((TypeScriptImportStatement)x.createPsi()).getName());
    // The first pair indexed from x is the symbol index key followed by the name x.
    assertEquals(List.of(JSSymbolIndex2.KEY, "x"), keys.subList(0, 2));
    // x is not exported, so nothing from it reaches the exported names index.
    assertFalse(keys.contains(ES6ExportedNamesIndex.KEY), keys.toString());
    TypeScriptImportStatementStub y = roundTrip(imports.get(1), fileStub, keys);
    assertTrue(y.isExported());
    // keys still holds x's pairs, and x added no export key, so the export key found here comes
    // from y.
    assertTrue(keys.containsAll(List.of(ES6ExportedNamesIndex.KEY, "y")), keys.toString());
  }

  /** An attribute list's node type keeps its modifiers in its stub; the element made from the stub answers from it. */
  @Test
  void attributeListKeepsModifiers() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("c.ts");
    Files.writeString(path, "export class C { static async m() {} }\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // The first function found is m, so this list is the one holding static and async.
    JSAttributeList list = PsiTreeUtil.findChildOfType(PsiTreeUtil.findChildOfType(file, JSFunction.class), JSAttributeList.class);
    JSAttributeListStub stub = roundTrip(list, new JSFileStubImpl((JSFile)file, file.getLanguage(), null), new ArrayList<>());
    JSAttributeList read = (JSAttributeList)((JSStubElement<?>)stub).createPsi();
    for (JSAttributeList.ModifierType modifier : JSAttributeList.ModifierType.values()) {
      // Every modifier is checked, so a stray flag such as export, which belongs to C, fails as
      // surely as a missing one.
      assertEquals(modifier == JSAttributeList.ModifierType.STATIC || modifier == JSAttributeList.ModifierType.ASYNC, read.hasModifier(modifier), modifier.name());
    }
  }

  /** ActionScript variables are stubbed where the file or a kept element holds their statement, not as a body's locals. */
  @Test
  void actionScriptVariablesAreStubbedOutsideBodies() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("js").resolve("a.js");
    // a is declared at file level, and b inside f's body.
    Files.writeString(path, "var a = 1;\nfunction f() { var b = 2; }\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<JSVariable> variables = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, JSVariable.class));
    // The ActionScript variable type is applied to nodes from a JavaScript file; only its stub
    // rules are checked here.
    JSStubElementType<?, ?> type = (JSStubElementType<?, ?>)JSStubElementTypes.ACTIONSCRIPT_VARIABLE;
    assertTrue(type.shouldCreateStub(variables.get(0).getNode()));
    // b's statement sits inside a function body, so no stub is made for it.
    assertFalse(type.shouldCreateStub(variables.get(1).getNode()));
    // The type is passed in explicitly, and the element to stub comes from construct on a's node.
    JSQualifiedStub<?> stub = roundTrip(type, type.construct(variables.get(0).getNode()), new JSFileStubImpl((JSFile)file, file.getLanguage(), null),
                                        new ArrayList<>());
    // A file-level variable's qualified name is just its own name.
    assertEquals("a", stub.getQualifiedName());
    assertEquals("a", ((JSVariable)stub.createPsi()).getName());
  }

  /** Makes the element's stub by its node type, writes and reads it back, and indexes the read stub into the keys. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static <S extends StubElement<?>> S roundTrip(PsiElement element, StubElement<?> parent, List<Object> keys) throws Exception {
    // Uses the node's own element type, so the element must have a stub element type or this cast
    // fails.
    return roundTrip((IStubElementType<?, ?>)element.getNode().getElementType(), element, parent, keys);
  }

  /**
   * Raw types let one helper serve every stub type; the caller picks S, and a wrong pick fails
   * with a ClassCastException at the caller's assignment.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static <S extends StubElement<?>> S roundTrip(IStubElementType type, PsiElement element, StubElement<?> parent, List<Object> keys) throws Exception {
    // createStub is reached through JSStubElementType, so a type from another family fails here.
    StubElement stub = ((JSStubElementType)type).createStub(element, parent);
    StubOutputStream out = new StubOutputStream();
    // serialize and deserialize must agree field by field; a field written but not read back, or
    // read in another order, shows up as a wrong value in the read stub.
    type.serialize(stub, out);
    // Reads back exactly the bytes just written, under the same parent, so what comes back is a
    // separate copy and not the original stub.
    StubElement read = type.deserialize(new StubInputStream(new ByteArrayInputStream(out.toByteArray())), parent);
    // Each index entry is appended as two items, the key and then the value.
    type.indexStub(read, (key, value) -> { keys.add(key); keys.add(value); });
    // The cast is unchecked and only takes effect at the caller's assignment.
    return (S)read;
  }
}
