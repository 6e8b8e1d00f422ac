/*
 * Checks the AspectJ keyword completion contributor in three places: at a file's top level after
 * the package line, inside an aspect body, and after declare. Each case writes a real .aj file
 * into the temporary folder of a new module and finds the element just before the caret. It then
 * calls the contributor's fillCompletionVariants directly with hand-made parameters. The offered
 * lookup strings are compared as ordered lists, so the order in which the contributor adds them
 * matters.
 */
package com.intellij.lang.aspectj.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AjKeywordCompletionContributorTest {
  /** The registered keyword completion offers AspectJ's keywords where a file, an aspect body and a declare statement go on. */
  @Test
  void offersTheKeywordsOfThePosition(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module is rooted at the temporary folder so the written files belong to it; the finally
    // block disposes of it even when an assertion fails.
    Module module = modules.newModule("shop", dir);
    try {
      assertEquals(List.of("privileged", "aspect"), offered(dir, "Top.aj", "package shop;\nasp", "asp"));
      // Inside an aspect body, declare is offered after privileged and aspect.
      assertEquals(List.of("privileged", "aspect", "declare"), offered(dir, "Body.aj", "aspect Body {\n  decl\n}\n", "decl"));
      assertEquals(List.of("parents", "warning", "error", "soft", "precedence", "@type", "@method", "@constructor", "@field"),
                   offered(dir, "Declare.aj", "aspect Declare {\n  declare par\n}\n", "par"));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Writes text to dir/name and loads its PSI through the local file system. Returns the lookup
   * strings the contributor adds for a caret placed right after the first occurrence of prefix.
   */
  private static List<String> offered(Path dir, String name, String text, String prefix) throws Exception {
    PsiFile file = PsiManager.getInstance(Registry.project())
      .findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text)));
    // For "aspect Body {\n  decl\n}\n", indexOf("decl") is 16, so offset is 20 and the position is
    // the element at 19, which holds the prefix's last letter.
    int offset = text.indexOf(prefix) + prefix.length();
    // The caret is at the end of the word; findElementAt(offset) would land on the character after
    // it, so offset - 1 is used.
    PsiElement position = file.findElementAt(offset - 1);
    // Only these four accessors are overridden; the original and the current position are the same
    // element.
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiElement getOriginalPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
      @Override public int getOffset() { return offset; }
    };
    CompletionResultSet result = new CompletionResultSet().withPrefixMatcher(prefix);
    // Finds the registered AjKeywordCompletionContributor among the completion contributor
    // extensions and fills result directly.
    Registry.<Object>extensions("com.intellij.completion.contributor").stream().filter(AjKeywordCompletionContributor.class::isInstance)
      .map(CompletionContributor.class::cast).findFirst().orElseThrow().fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }
}
