/*
 * Exercises the websocket reference contributor on real Java source in a module folder. It covers
 * path literal placeholders, PathParam literals, completion of placeholder names, and a rename
 * that rewrites a placeholder together with its PathParam. The PathParam annotation is written as
 * source beside the endpoint so its value resolves. Each test disposes its module in finally.
 */
package com.intellij.websocket.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * An endpoint class of Java text in a module folder: the registered contributor gives the @ServerEndpoint path literal its
 * placeholder references (and no other annotation's literal), and the @PathParam literal a reference over its text
 * inside the quotes, which the file finds at an offset there.
 */
class WebSocketJavaTextReferencesTest {
  @Test
  void endpointPathAndPathParamLiteralsGetTheirReferences(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("javax/websocket/server")).resolve("PathParam.java"),
                        "package javax.websocket.server; public @interface PathParam { String value(); }");
      Path source = Files.writeString(dir.resolve("Chat.java"), """
        package chat;
        import javax.websocket.server.ServerEndpoint;
        import javax.websocket.server.PathParam;
        @ServerEndpoint("/chat/{room}")
        public class Chat {
          @SuppressWarnings("/not/{path}")
          public void open(@PathParam("room") String room) {}
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Literals are keyed by their text with the quotes included. toMap throws on equal keys, so
      // this works only because the three literals here differ.
      Map<String, PsiLiteralExpression> literals = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).stream()
        .collect(Collectors.toMap(PsiLiteralExpression::getText, l -> l));

      PsiReference[] path = literals.get("\"/chat/{room}\"").getReferences();
      // Filtering by type keeps the check to this contributor's references and ignores any others
      // on the literal.
      assertEquals(List.of("room"), Arrays.stream(path).filter(WebSocketPathReference.class::isInstance)
        .map(r -> ((WebSocketPathReference)r).getName()).toList());
      // completion offers the @PathParam names of the endpoint's parameters
      assertEquals(List.of("room"), Arrays.stream(Arrays.stream(path).filter(WebSocketPathReference.class::isInstance).findFirst().orElseThrow().getVariants())
        .map(v -> ((LookupElementBuilder)v).getLookupString()).toList());
      // The same placeholder syntax inside SuppressWarnings gets no path reference, so only the
      // endpoint annotation's value qualifies.
      assertFalse(Arrays.stream(literals.get("\"/not/{path}\"").getReferences()).anyMatch(WebSocketPathReference.class::isInstance));

      PsiLiteralExpression param = literals.get("\"room\"");
      PsiReference reference = Arrays.stream(param.getReferences()).filter(WebSocketPathParamReference.class::isInstance).findFirst().orElseThrow();
      // In the literal "room", the opening quote is at 0 and the letters are at 1 through 4. The
      // end is exclusive, so the range (1, 5) covers exactly room.
      assertEquals(new TextRange(1, 5), reference.getRangeInElement());
      // Two characters past the literal's start is the letter o, inside that range, so
      // findReferenceAt should land on the PathParam reference.
      int inside = param.getTextRange().getStartOffset() + 2;
      assertInstanceOf(WebSocketPathParamReference.class, file.findReferenceAt(inside));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** Renaming a path variable writes its @PathParam too; another method's {row} and a plain "row" stay. */
  @Test
  void renamingAPathVariableRenamesItsPathParam(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("crane", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("javax/websocket/server")).resolve("PathParam.java"),
                        "package javax.websocket.server; public @interface PathParam { String value(); }");
      Path source = Files.writeString(dir.resolve("Crane.java"), """
        import javax.websocket.server.ServerEndpoint;
        import javax.websocket.server.PathParam;
        @ServerEndpoint("/crane/{row}/{bay}")
        public class Crane {
          public void lift(String m, @PathParam("row") String row, @PathParam("bay") int bay) { String s = "row"; }
          public void other() { String t = "/x/{row}"; }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // The first literal in tree order is the ServerEndpoint path, because no string appears
      // before it in the file.
      PsiLiteralExpression path = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).iterator().next();
      // This takes the reference for the row placeholder, the first placeholder in the path, and
      // resolves it to the element that stands for that variable.
      PsiReference row = Arrays.stream(path.getReferences()).filter(WebSocketPathReference.class::isInstance).findFirst().orElseThrow();
      // Searching comments and text occurrences is off, so only real references are rewritten.
      // That is why the plain "row" string stays as it is.
      new RenameProcessor(Registry.project(), row.resolve(), "lane", false, false).run();
      // In the expected text, the placeholder and the matching PathParam value become lane. The
      // parameter named row, the string "row" and other's {row} literal are unchanged.
      assertEquals("""
        import javax.websocket.server.ServerEndpoint;
        import javax.websocket.server.PathParam;
        @ServerEndpoint("/crane/{lane}/{bay}")
        public class Crane {
          public void lift(String m, @PathParam("lane") String row, @PathParam("bay") int bay) { String s = "row"; }
          public void other() { String t = "/x/{row}"; }
        }
        """, Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
