/*
 * Swaps the registered Java PSI facade and semantic service for anonymous subclasses and builds a
 * module, a file and a class by hand. It then runs the registered inconsistency inspection's
 * checkClass on that class. The facade finds only the two marker classes, and the semantic service
 * answers only StreamListener lookups from the listeners map, which listener fills as it builds
 * each method. An AfterEach step registers new default services afterwards. Problems are compared
 * as anchor text plus description template, in the order the inspection returns them.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import com.intellij.spring.boot.cloud.stream.model.jam.StreamListener;
import host.Launcher;
import host.Registry;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered inconsistency inspection on a class of three stream listeners, in a module with Spring Boot and
 * Spring Cloud Stream: one bound by its @Input parameter (consistent), one with neither an input nor an output for its
 * result, and one whose parameters are only partly bound. The class and its methods come as the host's UAST gives
 * them, the listeners as its semantic index does.
 */
class SpringCloudStreamInconsistencyInspectionTest {
  private static final String INPUT = "org.springframework.cloud.stream.annotation.Input";
  private static final String OUTPUT = "org.springframework.cloud.stream.annotation.Output";

  @TempDir
  Path dir;
  /**
   * Keyed by identity, so each anonymous PsiMethod maps only to the StreamListener made for it,
   * whatever equals those classes inherit.
   */
  private final Map<PsiElement, StreamListener> listeners = new IdentityHashMap<>();

  @AfterEach
  void restoreServices() {
    // Runs after each test, even a failing one, and puts new default instances in place of the
    // overridden services.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
    Registry.addService(SemService.class.getName(), new SemService());
  }

  @Test
  void listenersWithoutAConsistentBindingAreReported() throws Exception {
    Launcher.load();
    SpringCloudStreamInconsistencyInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringCloudStreamInconsistencyInspection.class::isInstance).map(SpringCloudStreamInconsistencyInspection.class::cast)
      .findFirst().orElseThrow();
    // findClass returns a non-null class only for SpringApplication and Binder, in any scope.
    // Every other name gives null.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return List.of("org.springframework.boot.SpringApplication", "org.springframework.cloud.stream.binder.Binder")
                 .contains(qualifiedName) ? new PsiClass() {} : null;
      }
    });
    Registry.addService(SemService.class.getName(), new SemService() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> List<T> getSemElements(SemKey<T> key, PsiElement element) {
        // Returns the listener only for the StreamListener key and for a method that listener
        // registered. Any other key or element gets an empty list.
        return key == StreamListener.JAM_KEY && listeners.containsKey(element) ? List.of((T)listeners.get(element)) : List.of();
      }
    });

    Project project = Registry.project();
    ModuleManager.getInstance(project).newModule("orders", dir);
    // The source is written under the module's directory, so the file's virtual file lies inside
    // the module just created.
    VirtualFile source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Orders.java"), "class Orders {}"));
    PsiFile file = new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return source;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
    PsiClass orders = new PsiClass() {
      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };

    // onOrder returns void and its one parameter carries @Input, so nothing is expected for it.
    // handle returns String and has a bare parameter, and gets two problems. route mixes @Input,
    // @Output and a bare parameter, and gets one.
    UMethod consistent = listener("onOrder", PsiType.VOID, parameter(INPUT));
    UMethod unbound = listener("handle", PsiType.getJavaLangString(null, GlobalSearchScope.EMPTY_SCOPE), parameter());
    UMethod partly = listener("route", PsiType.VOID, parameter(INPUT), parameter(OUTPUT), parameter());
    UClass uClass = new UClass() {
      @Override
      public PsiElement getSourcePsi() {
        return orders;
      }

      @Override
      public UMethod[] getMethods() {
        return new UMethod[]{consistent, unbound, partly};
      }
    };

    // Each problem's element is the method's name identifier, so its text is the method name. The
    // expected list keeps method order: handle's two problems, then route's one.
    ProblemDescriptor[] problems = inspection.checkClass(uClass, new InspectionManager(project), true);
    assertEquals(List.of(
      "handle: " + SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.input.destination"),
      "handle: " + SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method"),
      "route: " + SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.declarative.params")),
      Arrays.stream(problems).map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }

  /** A @StreamListener method (without a value) of the name, return type and parameters. */
  private UMethod listener(String name, PsiType returnType, UParameter... parameters) {
    PsiMethod method = new PsiMethod() {
      @Override
      public String getName() {
        return name;
      }
    };
    // The UAST anchor returns this identifier, so its text, the method name, is what a problem's
    // element shows in the assertion.
    PsiElement identifier = new PsiElement() {
      @Override
      public String getText() {
        return name;
      }
    };
    // Registering the listener under this exact PsiMethod lets the overridden semantic service
    // return it for the method. isPsiValid answers true.
    listeners.put(method, new StreamListener() {
      @Override
      public PsiMethod getPsiElement() {
        return method;
      }

      @Override
      public boolean isPsiValid() {
        return true;
      }
    });
    // Only these four members are given. Everything else keeps the defaults of the anonymous
    // UMethod.
    return new UMethod() {
      @Override
      public PsiMethod getJavaPsi() {
        return method;
      }

      @Override
      public UElement getUastAnchor() {
        return new UElement() {
          @Override
          public PsiElement getSourcePsi() {
            return identifier;
          }
        };
      }

      @Override
      public PsiType getReturnType() {
        return returnType;
      }

      @Override
      public List<UParameter> getUastParameters() {
        return List.of(parameters);
      }
    };
  }

  /** A parameter with the annotations of the names. */
  private static UParameter parameter(String... annotationNames) {
    // Each name becomes an annotation that reports only its qualified name. Called with no names,
    // the parameter carries no annotations.
    List<PsiAnnotation> annotations = new ArrayList<>();
    for (String annotationName : annotationNames) {
      annotations.add(new PsiAnnotation() {
        @Override
        public String getQualifiedName() {
          return annotationName;
        }
      });
    }
    PsiParameter parameter = new PsiParameter() {
      @Override
      public PsiAnnotation[] getAnnotations() {
        // Builds a new array from the collected list on each call.
        return annotations.toArray(PsiAnnotation[]::new);
      }
    };
    return new UParameter() {
      @Override
      public PsiParameter getJavaPsi() {
        return parameter;
      }
    };
  }
}
