// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class SpringSemContributorUtil {
  /**
   * Registers, for the classes that the pattern takes, the first of the metas that the getter gives for a class (under the
   * meta key) and the element that meta makes over the class (under the jam key).
   */
  public static <T> void registerMetaComponents(SemService semService,
                                                SemRegistrar registrar,
                                                PsiClassPattern pattern,
                                                SemKey<JamMemberMeta<PsiClass, T>> metaKey,
                                                SemKey<T> jamKey,
                                                Function<PsiClass, Collection<JamMemberMeta<PsiClass, T>>> metasGetter) {
    register(registrar, pattern, metaKey, jamKey, metasGetter);
  }

  private static <Psi extends com.intellij.psi.PsiElement, T> void register(SemRegistrar registrar,
                                                                            com.intellij.patterns.ElementPattern<? extends Psi> pattern,
                                                                            SemKey<JamMemberMeta<Psi, T>> metaKey,
                                                                            SemKey<T> jamKey,
                                                                            Function<Psi, Collection<JamMemberMeta<Psi, T>>> metasGetter) {
    Function<Psi, JamMemberMeta<Psi, T>> first = member -> {
      Collection<JamMemberMeta<Psi, T>> metas = metasGetter.apply(member);
      return metas == null || metas.isEmpty() ? null : metas.iterator().next();
    };
    registrar.<JamMemberMeta<Psi, T>, Psi>registerSemElementProvider(metaKey, pattern, first::apply);
    registrar.<T, Psi>registerSemElementProvider(jamKey, pattern, member -> {
      JamMemberMeta<Psi, T> meta = first.apply(member);
      return meta == null ? null : meta.createJamElement(com.intellij.psi.PsiElementRef.real(member));
    });
  }

  /** The metas of the custom annotations over a class or a method (the member type follows the meta consumer or the target). */
  public static <Psi extends com.intellij.psi.PsiMember, T, M extends JamMemberMeta<Psi, T>> Function<Psi, Collection<JamMemberMeta<Psi, T>>> createFunction(
    SemKey<T> jamKey,
    Class<T> jamClass,
    Function<Module, Collection<String>> annotationsGetter,
    Function<Pair<String, Psi>, T> producer,
    Consumer<M> metaConsumer,
    Function<String, JamAnnotationMeta> annotationMetaProducer) {
    return member -> {
      List<JamMemberMeta<Psi, T>> metas = new java.util.ArrayList<>();
      for (String annotation : annotationsGetter.apply(com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(member))) {
        if (!member.hasAnnotation(annotation)) continue;
        JamMemberMeta<Psi, T> meta = customMeta(member, jamClass, jamKey, element -> producer.apply(Pair.create(annotation, element)));
        if (annotationMetaProducer != null) meta.addAnnotation(annotationMetaProducer.apply(annotation));
        if (metaConsumer != null) metaConsumer.accept((M)meta);
        metas.add(meta);
      }
      return metas;
    };
  }

  /** A meta of the member's kind (class or method) whose elements the producer makes. */
  @SuppressWarnings("unchecked")
  private static <Psi extends com.intellij.psi.PsiMember, T> JamMemberMeta<Psi, T> customMeta(Psi member, Class<T> jamClass, SemKey<T> jamKey,
                                                                                         Function<Psi, T> producer) {
    if (member instanceof PsiClass) {
      return (JamMemberMeta<Psi, T>)(JamMemberMeta<?, T>)new JamClassMeta<T>(null, jamClass, jamKey) {
        @Override
        public T createJamElement(com.intellij.psi.PsiElementRef<PsiClass> ref) {
          return ref == null || ref.getPsiElement() == null ? null : producer.apply((Psi)ref.getPsiElement());
        }
      };
    }
    return (JamMemberMeta<Psi, T>)(JamMemberMeta<?, T>)new com.intellij.jam.reflect.JamMethodMeta<T>(null, jamClass, jamKey) {
      @Override
      public T createJamElement(com.intellij.psi.PsiElementRef<com.intellij.psi.PsiMethod> ref) {
        return ref == null || ref.getPsiElement() == null ? null : producer.apply((Psi)ref.getPsiElement());
      }
    };
  }

  public static Function<Module, Collection<String>> getCustomMetaAnnotations(String annotationFqn) {
    return getCustomMetaAnnotations(annotationFqn, false);
  }

  /**
   * The annotation types of the module's scope (its content and that of its dependencies, and the compiled classes of their
   * libraries; the project where there is no module) that carry the annotation, directly or through another such type.
   */
  public static Function<Module, Collection<String>> getCustomMetaAnnotations(String annotationFqn, boolean includeTests) {
    return module -> {
      com.intellij.psi.search.GlobalSearchScope scope = module != null ? module.getModuleWithDependenciesAndLibrariesScope(includeTests)
        : com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
      List<PsiClass> annotationTypes = new java.util.ArrayList<>();
      for (com.intellij.psi.PsiElementFinder finder : host.Registry.<com.intellij.psi.PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
        collectAnnotationTypes(finder, new com.intellij.psi.PsiPackage() {
          @Override
          public String getName() {
            return "";
          }
        }, scope, annotationTypes);
      }
      collectLibraryAnnotationTypes(scope, annotationTypes);
      java.util.Set<String> result = new java.util.LinkedHashSet<>();
      java.util.Set<String> known = new java.util.HashSet<>(List.of(annotationFqn));
      for (boolean found = true; found; ) {
        found = false;
        for (PsiClass type : annotationTypes) {
          if (type.getQualifiedName() == null || known.contains(type.getQualifiedName())) continue;
          if (known.stream().anyMatch(type::hasAnnotation)) {
            known.add(type.getQualifiedName());
            result.add(type.getQualifiedName());
            found = true;
          }
        }
      }
      return result;
    };
  }

  private static void collectAnnotationTypes(com.intellij.psi.PsiElementFinder finder, com.intellij.psi.PsiPackage psiPackage,
                                             com.intellij.psi.search.GlobalSearchScope scope, List<PsiClass> result) {
    for (PsiClass psiClass : finder.getClasses(psiPackage, scope)) {
      if (psiClass.isAnnotationType() && !result.contains(psiClass)) result.add(psiClass);
    }
    for (com.intellij.psi.PsiPackage subPackage : finder.getSubPackages(psiPackage, scope)) collectAnnotationTypes(finder, subPackage, scope, result);
  }

  /** Whether a class file is an annotation type, by the path of the file: its time stamp and the answer. */
  private static final java.util.Map<String, java.util.Map.Entry<Long, Boolean>> LIBRARY_ANNOTATION_FILES = new java.util.concurrent.ConcurrentHashMap<>();

  /** The annotation types compiled into the class folders and jars of the libraries of the project's modules that the scope holds. */
  private static void collectLibraryAnnotationTypes(com.intellij.psi.search.GlobalSearchScope scope, List<PsiClass> result) {
    com.intellij.openapi.project.Project project = host.Registry.project();
    java.util.Set<com.intellij.openapi.vfs.VirtualFile> roots = new java.util.LinkedHashSet<>();
    for (Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      roots.addAll(List.of(com.intellij.openapi.roots.ModuleRootManager.getInstance(module).orderEntries().librariesOnly().classes().getRoots()));
    }
    for (com.intellij.openapi.vfs.VirtualFile root : roots) {
      if (root == null || !scope.contains(root)) continue;
      List<String> names = new java.util.ArrayList<>();
      collectAnnotationFiles(root, "", names);
      for (String name : names) {
        PsiClass psiClass = com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(name, scope);
        if (psiClass != null && psiClass.isAnnotationType() && !result.contains(psiClass)) result.add(psiClass);
      }
    }
  }

  /** The qualified names of the top-level annotation types whose class files are in the folder (of the package). */
  private static void collectAnnotationFiles(com.intellij.openapi.vfs.VirtualFile folder, String packagePrefix, List<String> names) {
    for (com.intellij.openapi.vfs.VirtualFile child : folder.getChildren()) {
      if (child.isDirectory()) {
        collectAnnotationFiles(child, packagePrefix + child.getName() + ".", names);
      }
      else if (child.getName().endsWith(".class") && !child.getName().contains("$") && !child.getName().contains("-")) {
        long stamp = child.getTimeStamp();
        java.util.Map.Entry<Long, Boolean> known = LIBRARY_ANNOTATION_FILES.get(child.getPath());
        if (known == null || known.getKey() != stamp) {
          known = java.util.Map.entry(stamp, isAnnotationClassFile(child));
          LIBRARY_ANNOTATION_FILES.put(child.getPath(), known);
        }
        if (known.getValue()) names.add(packagePrefix + child.getName().substring(0, child.getName().length() - ".class".length()));
      }
    }
  }

  /** Whether the class file declares an annotation type: the annotation flag of its access flags, after its constant pool. */
  private static boolean isAnnotationClassFile(com.intellij.openapi.vfs.VirtualFile file) {
    try (java.io.InputStream in = file.getInputStream()) {
      java.nio.ByteBuffer bytes = java.nio.ByteBuffer.wrap(in.readAllBytes());
      if (bytes.getInt() != 0xCAFEBABE) return false;
      bytes.position(8);
      int count = Short.toUnsignedInt(bytes.getShort());
      for (int i = 1; i < count; i++) {
        int tag = bytes.get();
        // a UTF-8 text, a long or double (two slots), a class, string, method type, module or package, a method handle, else 4 bytes
        int size = tag == 1 ? Short.toUnsignedInt(bytes.getShort()) : tag == 5 || tag == 6 ? 8 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2
          : tag == 15 ? 3 : 4;
        if (tag == 5 || tag == 6) i++;
        bytes.position(bytes.position() + size);
      }
      return (bytes.getShort() & 0x2000) != 0;
    }
    catch (java.io.IOException | RuntimeException e) {
      return false;
    }
  }

  /** As above, for custom annotations on methods. */
  public static <T> void registerMetaComponents(SemService semService,
                                                SemRegistrar registrar,
                                                com.intellij.patterns.PsiMethodPattern pattern,
                                                SemKey<JamMemberMeta<com.intellij.psi.PsiMethod, T>> metaKey,
                                                SemKey<T> jamKey,
                                                Function<com.intellij.psi.PsiMethod, Collection<JamMemberMeta<com.intellij.psi.PsiMethod, T>>> metasGetter) {
    register(registrar, pattern, metaKey, jamKey, metasGetter);
  }


  /** As above, with no producer of the annotation metas. */
  public static <T> Function<PsiClass, Collection<JamMemberMeta<PsiClass, T>>> createFunction(SemKey<T> jamKey,
                                                                                                Class<T> jamClass,
                                                                                                Function<Module, Collection<String>> annotationsGetter,
                                                                                                Function<Pair<String, PsiClass>, T> producer,
                                                                                                Consumer<JamClassMeta<T>> metaConsumer) {
    return createFunction(jamKey, jamClass, annotationsGetter, producer, metaConsumer, null);
  }

  /** The consumer that makes a custom annotation's meta a stereotype (the stand-in keeps the meta as it is). */
  public static <T> Consumer<JamClassMeta<T>> createStereotypeConsumer() {
    return meta -> {
    };
  }
}
