/*
 * Answers questions about the javax.websocket API in the IDE's code model: whether its library is
 * visible to a module or project, which JAM elements (endpoints, path params) wrap a class, and
 * whether a handler method is a text, binary or pong message handler. The handler checks skip
 * optional parameters (PathParam ones and Session), then test each remaining parameter type
 * against the built-in accepted types. If none of those match, they test it against the decoder
 * classes passed in, reading each decoder's first type argument off the base types listed in
 * WebSocketAnnoConstants. Nothing is stored between calls, since every member is static.
 */
package com.intellij.websocket.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.websocket.constants.WebSocketAnnoConstants;
import com.intellij.websocket.jam.WebSocketClientEndpoint;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.WebSocketPathParam;
import com.intellij.websocket.jam.WebSocketServerEndpoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebSocketCommonUtils {
  private WebSocketCommonUtils() { }

  /**
   * Looks for the ServerEndpoint annotation class in the module plus its dependencies and
   * libraries. A null or disposed module returns false before any lookup is tried.
   */
  public static boolean isWebSocketInstalled(@Nullable Module module) {
    if (null == module || module.isDisposed()) return false;

    final JavaPsiFacade jpf = JavaPsiFacade.getInstance(module.getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);

    return jpf.findClass("javax.websocket.server.ServerEndpoint", scope) != null;
  }

  /**
   * Same test as isWebSocketInstalled but over the whole project scope, so the library being
   * visible to any module is enough.
   */
  public static boolean hasWebSocketLibrary(@Nullable Project project) {
    if (null == project || project.isDisposed()) {
      return false;
    }

    final JavaPsiFacade jpf = JavaPsiFacade.getInstance(project);
    GlobalSearchScope allScope = GlobalSearchScope.allScope(project);
    return jpf.findClass("javax.websocket.server.ServerEndpoint", allScope) != null;
  }

  /**
   * Checks whether a class annotated with 'annotationName' exists in 'searchScope'.
   *
   * @param project        context project
   * @param annotationName annotation name.
   * @param searchScope    scope in which annotated classes are searched.
   * @return true if such a class exists
   */
  public static boolean hasAnnotatedClass(@NotNull Project project, @NotNull String annotationName, @NotNull GlobalSearchScope searchScope) {
    final JavaPsiFacade jpf = JavaPsiFacade.getInstance(project);

    // The annotation class is resolved in the full project scope, not in searchScope, so a scope
    // that leaves out the library can still be searched for usages. If the annotation can't be
    // found anywhere, the answer is false.
    final PsiClass annoClass = jpf.findClass(annotationName, GlobalSearchScope.allScope(project));
    if (annoClass == null) return false;

    // findFirst stops at the first annotated class, so the cost does not grow with the number of
    // matches.
    final PsiClass aClass = AnnotatedElementsSearch.searchPsiClasses(annoClass, searchScope).findFirst();
    if (aClass == null) return false;

    return true;
  }

  @Nullable
  public static WebSocketEndpoint getWebsocketEndpoint(@NotNull PsiClass aClass) {
    // Null when JAM holds no WebSocketEndpoint element for this class.
    return JamService.getJamService(aClass.getProject()).getJamElement(WebSocketEndpoint.WEB_SOCKET_JAM_KEY, aClass);
  }

  @NotNull
  public static List<WebSocketPathParam> getPathParams(@NotNull PsiClass psiClass) {
    final List<WebSocketPathParam> res = new ArrayList<WebSocketPathParam>();
    final JamService jamService = JamService.getJamService(psiClass.getProject());

    // For a non-physical copy of a file, getOriginalFile gives the file it was copied from, so the
    // search below runs over the real file.
    final PsiFile psiFile = psiClass.getContainingFile().getOriginalFile();

    final PsiClass annoClass = JavaPsiFacade.getInstance(psiClass.getProject()).findClass("javax.websocket.server.PathParam", GlobalSearchScope.allScope(psiClass.getProject()));

    if (annoClass != null) {
      // The scope is the whole file rather than psiClass, so PathParam parameters of any class
      // declared in that file are found.
      final Collection<PsiParameter> params = AnnotatedElementsSearch.searchPsiParameters(annoClass, GlobalSearchScope.fileScope(psiFile.getOriginalFile())).findAll();

      for (PsiParameter parameter : params) {
        // Parameters for which JAM builds no WebSocketPathParam are left out, and an unresolved
        // PathParam class gives an empty list.
        final WebSocketPathParam jamParam = jamService.getJamElement(parameter, WebSocketPathParam.META);

        if (jamParam != null) {
          res.add(jamParam);
        }
      }
    }
    return res;
  }

  @Nullable
  public static WebSocketServerEndpoint getServerEndpoint(@NotNull PsiClass psiClass) {
    return JamService.getJamService(psiClass.getProject()).getJamElement(psiClass, WebSocketServerEndpoint.META);
  }

  @Nullable
  public static WebSocketClientEndpoint getClientEndpoint(@NotNull PsiClass psiClass) {
    return JamService.getJamService(psiClass.getProject()).getJamElement(psiClass, WebSocketClientEndpoint.META);
  }

  /**
   * Returns true at the first non-optional parameter with a text type. A method whose parameters
   * are all optional, or that has none, yields false.
   */
  public static boolean isTextMessageProcessingMethod(@NotNull PsiMethod psiMethod, @NotNull Set<? extends PsiClass> decoders) {
    for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {

      if (!isOptionalParameter(parameter)) {
        if (isTextMessageParameterType(parameter.getType(), psiMethod.getProject(), decoders)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Path parameters and the Session (or a subtype) never decide the message kind, which is why the
   * handler checks skip them.
   */
  public static boolean isOptionalParameter(PsiParameter param) {

    return AnnotationUtil.isAnnotated(param, "javax.websocket.server.PathParam", 0) || InheritanceUtil.isInheritor(param.getType(), "javax.websocket.Session");
  }

  /**
   * Same scan as isTextMessageProcessingMethod, using the binary type rules instead.
   */
  public static boolean isBinaryMessageProcessingMethod(@NotNull PsiMethod method, @NotNull Set<? extends PsiClass> decoders) {
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      if (!isOptionalParameter(parameter)) {
        if (isBinaryMessageParameterType(parameter.getType(), method.getProject(), decoders)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Pong handlers take no decoders, so only the parameter type is checked.
   */
  public static boolean isPongMessageProcessingMethod(@NotNull PsiMethod method) {
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      if (!isOptionalParameter(parameter)) {
        if (isPongMessageParameterType(parameter.getType())) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isPongMessageParameterType(PsiType type) {
    return InheritanceUtil.isInheritor(type, "javax.websocket.PongMessage");
  }

  public static boolean isBinaryMessageParameterType(@NotNull PsiType type, @NotNull Project project, @NotNull Set<? extends PsiClass> decoders) {
    // Checked in order: InputStream subtypes, ByteBuffer subtypes, then byte arrays. For example,
    // byte[] has component type byte and passes, while Byte[] has a class component that is not
    // PsiType.BYTE and falls through to the decoder check.
    if (InheritanceUtil.isInheritor(type, "java.io.InputStream")) {
      return true;
    }

    if (InheritanceUtil.isInheritor(type, "java.nio.ByteBuffer")) {
      return true;
    }


    if (type instanceof PsiArrayType) {
      final PsiType componentType = ((PsiArrayType)type).getComponentType();
      if (componentType.equals(PsiType.BYTE)) {
        return true;
      }
    }

    if (hasBinaryDecoderForType(type, decoders, project)) {
      return true;
    }

    return false;
  }

  /**
   * int passes the first test, and Integer passes the second because getUnboxedType gives int.
   * String gives null and fails both.
   */
  public static boolean isPsiPrimitiveParameterType(@NotNull PsiType type) {
    if (type instanceof PsiPrimitiveType) {
      return true;
    }

    if (PsiPrimitiveType.getUnboxedType(type) != null) {
      return true;
    }

    return false;
  }

  public static boolean isTextMessageParameterType(@NotNull PsiType type, @NotNull Project project, @NotNull Set<? extends PsiClass> decoders) {
    if (isPsiPrimitiveParameterType(type)) {
      return true;
    }

    // Compared by exact canonical name, which is enough because String is final and can have no
    // subclasses.
    if ("java.lang.String".equals(type.getCanonicalText())) {
      return true;
    }

    if (InheritanceUtil.isInheritor(type, "java.io.Reader")) {
      return true;
    }

    // Reached only when no built-in text type matched, so a decoder extends the accepted set but
    // never narrows it.
    if (hasTextDecoderForType(type, decoders, project)) {
      return true;
    }

    return false;
  }

  public static boolean hasTextDecoderForType(@NotNull PsiType type, @NotNull Set<? extends PsiClass> decoders, @NotNull Project project) {
    return hasDecoderForType(type, decoders, project, WebSocketAnnoConstants.TEXT_DECODERS);
  }


  /**
   * Used only by isBinaryMessageParameterType; the text variant above is public.
   */
  private static boolean hasBinaryDecoderForType(@NotNull PsiType type, @NotNull Set<? extends PsiClass> decoders, @NotNull Project project) {
    return hasDecoderForType(type, decoders, project, WebSocketAnnoConstants.BINARY_DECODERS);
  }

  /**
   * For each decoder it reads the first type argument the decoder supplies to each listed base
   * type. For example, a decoder giving Foo to a listed base matches a parameter of type Foo or
   * any supertype of Foo. A decoder that doesn't inherit a base gives null and is skipped, and an
   * empty set yields false.
   */
  private static boolean hasDecoderForType(@NotNull PsiType type,
                                           @NotNull Set<? extends PsiClass> decoders,
                                           @NotNull Project project,
                                           String @NotNull [] decodersBaseClasses) {
    for (PsiClass decoder : decoders) {
      // The element factory turns the decoder class into a type, so its supertypes' type arguments
      // can be read.
      PsiType decoderType = JavaPsiFacade.getInstance(project).getElementFactory().createType(decoder);

      for (String decoderBaseClass : decodersBaseClasses) {
        PsiType forType = PsiUtil.substituteTypeParameter(decoderType, decoderBaseClass, 0, false);

        // type.isAssignableFrom(forType) means a value of the decoded type can be passed to the
        // parameter, not the other way round.
        if (forType != null && type.isAssignableFrom(forType)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Works like hasDecoderForType but checks the ENCODERS bases. It returns true when some
   * encoder's first type argument for a listed base can be assigned to type.
   */
  public static boolean hasEncoderForType(@NotNull PsiType type,  @NotNull Set<? extends PsiClass> encoders, Project project) {
    for (PsiClass encoder : encoders) {
      PsiType decoderType = JavaPsiFacade.getInstance(project).getElementFactory().createType(encoder);

      for (String encoderBaseClass : WebSocketAnnoConstants.ENCODERS) {
        PsiType forType = PsiUtil.substituteTypeParameter(decoderType, encoderBaseClass, 0, false);

        if (forType != null && type.isAssignableFrom(forType)) {
          return true;
        }
      }
    }

    return false;
  }
}
