/*
 * Computes the URL path of JAX-RS resource methods by joining the path read from the class
 * annotation with the path read from the method annotation, both looked up through JamService. It
 * also offers stateless helpers: testing whether a class is a (root) resource class, collecting
 * MIME strings from produce/consume annotations across the project, inserting a PathParam
 * annotation on a field, checking whether REST classes can be resolved in a project or module, and
 * listing template variable names. No state is shared, so the methods can be called in any order.
 */
package com.intellij.ws.rest.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.microservices.utils.UrlMappingBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Query;
import com.intellij.util.containers.ArrayListSet;
import com.intellij.ws.rest.model.jam.RSHttpMappingInfo;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamPath;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
* @Path("/resource")
* public class ResourceClass {
*
*   @Path("/subresource")
*   public String resourceMethod() {}
* }
*
* "/resource/subresource" is resource path for resourceMethod()
*
* The main method is {@link #getResourcePath(RSHttpMethod)}
*/
public class RSUtils {
  /**
   * Attribute name passed to AnnotationModelUtil by getAnnotationValue and getAllMimes.
   */
  @NonNls public static final String VALUE = "value";

  /**
   * Only static members are offered, so instances are never needed.
   */
  private RSUtils() {
  }

  /**
   * The class segment comes first, then the method segment; a slash is inserted only when the
   * buffer does not end with one and the method value does not start with one. Example: class
   * "/resource", method "sub" gives "/resource/sub"; no class path and method "sub" gives "" plus
   * "/" plus "sub", which is "/sub".
   */
  @NotNull
  public static String getResourcePath(@NotNull RSHttpMethod httpMethod) {
    StringBuilder buffer = new StringBuilder();
    PsiMethod psiMethod = httpMethod.getPsiElement();
    JamService jamService = JamService.getJamService(psiMethod.getProject());
    PsiClass psiClass = psiMethod.getContainingClass();
    // A method without a containing class still yields its own path.
    if (psiClass != null) {
      RSJamPsiClassPath rsClassPath = jamService.getJamElement(psiClass, RSJamPsiClassPath.META);
      if (rsClassPath != null) {
        buffer.append(rsClassPath.getResourceValue());
      }
    }

    RSJamPsiMethodPath rsMethodPath = jamService.getJamElement(psiMethod, RSJamPsiMethodPath.META);
    if (rsMethodPath != null) {
      String value = rsMethodPath.getResourceValue();
      if (value != null) {
        if (!buffer.toString().endsWith("/") && !value.startsWith("/")) {
          buffer.append("/");
        }
        buffer.append(value);
      }
    }

    return buffer.toString();
  }

  /**
   * Unlike the overload above, the class is the holder recorded in the mapping info rather than
   * the method's containing class. Segments are joined by UrlMappingBuilder instead of the manual
   * slash rule, and the result is whatever buildOrNull returns, so callers must handle null.
   */
  @Nullable
  public static String getResourcePath(@NotNull RSHttpMappingInfo httpMapping) {
    final UrlMappingBuilder builder = new UrlMappingBuilder();
    final RSHttpMethod mapping = httpMapping.getMapping();
    final JamService jamService = JamService.getJamService(mapping.getPsiElement().getProject());

    final PsiClass psiClass = httpMapping.getHolder();
    if (psiClass != null) {
      final RSJamPsiClassPath path = jamService.getJamElement(psiClass, RSJamPsiClassPath.META);
      if (path != null) {
        builder.appendSegment(path.getResourceValue());
      }
    }

    final PsiMethod method = mapping.getPsiElement();
    final RSJamPsiMethodPath rsMethodPath = jamService.getJamElement(method, RSJamPsiMethodPath.META);
    if (rsMethodPath != null) {
      final String resourceValue = rsMethodPath.getResourceValue();
      // A null method value is skipped so that only the class segment is built.
      if (resourceValue != null) builder.appendSegment(resourceValue);
    }

    return builder.buildOrNull();
  }

  /**
   * @deprecated use {@link #getResourcePath(RSHttpMethod)}
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  @NotNull
  public static String getResourcePath(@Nullable final RSJamPath<? extends PsiMember> rsJamPath) {
    // A null path yields an empty string rather than null, matching the @NotNull contract.
    if (rsJamPath == null) return "";

    StringBuilder buffer = new StringBuilder();
    // The class part is taken from the JAM parent path, not looked up through JamService; a null
    // parent value adds nothing.
    RSJamPath parent = rsJamPath.getParentPath();
    if (parent != null) {
      String pathValue = parent.getResourceValue();
      buffer.append(pathValue == null ? "" : pathValue);
    }

    String value = rsJamPath.getResourceValue();
    if (value != null) {
      // Same slash rule as getResourcePath(RSHttpMethod).
      if (!buffer.toString().endsWith("/") && !value.startsWith("/")) {
        buffer.append("/");
      }
      buffer.append(value);
    }

    return buffer.toString();
  }

  public static boolean isResourceClass(@NotNull final PsiClass resource) {
    // CHECK_HIERARCHY makes a Path annotation on a superclass or interface count as well.
    return AnnotationUtil.isAnnotated(resource, "javax.ws.rs.Path", AnnotationUtil.CHECK_HIERARCHY);
  }

  /**
   * A null class or one without a modifier list yields false. Only an explicit public modifier is
   * accepted, and annotation types, enums, interfaces and explicitly abstract classes are
   * rejected.
   */
  public static boolean isNonAbstractAndPublicClass(final PsiClass c) {
    PsiModifierList modifierList = c == null ? null : c.getModifierList();
    return modifierList != null && !c.isAnnotationType() && !c.isEnum() && !c.isInterface() &&
           !modifierList.hasExplicitModifier(PsiModifier.ABSTRACT) &&
           modifierList.hasExplicitModifier(PsiModifier.PUBLIC);
  }

  @Nullable
  public static String getAnnotationValue(@NotNull PsiAnnotation anno) {
    // Reads the "value" attribute as a string with null as the default.
    return AnnotationModelUtil.getStringValue(anno, VALUE, null).getValue();
  }

  /**
   * Both the older ProduceMime/ConsumeMime names and the current Produces/Consumes names are
   * searched. The list-backed set drops repeated MIME strings, so a type declared in several
   * places appears once.
   */
  public static String[] getAllMimes(final Project project) {
    Set<String> types = new ArrayListSet<>();
    Collection<PsiAnnotation> produces = getAnnotations(
      project,
      "javax.ws.rs.ProduceMime",
      "javax.ws.rs.ConsumeMime",
      "javax.ws.rs.Produces",
      "javax.ws.rs.Consumes");

    for (PsiAnnotation produce : produces) {
      // Each array element of the "value" attribute contributes one entry.
      final List<AnnotationGenericValue<String>> values = AnnotationModelUtil.getStringArrayValue(produce, VALUE);
      for (AnnotationGenericValue<String> value : values) {
        types.add(value.getValue());
      }
    }
    return ArrayUtilRt.toStringArray(types);
  }

  @NotNull
  private static Collection<PsiAnnotation> getAnnotations(@NotNull Project project, String... fqns) {
    Collection<PsiAnnotation> annos = new LinkedList<>();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    for (String fqn : fqns) {
      // The index is keyed by short name, so it can return same-named annotations from other
      // packages; the qualified name check below keeps only exact matches.
      String shortName = StringUtil.getShortName(fqn);
      for (PsiAnnotation psiAnnotation : JavaAnnotationIndex.getInstance()
        .get(shortName, project, scope)) {
        if (fqn.equals(psiAnnotation.getQualifiedName())) annos.add(psiAnnotation);

      }
    }
    return annos;
  }

  /**
   * @deprecated use {@link RSHttpMethod#getPsiElement()}
   */
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  public static boolean isResourceMethod(@NotNull final PsiMethod method) {
    // Flag 0 means only annotations written on the method itself are checked, not inherited ones.
    return AnnotationUtil.isAnnotated(method,
                                      Arrays.asList("javax.ws.rs.GET", "javax.ws.rs.POST", "javax.ws.rs.PUT", "javax.ws.rs.DELETE", "javax.ws.rs.HEAD"),
                                      0);
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  @Nullable
  public static PsiClass findInheritorClassAnnotatedAs(@NotNull @NonNls final String fqn, @NotNull final PsiClass c) {
    // Inheritors are searched deeply in project scope. Each candidate is tested directly and then
    // its own inheritors are searched recursively, and the first match is returned.
    final Query<PsiClass> query = ClassInheritorsSearch.search(c, GlobalSearchScope.projectScope(c.getProject()), true);
    Collection<PsiClass> classes = query.findAll();
    for (final PsiClass clazz : classes) {
      if (AnnotationUtil.findAnnotation(clazz, fqn) != null) return clazz;

      final PsiClass cl = findInheritorClassAnnotatedAs(fqn, clazz);
      if (cl != null) return cl;
    }
    return null;
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
  public static boolean isRootResourceClass(PsiElement element) {
    // A root resource class must be a PsiClass that is concrete, public and annotated with Path,
    // directly or through its hierarchy.
    return element instanceof PsiClass && isNonAbstractAndPublicClass((PsiClass)element) && isResourceClass((PsiClass)element);
  }

  public static void annotateFieldWithPathParam(final Project project, final PsiField resolved, final String trimmedName) {
    final PsiModifierList modifierList = resolved.getModifierList();
    // Nothing is written if the field has no modifier list or its file cannot be prepared for
    // writing.
    if (modifierList == null) return;
    if (!FileModificationService.getInstance().prepareFileForWrite(resolved.getContainingFile())) return;

    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(project).getElementFactory();
    final PsiAnnotation pathParamAnnotation =
      elementFactory.createAnnotationFromText("@javax.ws.rs.PathParam(\"" + trimmedName + "\")", resolved);

    final PsiElement firstChild = modifierList.getFirstChild();
    if (firstChild != null) {
      modifierList.addBefore(pathParamAnnotation, firstChild);
    }
    else {
      modifierList.add(pathParamAnnotation);
    }
    // The annotation is created with its fully qualified name and shortened here, so that an
    // import is used where possible.
    JavaCodeStyleManager.getInstance(project).shortenClassReferences(modifierList);
  }

  public static boolean hasRestLibrary(Module module) {
    // Uses javax.ws.rs.Path as the marker class for the module check.
    return hasRestLibrary(module, "javax.ws.rs.Path");
  }

  public static boolean hasMicroProfileClientLibrary(@NotNull Project project) {
    // allScope covers project sources and libraries, so a client library on any classpath is
    // detected.
    return JavaPsiFacade.getInstance(project).findClass("org.eclipse.microprofile.rest.client.inject.RestClient", GlobalSearchScope.allScope(project)) != null;
  }

  public static boolean hasRestLibrary(@NotNull Project project) {
    return JavaPsiFacade.getInstance(project).findClass("javax.ws.rs.Path", GlobalSearchScope.allScope(project)) != null;
  }

  /**
   * The class is searched in the module, its dependencies and its libraries only, so other modules
   * of the project are not considered.
   */
  public static boolean hasRestLibrary(Module module, String requiredClassName) {
    return JavaPsiFacade.getInstance(module.getProject()).findClass(requiredClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null;
  }

  @NotNull
  public static List<String> findPathParamNames(@NotNull PsiAnnotation annotation) {
    // A new mutable list is returned on every call, even when it is empty.
    List<String> list = new ArrayList<>();
    String path = RSUtils.getAnnotationValue(annotation);
    try {
      // Names come from the annotation's value attribute parsed as a URI template.
      list.addAll(new UriTemplateParser(path).getNames());
    }
    catch (Exception e) {
      // a missing or malformed template yields no names
    }
    return list;
  }
}
