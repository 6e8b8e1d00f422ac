/*
 * Looks up the registered service completion contributor and feeds it a method entry whose display
 * parts are built by hand. It then renders the lookup element to check that the shown name,
 * parameter list and return type come from those parts.
 */
package com.intellij.lang.typescript.compiler.languageService.ide;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse.CompletionEntryDetail;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSymbolDisplayPart;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeScriptLanguageServiceCompletionContributorTest {
  /** The job: a service-only method entry is shown with the signature and return type read from its display parts. */
  @Test
  void showsTheServiceEntrysSignature() throws Exception {
    Launcher.load();
    // The contributor is taken from the registered completion extensions, so this also checks that
    // it is registered; the test fails if none matches.
    TypeScriptLanguageServiceCompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(TypeScriptLanguageServiceCompletionContributor.class::isInstance)
      .map(TypeScriptLanguageServiceCompletionContributor.class::cast).findFirst().orElseThrow();
    CompletionEntryDetail entry = new CompletionEntryDetail();
    entry.name = "foo";
    entry.kind = "method";
    // Alternating kind and text pairs; joined, the texts read "(method) foo(x: number): string".
    String[] parts = {"punctuation", "(", "text", "method", "punctuation", ")", "space", " ", "methodName", "foo",
      "punctuation", "(", "parameterName", "x", "punctuation", ":", "space", " ", "keyword", "number", "punctuation", ")",
      "punctuation", ":", "space", " ", "keyword", "string"};
    // Each part takes two array slots, so the 28 entries yield 14 parts.
    entry.displayParts = new TypeScriptSymbolDisplayPart[parts.length / 2];
    for (int i = 0; i < parts.length; i += 2) {
      TypeScriptSymbolDisplayPart part = entry.displayParts[i / 2] = new TypeScriptSymbolDisplayPart();
      part.kind = parts[i];
      part.text = parts[i + 1];
    }
    LookupElement element = contributor.createLookupElementImpl(entry, null);
    LookupElementPresentation presentation = new LookupElementPresentation();
    element.renderElement(presentation);
    // Only the joined string is compared, so how the text splits between item, tail and type may
    // vary. The "(method)" prefix and the colon before the return type must not appear in it.
    assertEquals("foo(x: number) string", presentation.getItemText() + presentation.getTailText() + " " + presentation.getTypeText());
  }
}
