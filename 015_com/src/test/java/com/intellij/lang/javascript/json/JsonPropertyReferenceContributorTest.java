/*
 * Checks the reference that the registered reference providers give a JSON property's name. Asked
 * about a JSON property named version, the providers must give exactly one reference. That
 * reference must accept a qualified JavaScript access and an object-literal property with the same
 * name, and refuse a bare variable and a property with another name. JavaScript elements come from
 * a parsed file and are found by offset through the helper find.
 */
package com.intellij.lang.javascript.json;

import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonPropertyReferenceContributorTest {
  /** The job: a JSON property's name refers to the same-named JavaScript properties: a qualified reference or an object literal's property, not a bare variable. */
  @Test
  void jsonPropertyRefersToSameNamedJavaScriptProperties() throws Exception {
    Launcher.load();
    // the stand-in host parses no JSON: the property is given as the host's JSON code model would give it
    JsonProperty version = new JsonProperty() {
      @Override public String getName() { return "version"; }
    };
    // Asks every registered provider for references on the property.
    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(version);
    assertEquals(1, references.length);
    PsiReference reference = references[0];

    // The first version is qualified by pkg, the second stands alone, and the third is a key of an
    // object literal next to name.
    String text = "pkg.version = 1;\nversion = 2;\nvar o = {version: 3, name: 4};\n";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
    // indexOf finds the first occurrence of version, the one after pkg.
    JSReferenceExpression qualified = find(file, JSReferenceExpression.class, text.indexOf("version"));
    JSReferenceExpression bare = find(file, JSReferenceExpression.class, text.indexOf("version = 2"));
    JSProperty property = find(file, JSProperty.class, text.indexOf("version: 3"));
    JSProperty other = find(file, JSProperty.class, text.indexOf("name: 4"));

    assertTrue(reference.isReferenceTo(qualified));
    // A bare variable with the same name is refused.
    assertFalse(reference.isReferenceTo(bare));
    assertTrue(reference.isReferenceTo(property));
    // The name property of the same literal is refused, since its name differs.
    assertFalse(reference.isReferenceTo(other));
  }

  private static <T extends PsiElement> T find(PsiFile file, Class<T> type, int offset) {
    // Walks up from the leaf at offset to the nearest element of the type; passing false for
    // strict lets the leaf itself match.
    return PsiTreeUtil.getParentOfType(file.findElementAt(offset), type, false);
  }
}
