/*
 * Finds message bundles by reading the "basename" and "basenames" properties of Spring message
 * source beans in the module's combined Spring model. Each configured name is looked up first as a
 * dotted bundle name, then as a Spring resource path with ".properties" appended, and only then
 * with ".xml". Resource paths are resolved through a throwaway PSI element that carries the path
 * text. When the beans yield no file at all, every properties file visible to the module is
 * returned instead.
 */
package com.intellij.thymeleaf.lang.support.messages.spring;

import com.intellij.lang.properties.BundleNameEvaluator;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder;
import com.intellij.spring.model.utils.resources.SpringResourcesUtil;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This implementation will look for a bean of type {@link org.springframework.context.support.ResourceBundleMessageSource}
 * or {@link org.springframework.context.support.ReloadableResourceBundleMessageSource} and retrieve the {@code basename} or
 * {@code basenames} property.
 * <p/>
 * The property "basename" is not required, but it is the default behaviour for resolving messages in Spring.
 * <p/>
 * Now let's deep-dive into resolving the properties file. It can be of three different forms:
 * <ul>
 * <li>Notation using dots (i.e. {@code com.foo.Messages} for {@code classpath:com/foo/Messages.properties}</li>
 * <li>Complete Classpath Notation (i.e. {@code classpath*:com/foo/Messages*.properties} for any properties file</li>
 * <li>Ant-Style patterns (i.e. {@code WEB-INF/messages/**\/*.properties} for all properties file in given folder hierarchy)</li>
 * </ul>
 * <p/>
 *
 */
public class ThymeleafSpringBundleProvider extends ThymeleafBundleProvider {

  @Override
  @NotNull
  public Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement contextElement) {
    final List<PropertiesFile> propertiesFiles = ContainerUtil.newArrayList();

    PsiFile thFile = contextElement.getContainingFile();
    if (thFile != null) {
      PsiElement context = thFile.getContext();
      if (context != null) {
        PsiFile containingFile = context.getContainingFile();
        if (containingFile != null) {
          // Without a module there is no Spring model to search, so an empty list is returned.
          Module module = ModuleUtilCore.findModuleForPsiElement(containingFile);
          if (module != null) {
            final SpringModel springModel = SpringManager.getInstance(module.getProject()).getCombinedModel(module);
            // Beans of both message source classes are combined, and each one may contribute a
            // single "basename" and any number of "basenames".
            final List<SpringBeanPointer> beans = getBundleMessageSourceBeans(module, springModel);
            for (SpringBeanPointer bean : beans) {
              final CommonSpringBean springBean = bean.getSpringBean();

              // add basename
              addPropertiesFile(propertiesFiles,
                                module,
                                bean.getContainingFile(),
                                SpringPropertyUtils.getPropertyStringValue(springBean, "basename"));

              // add basenames
              final String[] arrayPropertyStringValues = SpringPropertyUtils.getArrayPropertyStringValues(springBean, "basenames");
              // Every array entry goes through the same lookup chain as the single basename, and
              // an empty array adds nothing.
              for (String bundleName : arrayPropertyStringValues) {
                addPropertiesFile(propertiesFiles, module, bean.getContainingFile(), bundleName);
              }
            }

            // The fallback applies only when a module was found and nothing was resolved, for
            // example when no message source bean exists or every basename failed to resolve.
            if (propertiesFiles.isEmpty()) {
              return getAllPropertiesFiles(module);
            }
          }
        }
      }
    }
    return propertiesFiles;
  }

  @NotNull
  private static Collection<PropertiesFile> getAllPropertiesFiles(@NotNull Module module) {
    // A set is used, so a file reported more than once by the search is kept only once.
    final Collection<PropertiesFile> files = ContainerUtil.newHashSet();

    PropertiesReferenceManager
            .getInstance(module.getProject())
            .processPropertiesFiles(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module),
                                    (baseName, propertiesFile) -> {
                                      files.add(propertiesFile);
                                      // Returning true keeps the search going, so every properties
                                      // file in the module, its dependencies and libraries is
                                      // collected.
                                      return true;
                                    },
                                    BundleNameEvaluator.DEFAULT);

    return files;
  }

  /**
   * ResourceBundleMessageSource beans come first in the list, followed by
   * ReloadableResourceBundleMessageSource beans.
   */
  private static List<SpringBeanPointer> getBundleMessageSourceBeans(final Module module, final SpringModel model) {
    final List<SpringBeanPointer> beans = new ArrayList<>();
    addAllBeansOfType(beans, module, model, "org.springframework.context.support.ResourceBundleMessageSource");
    addAllBeansOfType(beans, module, model, "org.springframework.context.support.ReloadableResourceBundleMessageSource");
    return beans;
  }

  private static void addAllBeansOfType(final List<? super SpringBeanPointer> result, Module module, SpringModel model, String fqn) {
    final Project project = module.getProject();
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    // The class is looked up in the module's runtime scope, and if it is not on that classpath no
    // beans of that type are added.
    final PsiClass psiClass = facade.findClass(fqn, GlobalSearchScope.moduleRuntimeScope(module, false));
    if (psiClass == null) {
      return;
    }
    result.addAll(SpringModelSearchers.findBeans(model, SpringModelSearchParameters.byClass(psiClass)));
  }

  /**
   * A null or empty basename adds nothing, and for each non-empty basename at most one of the
   * three lookups contributes files.
   */
  public static void addPropertiesFile(@NotNull final List<? super PropertiesFile> propertiesFiles,
                                       @NotNull final Module module,
                                       @NotNull final PsiFile contextFile,
                                       @Nullable String basename) {
    if (StringUtil.isNotEmpty(basename)) {
      // first try dot notation
      String bundleName = basename.replace('/', '.');
      PropertiesFile file = PropertiesReferenceManager.getInstance(module.getProject()).findPropertiesFile(module, bundleName, null);
      if (file != null) {
        propertiesFiles.add(file);
      } else {
        // try full classpath/url pattern
        Set<PropertiesFile> files = resourceManagerResolve(module, contextFile, basename + ".properties");
        if (files.size() > 0) {
          propertiesFiles.addAll(files);
        } else {
          // The ".xml" attempt is made only when the ".properties" pattern resolved to no file.
          propertiesFiles.addAll(resourceManagerResolve(module, contextFile, basename + ".xml"));
        }
      }
    }
  }

  /**
   * Returns an empty set when no reference resolves to a properties file, or when building the
   * references throws IncorrectOperationException.
   */
  @NotNull
  private static Set<PropertiesFile> resourceManagerResolve(@NotNull Module module,
                                                            @NotNull PsiFile contextFile,
                                                            @NotNull final String basename) {
    final Set<PropertiesFile> files = ContainerUtil.newHashSet();

    try {
      // A leading slash makes the path resolve from a root, and the resulting references are not
      // soft.
      final SpringResourcesBuilder resourcesBuilder = SpringResourcesBuilder.create(getFakeElement(contextFile, basename), basename, 0)
              .fromRoot(basename.startsWith("/"))
              .soft(false);

      final PsiReference[] references = SpringResourcesUtil.getInstance().getReferences(resourcesBuilder);
      // search backwards to get the deepest reference
      for (int i = references.length - 1; i >= 0; i--) {
        PsiReference file = references[i];
        // Only the last FileReference in the array is used, since the loop stops after handling
        // the first one it meets from the end.
        if (file instanceof FileReference) {
          // multiResolve can return several targets, for example when a wildcard pattern matches
          // many files, and only those that are properties files are kept.
          ResolveResult[] results = ((PsiPolyVariantReference)file).multiResolve(false);
          for (ResolveResult result : results) {
            PsiElement resultElement = result.getElement();
            if (resultElement instanceof PropertiesFile) {
              files.add((PropertiesFile)resultElement);
            }
          }
          break;
        }
      }
    } catch(IncorrectOperationException e) {
      // consume
    }

    return files;
  }

  @NotNull
  private static RenameableFakePsiElement getFakeElement(@NotNull final PsiFile contextFile, @NotNull final String basename) {
    // The element is anchored to the context file, and its name and text both return the path, so
    // the resource builder reads the path from it.
    return new RenameableFakePsiElement(contextFile) {
                @Override
                public String getTypeName() {
                  return null;
                }

                @Nullable
                @Override
                public Icon getIcon() {
                  return null;
                }

                @Override
                public String getName() {
                  return basename;
                }

                @Nullable
                @Override
                public String getText() {
                  return basename;
                }
              };
  }
}
