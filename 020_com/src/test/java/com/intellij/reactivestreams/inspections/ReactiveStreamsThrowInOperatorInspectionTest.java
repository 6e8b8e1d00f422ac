/*
 * Runs the registered inspection and intentions against small Java sources written to disk. Each
 * test loads the host with Launcher.load, creates a module on a JUnit temporary directory and
 * writes just enough library classes for the calls to resolve. It then picks the tool out of the
 * registry's extensions by its class. Results are checked either through the problems that
 * processFile returns or through the file text after a fix or intention has run. The module is
 * disposed in a finally block, so the shared project drops it even when an assertion fails.
 */
package com.intellij.reactivestreams.inspections;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.reactivestreams.intentions.CollapseMapsWithPreviousIntention;
import com.intellij.reactivestreams.reactor.intention.collapse.ReactorFilterAndMapToHandleIntention;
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
 * The registered throw-in-operator inspection over Java text in a module with RxJava 2: a throw in the lambda given to
 * Observable's flatMap (an operator, the lambda returns a source), one given to its static create (a factory, the
 * lambda takes an emitter) and one given to Flowable's generate (the emitter is the generator's second type argument)
 * are reported, each with its quick fix, and a throw outside any operator is not; in a module with Reactor, the fix
 * replaces the throw in the lambda given to Flux's flatMap, the registered collapse-maps intention merges a map into the
 * map before it, and the filter-and-map-to-handle intention makes one handle of a filter and a map whose lambdas name their
 * parameter alike.
 */
class ReactiveStreamsThrowInOperatorInspectionTest {
  @Test
  void throwsInRxJavaLambdasAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module is given the temporary directory, so the library classes written below and
    // Rx.java are sources of this one module.
    Module module = modules.newModule("rxjava", dir);
    try {
      // Files.writeString does not create parent directories, so the functions package must exist
      // first; creating it also creates io/reactivex for the other classes.
      Files.createDirectories(dir.resolve("io/reactivex/functions"));
      // Flowable.generate takes the emitter as the second type argument of its BiConsumer, and the
      // expected result reports it as a factory.
      Files.writeString(dir.resolve("io/reactivex/Flowable.java"), """
        package io.reactivex;
        public abstract class Flowable<T> {
          public static <T, S> Flowable<T> generate(java.util.concurrent.Callable<S> initialState, io.reactivex.functions.BiConsumer<S, Emitter<T>> generator) { return null; }
        }
        """);
      Files.writeString(dir.resolve("io/reactivex/functions/BiConsumer.java"),
                        "package io.reactivex.functions; public interface BiConsumer<T1, T2> { void accept(T1 t1, T2 t2) throws Exception; }");
      Files.writeString(dir.resolve("io/reactivex/ObservableSource.java"), "package io.reactivex; public interface ObservableSource<T> {}");
      Files.writeString(dir.resolve("io/reactivex/Emitter.java"), "package io.reactivex; public interface Emitter<T> { void onError(Throwable t); }");
      Files.writeString(dir.resolve("io/reactivex/ObservableEmitter.java"), "package io.reactivex; public interface ObservableEmitter<T> extends Emitter<T> {}");
      Files.writeString(dir.resolve("io/reactivex/ObservableOnSubscribe.java"),
                        "package io.reactivex; public interface ObservableOnSubscribe<T> { void subscribe(ObservableEmitter<T> emitter) throws Exception; }");
      Files.writeString(dir.resolve("io/reactivex/functions/Function.java"),
                        "package io.reactivex.functions; public interface Function<T, R> { R apply(T t) throws Exception; }");
      // Observable implements ObservableSource, so it meets the result type that flatMap's mapper
      // must return; just gives the chain a receiver.
      Files.writeString(dir.resolve("io/reactivex/Observable.java"), """
        package io.reactivex;
        public abstract class Observable<T> implements ObservableSource<T> {
          public static <T> Observable<T> just(T item) { return null; }
          public static <T> Observable<T> create(ObservableOnSubscribe<T> source) { return null; }
          public final <R> Observable<R> flatMap(io.reactivex.functions.Function<? super T, ? extends ObservableSource<? extends R>> mapper) { return null; }
        }
        """);
      // Four throws in source order: inside flatMap, inside create, inside generate, and one
      // directly in run that no operator receives.
      Path source = Files.writeString(dir.resolve("Rx.java"), """
        import io.reactivex.Observable;
        class Rx {
          void run() {
            Observable.just(1).flatMap(x -> { throw new IllegalStateException("flat"); });
            Observable.create(emitter -> { throw new IllegalStateException("create"); });
            io.reactivex.Flowable.generate(() -> 0, (state, out) -> { throw new IllegalStateException("generate"); });
            throw new IllegalStateException("outside");
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Filters every registered LocalInspectionTool down to the throw-in-operator one;
      // orElseThrow fails the test when it is not registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(ReactiveStreamsThrowInOperatorInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // Each problem becomes the text after the last space of its description template, followed
      // by its fix count. For example, a template ending in operator with one fix maps to
      // "operator 1".
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getDescriptionTemplate().substring(p.getDescriptionTemplate().lastIndexOf(' ') + 1) + " " + p.getFixes().length).toList();
      // Three entries, in the order processFile returns them, match the three lambdas in source
      // order; the throw directly in run adds none.
      assertEquals(List.of("operator 1", "factory 1", "factory 1"), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * The job: the fix of a throw in the lambda given to Reactor's Flux.flatMap puts a returned Flux.error in its place; in a
   * handle lambda, a throw under an {@code if} becomes the sink's error and a return, inside the {@code if}.
   */
  @Test
  void fixReplacesAThrowInAFluxFlatMapLambda(@TempDir Path dir) throws Exception {
    // Besides loading, this checks the load result: an entry whose part is 020_com must exist, or
    // orElseThrow fails, and its failed list must be empty.
    assertEquals(List.of(), Launcher.load().stream().filter(r -> r.part.equals("020_com")).findFirst().orElseThrow().failed);
    Project project = Registry.project();
    ModuleManager modules = ModuleManager.getInstance(project);
    Module module = modules.newModule("reactor", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      // Flux offers error for the fix to call, flatMap whose mapper must return a Flux, and handle
      // whose BiConsumer receives a SynchronousSink.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T data) { return null; }
          public static <T> Flux<T> error(Throwable error) { return null; }
          public final <R> Flux<R> flatMap(java.util.function.Function<? super T, ? extends Flux<? extends R>> mapper) { return null; }
          public final <R> Flux<R> handle(java.util.function.BiConsumer<? super T, SynchronousSink<R>> handler) { return null; }
        }
        """);
      // The sink declares error, which the expected handle result calls in place of the throw.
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
        .filter(ReactiveStreamsThrowInOperatorInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // Orders.java holds a single throw, so the first problem is the flatMap one; get(0) throws
      // if none is reported.
      ProblemDescriptor problem = inspection.processFile(PsiManager.getInstance(project).findFile(virtualFile), InspectionManager.getInstance(project)).get(0);
      LocalQuickFix fix = problem.getFixes()[0];
      assertEquals("Replace the throw statement with 'return Flux.error()'", fix.getName());

      // After the fix, the file is fetched again and its whole text is compared. The throw
      // statement becomes a return of Flux.error, written with its fully qualified name and
      // wrapping the same exception.
      fix.applyFix(project, problem);
      assertEquals("""
        import reactor.core.publisher.Flux;
        class Orders {
          Flux<Integer> run() {
            return Flux.just(1).flatMap(item -> { return reactor.core.publisher.Flux.error(new IllegalStateException("in map")); });
          }
        }
        """, PsiManager.getInstance(project).findFile(virtualFile).getText());

      // A second file in the same module reuses the inspection; here the throw sits without braces
      // under an if.
      VirtualFile handling = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Parcels.java"), """
        import reactor.core.publisher.Flux;
        class Parcels {
          Flux<Integer> run() {
            return Flux.just(1).handle((v, sink) -> { if (v > 9) throw new IllegalStateException(); sink.next(v); });
          }
        }
        """));
      problem = inspection.processFile(PsiManager.getInstance(project).findFile(handling), InspectionManager.getInstance(project)).get(0);
      problem.getFixes()[0].applyFix(project, problem);
      // The unbraced if gains a block holding sink.error and a return, so sink.next(v) after it is
      // reached only when v > 9 is false.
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
      // Flux is written as an empty class: the chain uses only Mono, whose just and map are
      // declared next.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), "package reactor.core.publisher; public abstract class Flux<T> {}");
      Files.writeString(dir.resolve("reactor/core/publisher/Mono.java"), """
        package reactor.core.publisher;
        public abstract class Mono<T> {
          public static <T> Mono<T> just(T data) { return null; }
          public final <R> Mono<R> map(java.util.function.Function<? super T, ? extends R> mapper) { return null; }
        }
        """);
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Lengths.java"), """
        import reactor.core.publisher.Mono;
        class Lengths {
          Mono<Integer> run() {
            return Mono.just("ab").map(s -> s.trim()).map(t -> t.length());
          }
        }
        """));
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // lastIndexOf("map") finds the second map call, the last occurrence in the text.
      // findElementAt returns the leaf at that offset, the identifier the intention is asked
      // about.
      PsiElement secondMap = psiFile.findElementAt(psiFile.getText().lastIndexOf("map"));
      // Taken from the registered IntentionAction extensions by class; the editor passed to it
      // below is null.
      PsiElementBaseIntentionAction intention = Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream()
        .filter(CollapseMapsWithPreviousIntention.class::isInstance).map(PsiElementBaseIntentionAction.class::cast).findFirst().orElseThrow();
      assertTrue(intention.isAvailable(project, null, secondMap));

      intention.invoke(project, null, secondMap);
      // The second lambda's t is replaced by the first lambda's s.trim(). The merged lambda keeps
      // the first parameter name s and gets a block body; contains lets the rest of the file
      // differ.
      assertTrue(PsiManager.getInstance(project).findFile(file).getText().contains("return Mono.just(\"ab\").map(s -> { return s.trim().length(); });"));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void filterAndMapToHandleIntentionTakesLambdasWithLikeNamedParameters(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    ModuleManager modules = ModuleManager.getInstance(project);
    Module module = modules.newModule("handling", dir);
    try {
      Files.createDirectories(dir.resolve("reactor/core/publisher"));
      // just is varargs so Flux.just(1, 2) resolves; filter keeps the element type, and handle's
      // BiConsumer gets a SynchronousSink of the result type.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T... data) { return null; }
          public final Flux<T> filter(java.util.function.Predicate<? super T> predicate) { return null; }
          public final <R> Flux<R> map(java.util.function.Function<? super T, ? extends R> mapper) { return null; }
          public final <R> Flux<R> handle(java.util.function.BiConsumer<? super T, SynchronousSink<R>> handler) { return null; }
        }
        """);
      Files.writeString(dir.resolve("reactor/core/publisher/SynchronousSink.java"),
                        "package reactor.core.publisher; public interface SynchronousSink<T> { void next(T t); }");
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Doubling.java"), """
        import reactor.core.publisher.Flux;
        class Doubling {
          Flux<Integer> run() {
            return Flux.just(1, 2).filter(n -> n > 1).map(n -> n * 2);
          }
        }
        """));
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // The last map in the text is the map call, so the intention is asked about its identifier.
      PsiElement map = psiFile.findElementAt(psiFile.getText().lastIndexOf("map"));
      PsiElementBaseIntentionAction intention = Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream()
        .filter(ReactorFilterAndMapToHandleIntention.class::isInstance).map(PsiElementBaseIntentionAction.class::cast).findFirst().orElseThrow();
      assertTrue(intention.isAvailable(project, null, map));

      intention.invoke(project, null, map);
      // filter's condition n > 1 becomes the if and map's body n * 2 becomes the argument of
      // sink.next, with n kept as the handle parameter and sink added. For element 2 this gives
      // next(4); for 1 it gives nothing.
      assertTrue(PsiManager.getInstance(project).findFile(file).getText().contains("return Flux.just(1, 2).handle((n, sink) -> { if (n > 1) sink.next(n * 2); });"));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
