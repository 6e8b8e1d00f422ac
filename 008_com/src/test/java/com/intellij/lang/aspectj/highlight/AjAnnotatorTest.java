package com.intellij.lang.aspectj.highlight;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import host.Launcher;
import host.Registry;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AjAnnotatorTest {
  /** The host's highlighting of an AspectJ file runs the registered annotator: a nested aspect that is not static is an error, a static one is not; so is a generic aspect that is not abstract. */
  @Test
  void nestedAspectMustBeStatic() throws Exception {
    Launcher.load();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("Outer.aj", AspectJLanguage.INSTANCE,
      "aspect Outer {\n  aspect Inner {}\n  static aspect Fine {}\n}\npublic aspect Shop<T> {}\npublic abstract aspect Base<T> {}\n");

    List<String> problems = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).stream()
      .map(pair -> file.getText().substring(pair.second.startOffset, pair.second.endOffset) + ": " + pair.second.getDescription())
      .toList();
    assertEquals(List.of("Inner: A nested aspect must be static", "Shop: Only an abstract aspect can have type parameters"), problems);
  }
}
