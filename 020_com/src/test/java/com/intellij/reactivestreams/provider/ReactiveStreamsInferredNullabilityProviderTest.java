/*
 * Writes a Publisher interface under org/reactivestreams and a Sink class in the default package
 * into a module on a temporary directory. It then picks the provider from the registered
 * InferredAnnotationProvider extensions by class and asks it about the first parameter of each
 * file's first method. The module is disposed in finally so the shared project drops it.
 */
package com.intellij.reactivestreams.provider;

import com.intellij.codeInsight.InferredAnnotationProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiParameter;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered nullability provider over Java text: a parameter of a method in org.reactivestreams is inferred as
 * not-null (the project's default not-null annotation); one of a class in another package is not.
 */
class ReactiveStreamsInferredNullabilityProviderTest {
  @Test
  void reactiveStreamsParametersAreNotNull(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("nullability", dir);
    try {
      Files.createDirectories(dir.resolve("org/reactivestreams"));
      Path publisher = Files.writeString(dir.resolve("org/reactivestreams/Publisher.java"),
                                         "package org.reactivestreams;\npublic interface Publisher<T> { void subscribe(Subscriber<? super T> s); }\n");
      Path own = Files.writeString(dir.resolve("Sink.java"), "class Sink { void take(String s) {} }\n");
      InferredAnnotationProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.InferredAnnotationProvider").stream()
        .filter(ReactiveStreamsInferredNullabilityProvider.class::isInstance).map(InferredAnnotationProvider.class::cast).findFirst().orElseThrow();

      List<PsiAnnotation> inferred = provider.findInferredAnnotations(parameter(publisher));
      // Exactly one inferred annotation is expected, compared by qualified name, so a second
      // annotation or a different not-null class would fail.
      assertEquals(List.of("org.jetbrains.annotations.NotNull"), inferred.stream().map(PsiAnnotation::getQualifiedName).toList());
      // Sink lies outside org.reactivestreams, so the result must be an empty list; a null result
      // would also fail.
      assertEquals(List.of(), provider.findInferredAnnotations(parameter(own)));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Takes the first class, its first method and that method's first parameter: subscribe's s for
   * Publisher.java and take's s for Sink.java. The cast assumes a Java file.
   */
  private static PsiParameter parameter(Path source) {
    PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
    return file.getClasses()[0].getMethods()[0].getParameterList().getParameters()[0];
  }
}
