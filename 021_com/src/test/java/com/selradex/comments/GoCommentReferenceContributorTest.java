/*
 * Builds an in-memory Go file whose top level is one doc comment followed by a function Parse, a
 * type Config and a method Validate on *Config. The first test checks that the reference providers
 * link words of the comment to those declarations. The second checks that the registered
 * highlighting pass marks the same words with the comment-reference color. Both tests go through
 * parse, which loads the plug-in, turns comment references on with a system property and sets the
 * shared static file; each test clears the property in finally.
 */
package com.selradex.comments;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.selradex.StandInTree;
import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoCommentReferenceContributorTest {
  /** The file's top level: its elements are the file's children and have the file as parent. */
  static GoFile file;

  /**
   * Only groups the top-level children under one parent; the file answers getChildren and
   * getFirstChild from it.
   */
  static class TopLevel extends StandInTree.Element {
  }

  /**
   * Reports the shared static file as its containing file, so lookups from the comment reach the
   * file's top level.
   */
  static class Comment extends StandInTree.Element implements PsiComment {
    @Override
    public PsiFile getContainingFile() {
      return file;
    }
  }

  /**
   * Its name is its whole text, and its parent is the file rather than the TopLevel group.
   */
  static class Function extends StandInTree.Element implements GoFunctionDeclaration {
    @Override
    public String getName() {
      return getText();
    }

    @Override
    public PsiElement getParent() {
      return file;
    }
  }

  static class Spec extends StandInTree.Element implements GoTypeSpec {
    @Override
    public String getName() {
      return getText();
    }

    @Override
    public PsiElement getParent() {
      return file;
    }
  }

  /**
   * The receiver is the first child and the name the last: in the tree built by parse, that is the
   * Receiver over *Config and "Validate".
   */
  static class Method extends Function implements GoMethodDeclaration {
    @Override
    public GoReceiver getReceiver() {
      return (GoReceiver)getFirstChild();
    }

    @Override
    public String getName() {
      // Overrides Function's whole-text name, which here would be "*ConfigValidate".
      return getLastChild().getText();
    }
  }

  static class Receiver extends StandInTree.Element implements GoReceiver {
    @Override
    public GoType getType() {
      return (GoType)getFirstChild();
    }
  }

  static class Type extends StandInTree.Element implements GoType {
  }

  /**
   * The job: in the doc comment of a top-level function, words that name the file's declarations get references to
   * them, and so do the words of a chain "Type.Method"; other words and the names of other packages get none.
   */
  @Test
  void linksNamesInDocComments(@TempDir Path dir) throws Exception {
    Comment comment = parse(dir);
    List<String> references = new ArrayList<>();
    try {
      for (PsiReference reference : ReferenceProvidersRegistry.getReferencesFromProviders(comment)) {
        PsiElement target = reference.resolve();
        // Each entry is the referring word, cut from the comment text by the reference's range,
        // then the text of its target, or null when it does not resolve.
        references.add(reference.getRangeInElement().substring(comment.getText()) + " -> " + (target == null ? null : target.getText()));
      }
    }
    finally {
      System.clearProperty("go.comment.references.enabled");
    }
    // Config appears twice, once for "a Config" and once in "Config.Validate"; Validate's target
    // text is its receiver type and name with nothing between. Words such as fmt, Println and
    // reads get no entry.
    assertEquals(List.of("Parse -> Parse", "Config -> Config", "Config -> Config", "Validate -> *ConfigValidate"), references);
  }

  /** The job: the registered highlighting pass puts a highlight on each word of a doc comment that refers to a declaration. */
  @Test
  void highlightsTheReferencesInComments(@TempDir Path dir) throws Exception {
    Comment comment = parse(dir);
    try {
      TextEditorHighlightingPassFactory factory = TextEditorHighlightingPassRegistrar.getInstance(Registry.project()).getFactories().stream()
        .filter(GoCommentReferenceHighlighterFactory.class::isInstance).findFirst().orElseThrow();
      // Highlights are read back below through this same document.
      Document document = PsiDocumentManager.getInstance(Registry.project()).getDocument(file);
      TextEditorHighlightingPass pass = factory.createHighlightingPass(file, new Editor() {
        @Override
        public Document getDocument() {
          return document;
        }
      });
      // Collect runs first; apply then installs what it found into the document's highlights.
      pass.doCollectInformation(new EmptyProgressIndicator());
      pass.doApplyInformationToEditor();
      List<String> highlighted = new ArrayList<>();
      for (HighlightInfo info : UpdateHighlightersUtil.getHighlights(document)) {
        // Every highlight must carry the comment-reference key, so a highlight of any other kind
        // fails here.
        assertEquals(GoSyntaxHighlightingColors.COMMENT_REFERENCE, info.type.getAttributesKey());
        // The offsets can index the comment text directly because the comment is the first child
        // of a root at offset 0.
        highlighted.add(comment.getText().substring(info.startOffset, info.endOffset));
      }
      assertEquals(List.of("Parse", "Config", "Config", "Validate"), highlighted);
    }
    finally {
      System.clearProperty("go.comment.references.enabled");
    }
  }

  /** A Go file in the folder whose top level is a doc comment and the declarations it names; gives the comment. */
  private static Comment parse(Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Set before the declarations are built and the providers run; both tests clear it in their
    // finally.
    System.setProperty("go.comment.references.enabled", "true");
    // The comment is one leaf holding the whole line, so reference ranges are offsets into that
    // text.
    Comment comment = new Comment().with("// Parse reads a Config; see Config.Validate and fmt.Println.");
    Function parse = new Function().with("Parse");
    Spec config = new Spec().with("Config");
    Method validate = new Method().with(new Receiver().with(new Type().with("*Config")), "Validate");
    // Only a newline leaf separates the comment from Parse; the three declarations follow with no
    // separators.
    TopLevel top = new TopLevel().with(comment, "\n", parse, config, validate);
    // A real file with a package clause is written so that the GoFile below has a real view
    // provider.
    PsiFile plain = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("parse.go"), "package parse\n")));
    // Assigned to the static field read by Comment.getContainingFile and by the declarations'
    // getParent, so parse must run before references are asked for.
    file = new GoFile(plain.getViewProvider()) {
      @Override
      public PsiElement[] getChildren() {
        return top.getChildren();
      }

      @Override
      public PsiElement getFirstChild() {
        return top.getFirstChild();
      }
    };
    return comment;
  }
}
