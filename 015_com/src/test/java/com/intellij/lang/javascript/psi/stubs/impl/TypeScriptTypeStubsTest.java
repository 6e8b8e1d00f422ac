/*
 * Checks that a TypeScript typeof type, a string literal type and two export assignments come back
 * intact after being stored as stubs and rebuilt. The test writes a small .ts file to disk, finds
 * each node in its parsed tree and passes it to roundTrip. roundTrip uses the node's own element
 * type for every step: create the stub, serialize it to bytes, deserialize those bytes and build a
 * new element. The assertions then compare what the rebuilt element reports with the source text.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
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

class TypeScriptTypeStubsTest {
  /** The job: a type node's stub, made by its node type, written and read back through that type, makes an element that answers as the parsed one. */
  @Test
  void typeStubsRoundTripThroughTheirNodeTypes() throws Exception {
    // Every report the host launcher returns must list no failures before the project and its
    // registries are used; the report's text becomes the failure message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("a.ts");
    // The text holds exactly one typeof type (of c) and one literal type ('lit'), plus two export
    // assignments, one of a name and one of a number.
    Files.writeString(path, "let c = 1;\nlet d: typeof c;\nlet e: 'lit';\nexport = c;\nexport = 2;\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals("c", ((TypeScriptTypeofType)roundTrip(PsiTreeUtil.findChildOfType(file, TypeScriptTypeofType.class))).getReferenceText());
    // The inner text drops the quotes: 'lit' gives "lit".
    assertEquals("lit", ((TypeScriptLiteralType)roundTrip(PsiTreeUtil.findChildOfType(file, TypeScriptLiteralType.class))).getInnerText());
    // an export assignment keeps the exported name, and the type (with its flags) where the value has one
    List<TypeScriptExportAssignment> exports = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, TypeScriptExportAssignment.class));
    // The children come in document order, so index 0 is "export = c": its stub keeps the
    // reference c and, as asserted next, no type.
    TypeScriptExportAssignment named = (TypeScriptExportAssignment)roundTrip(exports.get(0));
    assertEquals("c", named.getInitializerReference());
    assertNull(named.getJSType());
    // Index 1 is "export = 2": its rebuilt type must be equivalent to the parsed element's type,
    // with the type's text as the failure message.
    JSType type = ((TypeScriptExportAssignment)roundTrip(exports.get(1))).getJSType();
    assertNotNull(type);
    assertTrue(exports.get(1).getJSType().isEquivalentTo(type, null), type.getTypeText());
  }

  /**
   * The raw casts let one helper serve any stubbed node, whatever its stub type; the stub is made
   * and read back with a null parent, so only what the element type itself writes reaches the new
   * element. assertNotSame makes sure the result is a newly built element and not the input handed
   * back.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static PsiElement roundTrip(PsiElement element) throws Exception {
    IStubElementType type = (IStubElementType)element.getNode().getElementType();
    StubElement stub = ((com.intellij.lang.javascript.psi.JSStubElementType)type).createStub(element, null);
    StubOutputStream out = new StubOutputStream();
    type.serialize(stub, out);
    StubElement read = type.deserialize(new StubInputStream(new ByteArrayInputStream(out.toByteArray())), null);
    PsiElement psi = type.createPsi(read);
    assertNotSame(element, psi);
    return psi;
  }
}
