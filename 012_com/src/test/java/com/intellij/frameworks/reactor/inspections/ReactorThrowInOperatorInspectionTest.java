/*
 * Each test creates a module in a temporary directory, writes stub Reactor classes at their
 * package paths next to a Java source, looks up an inspection or intention among the registered
 * extensions, and checks what it reports or the text left after it runs. The stub bodies only
 * return null, because the sources are analysed and never run. Each module is disposed in finally,
 * so a failed assertion still removes it.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.frameworks.reactor.intention.collapse.CollapseFiltersWithPreviousIntention;
import com.intellij.frameworks.reactor.intention.collapse.CollapseMapsWithPreviousIntention;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered throw-in-operator inspection over Java text in a module with Reactor's Flux: the throw inside the lambda
 * given to Flux's handle is reported; one inside a lambda given to a method of another class is not. Its fix replaces the
 * throw in the lambda given to Flux's flatMap. The registered collapse-maps intention merges a map into the map before it,
 * and the collapse-filters intention a filter into the filter before it, where both lambdas name their parameter alike.
 */
class ReactorThrowInOperatorInspectionTest {
  @Test
  void throwInsideAFluxHandleLambdaIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("reactive", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      // The Flux stub declares only just and handle, the two Flux calls made in Orders.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T data) { return null; }
          public final <R> Flux<R> handle(java.util.function.BiConsumer<? super T, SynchronousSink<R>> handler) { return null; }
        }
        """);
      // Orders declares its own static handle taking the same lambda shape, so the two throws
      // differ only in which class's handle receives the lambda.
      Path source = Files.writeString(dir.resolve("Orders.java"), """
        import reactor.core.publisher.Flux;
        class Orders {
          static void handle(java.util.function.BiConsumer<Object, Object> handler) {}
          void run() {
            Flux.just(1).handle((item, sink) -> { throw new IllegalStateException("in flux"); });
            Orders.handle((item, sink) -> { throw new IllegalStateException("elsewhere"); });
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Filters on ReactorThrowInOperatorInspection but casts to LocalInspectionTool, because only
      // processFile is called on it.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(ReactorThrowInOperatorInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // processFile returns every problem for the file; mapping each to its element text makes the
      // comparison cover both how many problems there are and where each one sits.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      // The expected text is the whole throw statement with its semicolon, so the problem sits on
      // the statement, not on the exception expression.
      assertEquals(List.of("throw new IllegalStateException(\"in flux\");"), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * The job: the fix of a throw in the lambda given to Flux's flatMap, named by its text, puts a returned Flux.error in its
   * place; in a handle lambda, a throw under an {@code if} becomes the sink's error and a return, inside the {@code if}.
   */
  @Test
  void fixReplacesAThrowInAFluxFlatMapLambda(@TempDir Path dir) throws Exception {
    // This test also checks what load returns: the entry for 012_com must have an empty failed
    // list before any lookup.
    assertEquals(List.of(), Launcher.load().stream().filter(r -> r.part.equals("012_com")).findFirst().orElseThrow().failed);
    Project project = Registry.project();
    ModuleManager modules = ModuleManager.getInstance(project);
    Module module = modules.newModule("mapping", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      // error is declared because the expected fixed text calls it, and handle because the second
      // source uses it.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T data) { return null; }
          public static <T> Flux<T> error(Throwable error) { return null; }
          public final <R> Flux<R> flatMap(java.util.function.Function<? super T, ? extends Flux<? extends R>> mapper) { return null; }
          public final <R> Flux<R> handle(java.util.function.BiConsumer<? super T, SynchronousSink<R>> handler) { return null; }
        }
        """);
      // SynchronousSink with next and error backs the sink parameter of the handle lambda in
      // Parcels.java.
      Files.writeString(dir.resolve("reactor/core/publisher/SynchronousSink.java"), """
        package reactor.core.publisher;
        public interface SynchronousSink<T> { void next(T t); void error(Throwable e); }
        """);
      Path source = Files.writeString(dir.resolve("Orders.java"), """
        import reactor.core.publisher.Flux;
        class Orders {
          Flux<Integer> run() {
            return Flux.just(1).flatMap(item -> { throw new IllegalStateException("in map"); });
          }
        }
        """);
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByNioFile(source);
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(ReactorThrowInOperatorInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // get(0) takes the first problem; the throw in the flatMap lambda is the only throw in
      // Orders.java.
      ProblemDescriptor problem = inspection.processFile(PsiManager.getInstance(project).findFile(virtualFile), InspectionManager.getInstance(project)).get(0);
      // The first fix of the problem; its name is checked before it is applied.
      LocalQuickFix fix = problem.getFixes()[0];
      assertEquals("Replace the throw statement", fix.getName());

      // After applyFix the file is found again through its VirtualFile and its whole text is
      // compared, so any change beyond the throw also fails the test.
      fix.applyFix(project, problem);
      // The throw becomes a return of Flux.error with the same exception, written with the fully
      // qualified class name even though Flux is imported; the braces of the block lambda stay.
      assertEquals("""
        import reactor.core.publisher.Flux;
        class Orders {
          Flux<Integer> run() {
            return Flux.just(1).flatMap(item -> { return reactor.core.publisher.Flux.error(new IllegalStateException("in map")); });
          }
        }
        """, PsiManager.getInstance(project).findFile(virtualFile).getText());

      // A second source in the same module, checked with the same inspection instance after the
      // first fix has been applied.
      VirtualFile handling = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Parcels.java"), """
        import reactor.core.publisher.Flux;
        class Parcels {
          Flux<Integer> run() {
            return Flux.just(1).handle((v, sink) -> { if (v > 9) throw new IllegalStateException(); sink.next(v); });
          }
        }
        """));
      // Again the first problem and its first fix, this time for a throw that is the unbraced body
      // of an if.
      problem = inspection.processFile(PsiManager.getInstance(project).findFile(handling), InspectionManager.getInstance(project)).get(0);
      problem.getFixes()[0].applyFix(project, problem);
      // The fix adds braces to the if, so sink.error with the exception and a return both run only
      // under v > 9, and sink.next(v) stays after the if: v = 10 reaches sink.error and returns, v
      // = 5 goes on to sink.next.
      assertEquals("""
        import reactor.core.publisher.Flux;
        class Parcels {
          Flux<Integer> run() {
            return Flux.just(1).handle((v, sink) -> { if (v > 9) { sink.error(new IllegalStateException()); return; } sink.next(v); });
          }
        }
        """, PsiManager.getInstance(project).findFile(handling).getText());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void collapseMapsIntentionMergesASecondMapIntoTheFirst(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    ModuleManager modules = ModuleManager.getInstance(project);
    Module module = modules.newModule("collapsing", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T... data) { return null; }
          public final <R> Flux<R> map(java.util.function.Function<? super T, ? extends R> mapper) { return null; }
        }
        """);
      // The two map lambdas use different parameter names, x and y.
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Doubling.java"), """
        import reactor.core.publisher.Flux;
        class Doubling {
          Flux<Integer> run() {
            return Flux.just(1, 2).map(x -> x + 1).map(y -> y * 2);
          }
        }
        """));
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // map appears only in the two calls, so lastIndexOf lands on the second call's name;
      // findElementAt gives the leaf at that offset, which is the element the intention is checked
      // and run on.
      PsiElement secondMap = psiFile.findElementAt(psiFile.getText().lastIndexOf("map"));
      // Intentions come from the IntentionAction extensions; the cast to
      // PsiElementBaseIntentionAction gives the element-taking isAvailable and invoke, both called
      // with a null editor.
      PsiElementBaseIntentionAction intention = Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream()
        .filter(CollapseMapsWithPreviousIntention.class::isInstance).map(PsiElementBaseIntentionAction.class::cast).findFirst().orElseThrow();
      assertTrue(intention.isAvailable(project, null, secondMap));

      intention.invoke(project, null, secondMap);
      // The merged lambda keeps the first parameter x and returns the second body with y replaced
      // by the parenthesised first body, so x + 1 then * 2 becomes (x + 1) * 2, mapping 1 to 4 and
      // 2 to 6 as the chain did; contains pins only this line.
      assertTrue(PsiManager.getInstance(project).findFile(file).getText().contains("return Flux.just(1, 2).map(x -> { return (x + 1) * 2; });"));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * SEPARATE_THREAD runs the test body on another thread, so a run longer than 60 seconds is
   * abandoned and the test fails instead of waiting.
   */
  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void collapseFiltersIntentionJoinsLambdasWithLikeNamedParameters(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    ModuleManager modules = ModuleManager.getInstance(project);
    Module module = modules.newModule("filtering", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T... data) { return null; }
          public final Flux<T> filter(java.util.function.Predicate<? super T> predicate) { return null; }
        }
        """);
      // Both filter lambdas name their parameter n, the case the intention is checked on here.
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Middle.java"), """
        import reactor.core.publisher.Flux;
        class Middle {
          Flux<Integer> run() {
            return Flux.just(1, 2, 3).filter(n -> n > 1).filter(n -> n < 3);
          }
        }
        """));
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // filter appears only in the two calls, so lastIndexOf lands on the second call's name.
      PsiElement secondFilter = psiFile.findElementAt(psiFile.getText().lastIndexOf("filter"));
      PsiElementBaseIntentionAction intention = Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream()
        .filter(CollapseFiltersWithPreviousIntention.class::isInstance).map(PsiElementBaseIntentionAction.class::cast).findFirst().orElseThrow();
      assertTrue(intention.isAvailable(project, null, secondFilter));

      intention.invoke(project, null, secondFilter);
      // The merged predicate joins the two conditions with &&, each in parentheses, first
      // condition first: of 1, 2 and 3 only 2 passes, as with the chained filters.
      assertTrue(PsiManager.getInstance(project).findFile(file).getText().contains("return Flux.just(1, 2, 3).filter(n -> (n > 1) && (n < 3));"));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
