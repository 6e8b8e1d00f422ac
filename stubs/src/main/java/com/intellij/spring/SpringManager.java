// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.facet.SpringFileSetService;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.util.Processor;
import host.Registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The models of a module's Spring facet: one for each file set of its settings, related to a local model of each of the
 * set's files and to the models of the sets it depends on. A local model's beans are the {@code <bean class>} tags of a
 * Spring XML file, and the classes of a Java file and, where a class is meta-annotated with {@code @ComponentScan}, the
 * {@code @Component} classes (meta-annotated too; static nested ones too) of its package and those below in its module with its dependencies and libraries, each with its {@code @Bean} methods; and
 * the beans that the registered local components discoverers find in it (a Java file's is the annotation model of its
 * first class) and in the annotation model of each other configuration class among its beans. Beans are named as Spring
 * names them, and a model's beans also take the aliases of the {@code <alias>} tags of its XML files and its dependencies'.
 */
public class SpringManager {
  public static SpringManager getInstance(Project project) {
    return Registry.service(SpringManager.class);
  }

  public Set<SpringModel> getAllModelsWithoutDependencies(Module module) {
    return buildModels(module, new LinkedHashMap<>());
  }

  /** A model over the local models of all the module's file sets. */
  public SpringModel getCombinedModel(Module module) {
    Map<VirtualFile, CommonSpringModel> locals = new LinkedHashMap<>();
    buildModels(module, locals);
    return new Model(null, module, new LinkedHashSet<>(locals.values()));
  }

  public Object[] getModelsDependencies(Module module, Object... additional) {
    return additional;
  }

  /** The model that holds the file; the stand-in looks up none by file: null. */
  public com.intellij.spring.CommonSpringModel getSpringModelByFile(com.intellij.psi.xml.XmlFile file) {
    return null;
  }

  public Set<SpringModel> getAllModels(Module module) {
    return getAllModelsWithoutDependencies(module);
  }

  private static Set<SpringModel> buildModels(Module module, Map<VirtualFile, CommonSpringModel> locals) {
    SpringFacet facet = SpringFacet.getInstance(module);
    Map<SpringFileSet, SpringModel> models = new LinkedHashMap<>();
    if (facet != null) {
      for (SpringFileSet fileSet : SpringFileSetService.getInstance().getModelProviderSets(facet)) model(module, fileSet, models, locals);
    }
    return new LinkedHashSet<>(models.values());
  }

  private static SpringModel model(Module module, SpringFileSet fileSet, Map<SpringFileSet, SpringModel> models,
                                   Map<VirtualFile, CommonSpringModel> locals) {
    SpringModel known = models.get(fileSet);
    if (known != null) return known;
    Set<CommonSpringModel> related = new LinkedHashSet<>();
    models.put(fileSet, new Model(fileSet, module, related));
    for (VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
      com.intellij.openapi.vfs.VfsUtilCore.processFilesRecursively(root, file -> {
        if (fileSet.hasFile(file)) related.add(locals.computeIfAbsent(file, f -> localModel(module, f)));
        return true;
      });
    }
    for (SpringFileSet dependency : fileSet.getDependencyFileSets()) related.add(model(module, dependency, models, locals));
    return models.get(fileSet);
  }

  /** A model over related models whose beans also take the aliases that the {@code <alias>} tags of its (and its related models') XML files give to their names. */
  private static final class Model extends SpringModel {
    Model(SpringFileSet fileSet, Module module, Set<CommonSpringModel> relatedModels) {
      super(fileSet, module, relatedModels);
    }

    @Override
    public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
      List<XmlTag> tags = new ArrayList<>();
      aliasTags(this, tags);
      return super.processByClass(params, pointer -> {
        Set<String> aliases = pointer instanceof Bean bean ? bean.aliases() : pointer instanceof XmlBean bean ? bean.aliases() : null;
        for (boolean added = aliases != null; added; ) {
          added = false;
          for (XmlTag tag : tags) {
            String name = tag.getAttributeValue("name"), alias = tag.getAttributeValue("alias");
            if (alias != null && !alias.equals(pointer.getName()) && (aliases.contains(name) || name != null && name.equals(pointer.getName()))) {
              added |= aliases.add(alias);
            }
          }
        }
        return processor.process(pointer);
      });
    }

    private static void aliasTags(CommonSpringModel model, List<XmlTag> tags) {
      if (model instanceof SpringModel springModel) {
        for (CommonSpringModel related : springModel.getRelatedModels()) aliasTags(related, tags);
      }
      else if (model instanceof Local local && local.getFile() instanceof XmlFile xml && xml.getRootTag() != null && "beans".equals(xml.getRootTag().getLocalName())) {
        tags.addAll(List.of(xml.getRootTag().findSubTags("alias")));
      }
    }
  }

  private static LocalModel localModel(Module module, VirtualFile file) {
    return PsiManager.getInstance(module.getProject()).findFile(file) instanceof PsiJavaFile ? new LocalAnnotation(module, file) : new Local(module, file);
  }

  /** The model of a file of a file set: the file's beans and those that the registered local components discoverers find in it. */
  private static class Local implements LocalModel {
    private final Module myModule;
    private final VirtualFile myFile;

    Local(Module module, VirtualFile file) {
      myModule = module;
      myFile = file;
    }

    @Override
    public Module getModule() {
      return myModule;
    }

    PsiFile getFile() {
      return PsiManager.getInstance(myModule.getProject()).findFile(myFile);
    }

    @Override
    public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
      List<SpringBeanPointer<?>> beans = beans(myModule, getFile());
      // this model and one of each other configuration class among its beans (a scanned one)
      List<LocalModel> models = new ArrayList<>(List.of(this));
      for (SpringBeanPointer<?> bean : beans) {
        if (bean.getPsiElement() instanceof PsiClass psiClass && !(this instanceof LocalAnnotation own && psiClass == own.getConfig()) &&
            SpringCommonUtils.isConfigurationOrMeta(psiClass)) {
          models.add(SpringLocalModelFactory.getInstance().getOrCreateLocalAnnotationModel(psiClass, myModule, Set.of()));
        }
      }
      for (CustomLocalComponentsDiscoverer discoverer : Registry.<CustomLocalComponentsDiscoverer>extensions(CustomLocalComponentsDiscoverer.class.getName())) {
        for (LocalModel model : models) {
          for (SpringBeanPointer<?> bean : BeanService.getInstance().mapSpringBeans(discoverer.getCustomComponents(model))) beans.add(bean);
        }
      }
      for (SpringBeanPointer<?> bean : beans) {
        if (isOfClass(bean.getBeanClass(), params) && !processor.process(bean)) return false;
      }
      return true;
    }
  }

  /** A Java file's model: the annotation model of its (first) class. */
  private static final class LocalAnnotation extends Local implements LocalAnnotationModel {
    LocalAnnotation(Module module, VirtualFile file) {
      super(module, file);
    }

    @Override
    public PsiClass getConfig() {
      return getFile() instanceof PsiJavaFile java && java.getClasses().length > 0 ? java.getClasses()[0] : null;
    }
  }

  private static List<SpringBeanPointer<?>> beans(Module module, PsiFile file) {
    List<SpringBeanPointer<?>> beans = new ArrayList<>();
    XmlTag root = file instanceof XmlFile xml ? xml.getRootTag() : null;
    for (XmlTag tag : root == null || !"beans".equals(root.getLocalName()) ? new XmlTag[0] : root.findSubTags("bean")) {
      String className = tag.getAttributeValue("class");
      PsiClass beanClass = className == null ? null : SpringCommonUtils.findLibraryClass(module, className);
      String names = tag.getAttributeValue("name");
      String name = tag.getAttributeValue("id") != null ? tag.getAttributeValue("id") : names == null ? null : names.split("[,; ]+")[0];
      // its aliases: the names of its name attribute that are not its name
      Set<String> aliases = new LinkedHashSet<>(names == null ? List.of() : List.of(names.split("[,; ]+")));
      aliases.removeAll(java.util.Arrays.asList("", name));
      beans.add(new XmlBean(beanClass, tag, name, "true".equals(tag.getAttributeValue("abstract")), aliases));
    }
    for (PsiClass psiClass : file instanceof PsiJavaFile java ? java.getClasses() : PsiClass.EMPTY_ARRAY) {
      List<PsiClass> classes = new ArrayList<>(List.of(psiClass));
      String packageName = ((PsiJavaFile)file).getPackageName();
      if (MetaAnnotationUtil.isMetaAnnotated(psiClass, List.of("org.springframework.context.annotation.ComponentScan"))) {
        scan(com.intellij.psi.JavaPsiFacade.getInstance(module.getProject()).findPackage(packageName),
             com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module), classes);
      }
      for (PsiClass beanClass : classes) {
        if (beanClass != psiClass && !(SpringCommonUtils.isSpringBeanCandidateClass(beanClass) &&
                                       MetaAnnotationUtil.isMetaAnnotated(beanClass, List.of("org.springframework.stereotype.Component")))) {
          continue;
        }
        beans.add(new Bean(beanClass, beanClass, beanName(module, beanClass), new LinkedHashSet<>()));
        for (PsiMethod method : beanClass.getMethods()) {
          PsiAnnotation annotation = method.getAnnotation("org.springframework.context.annotation.Bean");
          if (annotation == null || !(method.getReturnType() instanceof PsiClassType classType)) continue;
          // its names: those of the annotation's name or value (the first its name, the others its aliases), else the method's
          List<String> names = new ArrayList<>();
          for (String attribute : List.of("name", "value")) {
            for (PsiAnnotationMemberValue value : AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue(attribute))) {
              String text = AnnotationUtil.getStringAttributeValue(value);
              if (text != null && !text.isEmpty()) names.add(text);
            }
          }
          if (names.isEmpty()) names.add(method.getName());
          beans.add(new Bean(classType.resolve(), method, names.get(0), new LinkedHashSet<>(names.subList(1, names.size()))));
        }
      }
    }
    return beans;
  }

  /**
   * A class bean's name: the value of its stereotype annotation (one that is or is meta-annotated {@code @Component}), else its
   * simple name decapitalized (a nested class's with its outer classes' names before it: {@code app.StreamConfig}).
   */
  private static String beanName(Module module, PsiClass beanClass) {
    for (PsiAnnotation annotation : beanClass.getAnnotations()) {
      String qualifiedName = annotation.getQualifiedName(), component = "org.springframework.stereotype.Component";
      String value = AnnotationUtil.getStringAttributeValue(annotation.findDeclaredAttributeValue("value"));
      if (value != null && !value.isEmpty() && qualifiedName != null &&
          (qualifiedName.equals(component) || MetaAnnotationUtil.isMetaAnnotated(SpringCommonUtils.findLibraryClass(module, qualifiedName), List.of(component)))) {
        return value;
      }
    }
    String name = beanClass.getName();
    for (PsiClass outer = beanClass.getContainingClass(); outer != null; outer = outer.getContainingClass()) name = outer.getName() + "." + name;
    return java.beans.Introspector.decapitalize(name);
  }

  private static void scan(com.intellij.psi.PsiPackage psiPackage, com.intellij.psi.search.GlobalSearchScope scope, List<PsiClass> classes) {
    if (psiPackage == null) return;
    for (PsiClass psiClass : psiPackage.getClasses(scope)) addScanned(psiClass, classes);
    for (com.intellij.psi.PsiPackage subPackage : psiPackage.getSubPackages()) scan(subPackage, scope, classes);
  }

  /** The class, then its static nested classes at any depth (an inner class, which needs an instance of its outer class, is no bean Spring scans). */
  private static void addScanned(PsiClass psiClass, List<PsiClass> classes) {
    if (!classes.contains(psiClass) && (psiClass.getContainingClass() == null || psiClass.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC))) {
      classes.add(psiClass);
    }
    for (PsiClass nested : psiClass.getInnerClasses()) addScanned(nested, classes);
  }

  /** A bean of a class, declared by an element of a file, with its aliases; the pointer is its bean. */
  private record Bean(PsiClass getBeanClass, com.intellij.psi.PsiElement getPsiElement, String getName, Set<String> aliases)
    implements SpringBeanPointer<Bean>, com.intellij.spring.model.CommonSpringBean {
    @Override
    public String[] getAliases() {
      return aliases.toArray(new String[0]);
    }

    @Override
    public PsiFile getContainingFile() {
      return getPsiElement.getContainingFile();
    }

    @Override
    public boolean isValid() {
      return true;
    }

    @Override
    public Bean getSpringBean() {
      return this;
    }

    @Override
    public String getBeanName() {
      return getName;
    }

    @Override
    public com.intellij.psi.PsiElement getIdentifyingPsiElement() {
      return getPsiElement;
    }

    @Override
    public Module getModule() {
      return com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(getPsiElement);
    }
  }

  /** A bean of a {@code <bean>} tag, with its aliases; the pointer is its bean. */
  private record XmlBean(PsiClass getBeanClass, XmlTag getPsiElement, String getName, boolean isAbstract, Set<String> aliases)
    implements DomSpringBeanPointer, com.intellij.spring.model.xml.DomSpringBean {
    @Override
    public PsiFile getContainingFile() {
      return getPsiElement.getContainingFile();
    }

    @Override
    public boolean isValid() {
      return true;
    }

    @Override
    public XmlBean getSpringBean() {
      return this;
    }

    @Override
    public String getBeanName() {
      return getName;
    }

    @Override
    public String[] getAliases() {
      return aliases.toArray(new String[0]);
    }

    @Override
    public com.intellij.psi.PsiElement getIdentifyingPsiElement() {
      return getPsiElement;
    }

    @Override
    public XmlTag getXmlTag() {
      return getPsiElement;
    }

    @Override
    public Module getModule() {
      return com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(getPsiElement);
    }
  }

  /** Whether a bean of the class is found by the search: its class, or with effective types a factory bean's product, is the class or (with inheritors) inherits it. */
  private static boolean isOfClass(PsiClass beanClass, SpringModelSearchParameters params) {
    if (!(params instanceof SpringModelSearchParameters.BeanClass byClass)) return true;
    PsiClass searched = byClass.getSearchClass();
    if (beanClass == null || searched == null || searched.getQualifiedName() == null) return false;
    PsiType product = byClass.isEffectiveBeanTypes() ? com.intellij.psi.util.PsiUtil.substituteTypeParameter(
      new PsiClassType(beanClass), "org.springframework.beans.factory.FactoryBean", 0, false) : null;
    PsiClass type = product instanceof PsiClassType classType && classType.resolve() != null ? classType.resolve() : beanClass;
    return byClass.isWithInheritors() ? com.intellij.psi.util.InheritanceUtil.isInheritor(type, false, searched.getQualifiedName())
                                      : searched.getQualifiedName().equals(type.getQualifiedName());
  }
}
