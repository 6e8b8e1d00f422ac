/*
 * Tests the visitor that colours TypeScript keywords and primitive types. highlight parses a
 * TypeScript snippet and hands every element to the visitor in a preorder walk. It then turns each
 * entry the visitor put into a HighlightInfoHolder into "text=key" for comparison.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.highlighting.TypeScriptHighlighter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptKeywordHighlighterVisitorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Each keyword coloured, as "text=key", in the order of the walk. */
  private static List<String> highlight(String text) {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    // The visitor fills this holder, and it is read back by index in the order entries were added.
    HighlightInfoHolder holder = new HighlightInfoHolder(file);
    walk(file, new TypeScriptKeywordHighlighterVisitor(holder));
    List<String> result = new ArrayList<>();
    for (int i = 0; i < holder.size(); i++) {
      HighlightInfo info = holder.get(i);
      // The covered text is cut from the original string by the entry's offsets, which match since
      // the file was parsed from that string; the key is the forced attributes key's external
      // name, e.g. TS.KEYWORD.
      result.add(text.substring(info.startOffset, info.endOffset) + "=" + info.getForcedTextAttributesKey().getExternalName());
    }
    return result;
  }

  private static void walk(PsiElement element, TypeScriptKeywordHighlighterVisitor visitor) {
    // The element is visited before its children, and children are taken in sibling order, so
    // results follow the source.
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, visitor);
  }

  /** The job: TypeScript-only keywords (type, keyof, declare, readonly) get TypeScript's keyword colour. */
  @Test
  void typeScriptKeywords() {
    // In "type A = keyof B;" only type and keyof are coloured; A and B produce no entry.
    assertEquals(List.of("type=TS.KEYWORD", "keyof=TS.KEYWORD"), highlight("type A = keyof B;"));
    // Entries starting with "class" are dropped, so only declare and readonly are compared.
    assertEquals(List.of("declare=TS.KEYWORD", "readonly=TS.KEYWORD"),
                 highlight("declare class C { readonly x; }").stream().filter(s -> !s.startsWith("class")).toList());
  }

  /** Primitive types get the primitive colour. */
  @Test
  void primitiveTypes() {
    assertEquals(List.of("any=TS.PRIMITIVE.TYPES"), highlight("let n: any;"));
  }
}
