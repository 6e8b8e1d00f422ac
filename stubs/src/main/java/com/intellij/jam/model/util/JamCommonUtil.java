// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.util;

import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

import java.util.Collection;

public class JamCommonUtil {
  /** The meta's elements over the annotated classes of the scope, kept until the code changes. */
  public static <T> com.intellij.psi.util.CachedValue<java.util.List<T>> createClassCachedValue(
    com.intellij.openapi.project.Project project, com.intellij.openapi.util.Factory<com.intellij.psi.search.GlobalSearchScope> scope,
    com.intellij.jam.reflect.JamClassMeta<T> meta) {
    return com.intellij.psi.util.CachedValuesManager.getManager(project).createCachedValue(() -> {
      java.util.List<T> result = new java.util.ArrayList<>();
      com.intellij.jam.JamService service = com.intellij.jam.JamService.getJamService(project);
      for (com.intellij.jam.reflect.JamAnnotationMeta annotation : meta.getRootAnnotations()) {
        for (T element : service.getJamClassElements(meta, annotation.getAnnoName(), scope.create())) {
          if (!result.contains(element)) result.add(element);
        }
      }
      return com.intellij.psi.util.CachedValueProvider.Result.create(result, com.intellij.psi.util.PsiModificationTracker.MODIFICATION_COUNT);
    }, false);
  }

  /**
   * The elements of the container annotation's collection attribute together with the single annotation of the collection's kind
   * that the owner carries (the stand-in reads no attribute values: the single annotation only).
   */
  public static <T> java.util.List<T> getElementsIncludingSingle(com.intellij.psi.PsiModifierListOwner owner,
                                                                 com.intellij.jam.reflect.JamAnnotationMeta containerMeta,
                                                                 com.intellij.jam.reflect.JamAnnotationAttributeMeta.Collection<T> collectionMeta) {
    java.util.List<T> result = new java.util.ArrayList<>(collectionMeta.getJam(containerMeta.getAnnotationRef(owner)));
    com.intellij.psi.PsiAnnotation single = collectionMeta.getAnnotationMeta().getAnnotation(owner);
    if (single != null) {
      T element = new com.intellij.jam.reflect.JamAnnotationAttributeMeta.Single<>("value", collectionMeta.getAnnotationMeta(),
                                                                                  collectionMeta.getJamClass())
        .getJam(com.intellij.psi.PsiElementRef.real(single));
      if (element != null) result.add(element);
    }
    return result;
  }

  /** Hands the class and each of its superclasses to the processor, stopping at a class seen before or when it answers false. */
  public static boolean processSuperClassList(PsiClass firstClass, Collection<PsiClass> supers, Processor<? super PsiClass> processor) {
    for (PsiClass c = firstClass; c != null; c = c.getSuperClass()) {
      if (supers.contains(c)) break;
      supers.add(c);
      if (!processor.process(c)) return false;
    }
    return true;
  }

  /** An XML file of the XML language itself, not a JSP, XHTML or other file that XML underlies. */
  /** The class that a class literal (Foo.class) names; null for another value. */
  public static PsiClass getPsiClass(com.intellij.psi.PsiAnnotationMemberValue value) {
    if (!(value instanceof com.intellij.psi.PsiClassObjectAccessExpression access) || access.getOperand() == null) return null;
    return access.getOperand().getType() instanceof com.intellij.psi.PsiClassType type ? type.resolve() : null;
  }

  /**
   * A literal's value, the enum constant that a name stands for, the value of the constant (a final field, as an interface's
   * fields are) that a name stands for, a class literal's type; else null.
   */
  public static Object computeMemberValue(com.intellij.psi.PsiElement value) {
    if (value instanceof com.intellij.psi.PsiReferenceExpression ref && ref.resolve() instanceof com.intellij.psi.PsiEnumConstant constant) {
      return constant;
    }
    if (value instanceof com.intellij.psi.PsiReferenceExpression ref && ref.resolve() instanceof com.intellij.psi.PsiField field &&
        (field.hasModifierProperty(com.intellij.psi.PsiModifier.FINAL) || field.getContainingClass() != null && field.getContainingClass().isInterface())) {
      return computeMemberValue(field.getInitializer());
    }
    if (value instanceof com.intellij.psi.PsiClassObjectAccessExpression access && access.getOperand() != null) {
      return access.getOperand().getType();
    }
    return value instanceof com.intellij.psi.PsiLiteralExpression literal ? literal.getValue() : null;
  }

  public static com.intellij.openapi.module.Module findModuleForPsiElement(com.intellij.psi.PsiElement element) {
    return com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
  }

  /** The member's value if it is of the class, else null. */
  public static <T> T getObjectValue(com.intellij.psi.PsiAnnotationMemberValue value, Class<T> clazz) {
    final Object object = computeMemberValue(value);
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }

  /** The constant of the enum that the member's value names, or null. */
  public static <T extends Enum> T getEnumValue(com.intellij.psi.PsiAnnotationMemberValue value, Class<T> clazz) {
    final String text = value == null ? null : value.getText();
    if (text == null) return null;
    final String name = text.substring(text.lastIndexOf('.') + 1);
    for (T constant : clazz.getEnumConstants()) {
      if (constant.name().equals(name)) return constant;
    }
    return null;
  }

  /** Hands each element of the attribute's value (the value itself if it is no array) to the processor. */
  public static void processObjectArrayValue(com.intellij.psi.PsiAnnotation annotation, String attributeName,
                                             com.intellij.util.Processor<? super com.intellij.psi.PsiAnnotationMemberValue> processor) {
    final com.intellij.psi.PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attributeName);
    for (com.intellij.psi.PsiAnnotationMemberValue element : com.intellij.codeInsight.AnnotationUtil.arrayAttributeValues(value)) {
      if (!processor.process(element)) return;
    }
  }

  /** The file's DOM root element of the class, or null. */
  public static <T extends com.intellij.util.xml.DomElement> T getRootElement(com.intellij.psi.xml.XmlFile file, Class<T> domClass) {
    if (file == null) return null;
    com.intellij.util.xml.DomFileElement<T> element = com.intellij.util.xml.DomManager.getDomManager(file.getProject()).getFileElement(file, domClass);
    return element == null ? null : element.getRootElement();
  }

  /** The file's DOM root element of the class, or null (a file that is no XML file has none). */
  @SuppressWarnings("unchecked")
  public static <T> T getRootElement(com.intellij.psi.PsiFile file, Class<T> domClass) {
    if (!(file instanceof com.intellij.psi.xml.XmlFile xmlFile) || !com.intellij.util.xml.DomElement.class.isAssignableFrom(domClass)) return null;
    return (T)getRootElement(xmlFile, (Class<? extends com.intellij.util.xml.DomElement>)domClass);
  }

  /** Whether the element comes from a library (its file lies in no source folder of the project). */
  public static boolean isInLibrary(com.intellij.jam.model.common.CommonModelElement element) {
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile vFile = file == null ? null : file.getVirtualFile();
    return vFile != null && com.intellij.openapi.roots.ProjectFileIndex.getInstance(file.getProject()).isInLibrary(vFile);
  }

  public static boolean isPlainXmlFile(com.intellij.psi.PsiFile file) {
    return file instanceof com.intellij.psi.xml.XmlFile && file.getLanguage() == com.intellij.lang.xml.XMLLanguage.INSTANCE;
  }

  /** The module and the modules that depend on it (the stand-in's modules have no dependencies: the module alone). */
  public static com.intellij.openapi.module.Module[] getAllDependentModules(com.intellij.openapi.module.Module module) {
    return new com.intellij.openapi.module.Module[]{module};
  }

  public static boolean isPlainJavaFile(com.intellij.psi.PsiElement file) {
    return file instanceof com.intellij.psi.PsiJavaFile;
  }

  public static String getDisplayName(Object element) {
    return null;
  }

  /** The class and its superclasses, nearest first. */
  public static java.util.List<PsiClass> getSuperClassList(PsiClass psiClass) {
    java.util.List<PsiClass> result = new java.util.ArrayList<>();
    processSuperClassList(psiClass, new java.util.LinkedHashSet<>(), c -> result.add(c));
    return result;
  }

  /** The XML tag of a descriptor's model element, or null for one over code. */
  public static com.intellij.psi.xml.XmlTag getXmlTag(Object element) {
    return element instanceof com.intellij.util.xml.DomElement ? ((com.intellij.util.xml.DomElement)element).getXmlTag() : null;
  }

  public static boolean isClassAvailable(com.intellij.openapi.project.Project project, String qualifiedName) {
    return false;
  }

  /** A provider that deletes the nodes' elements, or null where they can't be deleted (the stand-in deletes none). */
  public static com.intellij.ide.DeleteProvider createDeleteProvider(Collection<? extends com.intellij.jam.view.tree.JamNodeDescriptor> descriptors) {
    return null;
  }

  /** The elements the model element stands for: its identifying element where it has one. */
  public static com.intellij.psi.PsiElement[] getTargetPsiElements(com.intellij.jam.model.common.CommonModelElement element) {
    com.intellij.psi.PsiElement target = element == null ? null : element.getIdentifyingPsiElement();
    return target == null ? com.intellij.psi.PsiElement.EMPTY_ARRAY : new com.intellij.psi.PsiElement[]{target};
  }

  /** The model object the PSI element declares (the stand-in keeps none: null). */
  public static Object getModelObject(com.intellij.psi.PsiElement element) {
    return null;
  }

  /** The anchor's element; an element that is gone throws. */
  public static com.intellij.psi.PsiElement retrieveOrThrow(com.intellij.psi.PsiAnchor anchor) {
    com.intellij.psi.PsiElement element = anchor.retrieve();
    if (element == null) throw new IllegalStateException("The element is gone: " + anchor);
    return element;
  }

  /** The name of the meta's first root annotation, or null where it has none. */
  public static String getFirstRootAnnotation(com.intellij.jam.reflect.JamMemberMeta<?, ?> meta) {
    java.util.List<com.intellij.jam.reflect.JamAnnotationMeta> roots = meta.getRootAnnotations();
    return roots.isEmpty() ? null : roots.get(0).getAnnoName();
  }
}
