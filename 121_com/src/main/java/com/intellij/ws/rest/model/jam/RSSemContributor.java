/*
 * Registers semantic providers that attach JAX-RS model elements to classes, methods and
 * annotation types carrying javax.ws.rs annotations. Path, the seven standard verbs and HttpMethod
 * on annotation types are bound directly through each class's META. Custom verb annotations are
 * handled in two stages: a provider under RSHttpMethod.META_KEY computes a JamMemberMeta for a
 * method, and a provider under RS_HTTP_METHOD_JAM_KEY reads that meta back from SemService and
 * asks it to build the element. A custom element's verb is read from the HttpMethod element
 * registered on the annotation's own declaration.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSHeadMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSOptionsMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPatchMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

final class RSSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    // Path is bound for both classes and methods, so a resource class and an annotated method
    // inside it each get a path element.
    RSJamPsiClassPath.META.register(registrar, psiClass().withAnnotation("javax.ws.rs.Path"));
    RSJamPsiMethodPath.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.Path"));

    RSDeleteMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.DELETE"));
    RSGetMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.GET"));
    RSHeadMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.HEAD"));
    RSOptionsMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.OPTIONS"));
    RSPostMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.POST"));
    RSPutMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.PUT"));
    RSPatchMethod.META.register(registrar, psiMethod().withAnnotation("javax.ws.rs.PATCH"));

    // Restricted to annotation declarations; findHttpMethod looks these elements up to read the
    // verb a custom annotation declares.
    RSAnnotationHttpMethod.META.register(registrar, psiClass().isAnnotationType().withAnnotation("javax.ws.rs.HttpMethod"));

    // The service is captured by the per-member provider built in registerMetaComponents, which
    // queries it for the meta when an element is requested.
    SemService semService = SemService.getSemService(project);
    // The meta function matches a method against the custom annotations listed for its module, and
    // the producer turns the matched annotation name and the member into an RSCustomHttpMethod.
    registerMetaComponents(semService, registrar, psiMethod(),
                           RSHttpMethod.META_KEY,
                           RSHttpMethod.RS_HTTP_METHOD_JAM_KEY,
                           createFunction(RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, RSCustomHttpMethod.class,
                                          RSCustomHttpMethod.getCustomHttpAnnotations(),
                                          pair -> new RSCustomHttpMethod(findHttpMethod(pair.first, pair.second), pair.second)));
  }

  @NotNull
  private static String findHttpMethod(String annotationName, PsiMember psiMember) {
    PsiAnnotation annotation = AnnotationUtil.findAnnotation(psiMember, annotationName);
    if (annotation == null) {
      return "";
    }
    PsiJavaCodeReferenceElement nameReferenceElement = annotation.getNameReferenceElement();
    if (nameReferenceElement == null) {
      return "";
    }
    PsiElement psiAnnotationClass = nameReferenceElement.resolve();
    if (!(psiAnnotationClass instanceof PsiClass)) {
      return "";
    }
    RSAnnotationHttpMethod httpMethodOnAnnotation = RSAnnotationHttpMethod.META.getJamElement((PsiClass)psiAnnotationClass);
    if (httpMethodOnAnnotation == null) {
      return "";
    }

    // defaultIfEmpty turns a null name into an empty string, so the result is never null.
    return StringUtil.defaultIfEmpty(httpMethodOnAnnotation.getMetaHttpMethodName(), "");
  }

  /**
   * Binds two providers to the same place: metaKey yields the meta from metaFunction, and semKey
   * derives the element from that meta, so an element under semKey exists only where metaFunction
   * matched.
   */
  private static <T extends JamElement, Psi extends PsiMember> void registerMetaComponents(@NotNull SemService semService,
                                                                                          @NotNull SemRegistrar registrar,
                                                                                          @NotNull ElementPattern<? extends Psi> place,
                                                                                          @NotNull SemKey<JamMemberMeta<Psi, T>> metaKey,
                                                                                          @NotNull SemKey<T> semKey,
                                                                                          @NotNull NullableFunction<? super Psi, ? extends JamMemberMeta<Psi, T>> metaFunction) {
    registrar.registerSemElementProvider(metaKey, place, metaFunction);
    registrar.registerSemElementProvider(semKey, place, (Psi member) -> {
      // The meta comes from SemService under metaKey, that is from the provider registered just
      // above; a null meta means no match and yields no element.
      final JamMemberMeta<Psi, T> memberMeta = semService.getSemElement(metaKey, member);
      return memberMeta != null ?
             memberMeta.createJamElement(PsiElementRef.real(member)) :
             null;
    });
  }

  // Builds a meta for members annotated with one of the annotations supplied for their module.
  private static <T extends JamElement, Psi extends PsiMember> NullableFunction<Psi, JamMemberMeta<Psi, T>> createFunction(
    @NotNull SemKey<T> semKey,
    @NotNull Class<? extends T> jamClass,
    @NotNull Function<? super Module, ? extends Collection<String>> annotationsGetter,
    @NotNull Function<? super Pair<String, Psi>, ? extends T> producer) {
    return element -> {
      // Returns null in dumb mode, so custom verbs are not recognized until indexing finishes.
      if (DumbService.isDumb(element.getProject())) return null;
      if (element instanceof PsiClass && ((PsiClass)element).isAnnotationType()) return null;
      // The module may be null; getCustomHttpAnnotations then returns an empty list and no meta is
      // produced.
      Module module = ModuleUtilCore.findModuleForPsiElement(element);
      // The first listed annotation the element carries wins, checking super methods through
      // CHECK_HIERARCHY; later matches are ignored.
      for (String anno : annotationsGetter.fun(module)) {
        if (AnnotationUtil.isAnnotated(element, anno, AnnotationUtil.CHECK_HIERARCHY)) {
          // The anonymous meta captures anno, so each element it creates knows which custom
          // annotation matched.
          return new JamMemberMeta<Psi, T>(null, jamClass, semKey) {
            @Override
            public T createJamElement(PsiElementRef<Psi> psiMemberPsiRef) {
              return producer.fun(Pair.create(anno, psiMemberPsiRef.getPsiElement()));
            }
          };
        }
      }
      return null;
    };
  }
}
