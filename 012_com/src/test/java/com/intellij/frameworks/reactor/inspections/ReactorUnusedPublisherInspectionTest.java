/*
 * Four tests share writeReactor, which puts stub Flux and Mono sources in each test's temporary
 * module. Each test then writes one Java source, runs one registered inspection on it through
 * processFile, and compares what it reports with positions found by indexOf in the same source
 * text. Modules are disposed in finally, and the scheduler test also turns the project's advanced
 * non-blocking analysis on and restores its earlier value there.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.frameworks.reactor.settings.ReactorSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered unused-publisher inspection over Java text in a module with Reactor: the Mono made and dropped is
 * reported at its call's name; the one kept in a variable that the method returns is not. The blocking-operator
 * inspection reports a block() in a method that returns a Mono, not one in a void method; the subscribe inspection reports
 * a subscribe() in the lambda given to flatMap (it returns a Mono), not one in a void method.
 */
class ReactorUnusedPublisherInspectionTest {
  /**
   * Writes the Reactor stubs used by all four tests; a test that needs more of Flux overwrites
   * Flux.java after calling it, as the scheduler test does.
   */
  private static void writeReactor(Path dir) throws Exception {
    Files.createDirectories(dir.resolve("reactor/core/publisher"));
    Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), "package reactor.core.publisher; public abstract class Flux<T> {}");
    // Mono declares only just, block, subscribe and flatMap, the calls the sources here make on
    // it.
    Files.writeString(dir.resolve("reactor/core/publisher/Mono.java"), """
      package reactor.core.publisher;
      public abstract class Mono<T> {
        public static <T> Mono<T> just(T data) { return null; }
        public T block() { return null; }
        public final Object subscribe() { return null; }
        public final <R> Mono<R> flatMap(java.util.function.Function<? super T, ? extends Mono<? extends R>> f) { return null; }
      }
      """);
  }

  @Test
  void droppedPublisherIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("reactive-unused", dir);
    try {
      writeReactor(dir);
      // drop discards the result of Mono.just(1); kept stores Mono.just(2) in a local and returns
      // it.
      Path source = Files.writeString(dir.resolve("Orders.java"), """
        import reactor.core.publisher.Mono;
        class Orders {
          void drop() {
            Mono.just(1);
          }
          Mono<Integer> kept() {
            Mono<Integer> order = Mono.just(2);
            return order;
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(ReactorUnusedPublisherInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // Each problem becomes its element text, an @ and its text offset, so both the reported name
      // and its position are compared.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText() + "@" + p.getPsiElement().getTextOffset()).toList();
      // indexOf("just(1)") is where the name just starts in drop's call; just(2) in kept does not
      // match the search text.
      int dropped = Files.readString(source).indexOf("just(1)");
      assertEquals(List.of("just@" + dropped), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void blockInAMethodReturningAPublisherIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("reactive-blocking", dir);
    try {
      writeReactor(dir);
      // Both methods call block(); load returns a Mono while plain is void.
      Path source = Files.writeString(dir.resolve("Loader.java"), """
        import reactor.core.publisher.Mono;
        class Loader {
          Mono<Integer> load() {
            Integer value = Mono.just(1).block();
            return Mono.just(value);
          }
          void plain() {
            Integer value = Mono.just(2).block();
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(BlockingOperatorInNonBlockingScopeInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      List<Integer> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getTextOffset()).toList();
      // indexOf finds the first block(), the one in load, which is declared before plain; a list
      // with only that offset means plain's call is not reported.
      assertEquals(List.of(Files.readString(source).indexOf("block()")), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * With the advanced analysis on, a block() in a map lambda is reported where the chain subscribes on the single
   * scheduler, not where a subscribeOn on the bounded elastic one nearer the source decides the thread.
   */
  @Test
  void blockAfterASubscribeOnTheSingleSchedulerIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("reactive-scheduled", dir);
    // The setting is read from the project's ReactorSettings and kept in advanced so the finally
    // block can put it back.
    ReactorSettings settings = ReactorSettings.getInstance(Registry.project());
    boolean advanced = settings.isAdvancedNonBlockingAnalysisEnabled();
    // Turned on before the source is analysed, because the expected report depends on the advanced
    // analysis.
    settings.setAdvancedNonBlockingAnalysisEnabled(true);
    try {
      writeReactor(dir);
      Files.createDirectories(dir.resolve("reactor/core/scheduler"));
      Files.writeString(dir.resolve("reactor/core/scheduler/Scheduler.java"), "package reactor.core.scheduler; public interface Scheduler {}");
      Files.writeString(dir.resolve("reactor/core/scheduler/Schedulers.java"), """
        package reactor.core.scheduler;
        public abstract class Schedulers {
          public static Scheduler single() { return null; }
          public static Scheduler boundedElastic() { return null; }
        }
        """);
      // Replaces the empty Flux written by writeReactor with one declaring just, map and
      // subscribeOn.
      Files.writeString(dir.resolve("reactor/core/publisher/Flux.java"), """
        package reactor.core.publisher;
        public abstract class Flux<T> {
          public static <T> Flux<T> just(T data) { return null; }
          public final <R> Flux<R> map(java.util.function.Function<? super T, ? extends R> f) { return null; }
          public final Flux<T> subscribeOn(reactor.core.scheduler.Scheduler s) { return null; }
        }
        """);
      // single subscribes on the single scheduler only; elastic subscribes on boundedElastic
      // first, nearer Flux.just, then on single.
      Path source = Files.writeString(dir.resolve("Feed.java"), """
        import reactor.core.publisher.*;
        import reactor.core.scheduler.Schedulers;
        class Feed {
          Object single() {
            return Flux.just(1).subscribeOn(Schedulers.single()).map(x -> Mono.just(x).block());
          }
          Object elastic() {
            return Flux.just(2).subscribeOn(Schedulers.boundedElastic()).subscribeOn(Schedulers.single()).map(x -> Mono.just(x).block());
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(BlockingOperatorInNonBlockingScopeInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      List<Integer> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getTextOffset()).toList();
      // The first block() is in single, which is declared first, so only that call is expected;
      // Schedulers.single() does not match the search text.
      assertEquals(List.of(Files.readString(source).indexOf("block()")), reported);
    }
    finally {
      // Restores the saved value even when an assertion fails, so later uses of the project see
      // the setting as it was.
      settings.setAdvancedNonBlockingAnalysisEnabled(advanced);
      modules.disposeModule(module);
    }
  }

  @Test
  void subscribeInAFlatMapLambdaIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("reactive-subscribe", dir);
    try {
      writeReactor(dir);
      // relay calls subscribe() twice: once inside the flatMap lambda, which returns a Mono, and
      // once as a plain statement of the void method.
      Path source = Files.writeString(dir.resolve("Relay.java"), """
        import reactor.core.publisher.Mono;
        class Relay {
          void relay() {
            Mono.just(1).flatMap(it -> { Mono.just(it).subscribe(); return Mono.just(it); });
            Mono.just(2).subscribe();
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(CallingSubscribeInNonBlockingScopeInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      List<Integer> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getTextOffset()).toList();
      // The first subscribe() in the text is the one inside the lambda, so only that call is
      // expected to be reported.
      assertEquals(List.of(Files.readString(source).indexOf("subscribe()")), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
