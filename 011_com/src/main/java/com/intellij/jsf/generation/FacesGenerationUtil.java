/*
 * Generates JSF pages and Java classes for each enabled entity, then registers them in
 * faces-config. generateFacesPages runs everything in one write command. Pages come first: edit,
 * view, create and list pages for each entity, an optional index page, and navigation cases under
 * a wildcard "*" rule. Classes come second: managed bean and converter classes built from
 * templates, each with a matching faces-config entry. Both phases share one CommonRewriteInfo, so
 * a "Yes to All" or "No to All" answer about an existing file also governs every later overwrite
 * prompt in the same run. Registration helpers reuse a matching element before adding a new one.
 */
package com.intellij.jsf.generation;

import com.intellij.ide.fileTemplates.JavaCreateFromTemplateHandler;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.BeanScope;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.io.ReadOnlyAttributeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesGenerationUtil {

  private static final Logger LOG = Logger.getInstance("#com.intellij.jsf.generation.FacesGenerationUtil");

  /**
   * createName joins one of these prefixes, the entity name when it is needed, and the template's
   * extension; for example "Edit" + "Customer" + "." + "jsp" gives "EditCustomer.jsp".
   */
  private static final String EDIT_NAME = "Edit";
  private static final String VIEW_NAME = "View";
  private static final String LIST_NAME = "List";
  private static final String CREATE_NAME = "Create";

  private final static String INDEX_FILE_NAME = "index.jsp";

  /**
   * Key under which the list of enabled entities goes into the index page's template properties.
   */
  @NonNls
  private static final String ENTITIES = "Entities";

  // Remembers the user's "Yes to All" / "No to All" answer for overwrite prompts
  private static class CommonRewriteInfo {

    /**
     * UNKNOWN means no blanket answer has been given yet, so every existing file leads to its own
     * prompt.
     */
    public static int UNKNOWN = 0;
    public static int YES_TO_ALL = 1;
    public static int NO_TO_ALL = 2;

    /**
     * Starts as UNKNOWN. In the code shown only isSaveText changes it, and only to YES_TO_ALL or
     * NO_TO_ALL, so a blanket answer lasts for the rest of the run.
     */
    private int myValue = UNKNOWN;

    CommonRewriteInfo() {
    }

    public int getValue() {
      return myValue;
    }

    public void setValue(int value) {
      myValue = value;
    }
  }

  /**
   * Pages are generated before classes, and both phases receive the same rewriteAll. An
   * IOException during page generation is logged inside generatePages, so class generation still
   * runs afterwards.
   */
  public static void generateFacesPages(@NotNull final GenerateSettings settings, @NotNull final List<EntityGenerateInfo> entityInfos) {
    final CommonRewriteInfo rewriteAll = new CommonRewriteInfo();

    WriteCommandAction.writeCommandAction(settings.getProject()).run(() -> {
      generatePages(settings, entityInfos, rewriteAll);
      generateClasses(settings, entityInfos, rewriteAll);
    });
  }

  /**
   * Returns the first navigation rule whose from-view-id is "*", or adds one if there is none. It
   * returns null when the settings hold no faces-config file or no FacesConfig model can be
   * obtained from it. Since it is called once per entity, later calls find the rule added by the
   * first call.
   */
  @Nullable
  private static NavigationRule getOrCreteNavigationRule(GenerateSettings settings) {
    XmlFile xmlFile = settings.getFacesConfig();
    if (xmlFile == null) { return null; }

    FacesConfig facesConfig = FacesConfigUtils.getFacesConfig(xmlFile);
    if (facesConfig == null) { return null; }

    final List<NavigationRule> navigationRules = facesConfig.getNavigationRules();

    for (NavigationRule rule : navigationRules) {
      if ("*".equals(rule.getFromViewId().getStringValue())) {
        return rule;
      }
    }

    NavigationRule navigationRule = facesConfig.addNavigationRule();
    navigationRule.getFromViewId().setStringValue("*");
    return navigationRule;
  }

  /**
   * Does nothing when the rule or file is null, or when no project-relative path can be computed
   * for the file. Otherwise it fills in a reused or new case that maps the outcome action to the
   * page's path.
   */
  private static void createNavigationCases(NavigationRule rule, GenerateSettings settings, @Nullable VirtualFile file, String action) {
    if (rule == null || file == null) { return; }

    String relativePath = JsfCommonUtils.getRelatedPath(settings.getProject(), file);

    if (relativePath != null) {
      NavigationCase navigationCase = getOrCreateNavigationCase(rule, relativePath, action);
      navigationCase.getToViewId().setStringValue(relativePath);
      navigationCase.getFromOutcome().setValue(action);
    }
  }

  /**
   * A case is reused only when both its to-view-id and its from-outcome match. For example, the
   * same path with outcome "edit" is reused, but with outcome "save" a new case is added.
   */
  private static NavigationCase getOrCreateNavigationCase(NavigationRule rule, String relativePath, String action) {
    for (NavigationCase navigationCase : rule.getNavigationCases()) {
      if (relativePath.equals(navigationCase.getToViewId().getStringValue()) &&
        action.equals(navigationCase.getFromOutcome().getStringValue())) {
        return navigationCase;
      }
    }
    return rule.addNavigationCase();
  }

  /**
   * An existing bean with the same name is reused, and its class and scope are overwritten. Every
   * generated bean is registered with session scope.
   */
  private static void createManagedBeanDefinition(FacesConfig facesConfig, String managedBeanName, PsiClass psiClass) {
    if (facesConfig == null) { return; }

    ManagedBean managedBean = getOrCreateManagedBean(facesConfig, managedBeanName);
    managedBean.getManagedBeanName().setValue(managedBeanName);
    managedBean.getManagedBeanClass().setValue(psiClass);
    managedBean.getManagedBeanScope().setValue(BeanScope.SESSION);
  }

  /**
   * The converter is keyed by the converter-for-class string, which is the entity's qualified
   * class name, so each entity class has at most one entry created here.
   */
  private static void createConverterDefinition(FacesConfig facesConfig, String className, PsiClass psiClass) {
    if (facesConfig == null) { return; }

    JsfDomConverter converter = getOrCreateConverter(facesConfig, className);
    converter.getConverterForClass().setStringValue(className);
    converter.getConverterClass().setValue(psiClass);
  }

  /**
   * Linear scan over the existing beans by name string, where the first match wins; without a
   * match a new empty bean element is added.
   */
  private static ManagedBean getOrCreateManagedBean(FacesConfig facesConfig, String managedBeanName) {
    for (ManagedBean managedBean : facesConfig.getManagedBeans()) {
      if (managedBeanName.equals(managedBean.getManagedBeanName().getStringValue()))
        return managedBean;
    }
    return facesConfig.addManagedBean();
  }

  /**
   * Same lookup as for managed beans, but it matches on the converter-for-class value.
   */
  private static JsfDomConverter getOrCreateConverter(FacesConfig facesConfig, String className) {
    for (JsfDomConverter converter : facesConfig.getConverters()) {
      if (className.equals(converter.getConverterForClass().getStringValue()))
        return converter;
    }
    return facesConfig.addConverter();
  }

  /**
   * Uses the first directory of the managed bean package that belongs to the settings' module. If
   * there is none, no classes are generated and no entries are added. A faces-config entry is
   * added only when its class was actually created, not when the user declined an overwrite.
   */
  private static void generateClasses(@NotNull final GenerateSettings settings, final List<EntityGenerateInfo> entityInfos, CommonRewriteInfo rewriteAll) throws IncorrectOperationException {
    PsiDirectory[] psiDirectories = settings.getManagedBeanPackage().getDirectories();

    // May be null, in which case the definition helpers skip registration, but the classes are
    // still written.
    final FacesConfig facesConfig = FacesConfigUtils.getFacesConfig(settings.getFacesConfig());

    PsiDirectory psiDirectory = null;

    for (PsiDirectory psiDir : psiDirectories) {
      Module module = ModuleUtilCore.findModuleForFile(psiDir.getVirtualFile(), settings.getProject());
      if (module == null || !module.equals(settings.getModule())) { continue; }
      psiDirectory = psiDir;
      break;
    }

    if (psiDirectory == null) { return; }

    for (EntityGenerateInfo entityInfo : entityInfos) {
      if (!entityInfo.isEnabled()) { continue; }

      final PsiClass createdManagedBeanClass = createClassFromTemplate(entityInfo, settings,
                                                                       entityInfo.getManagedBeanTemplate(), psiDirectory,
                                                                       FacesGenerationTemplateUtil.getManagedBeanClassName(entityInfo,
                                                                                                                           settings),
                                                                       rewriteAll);
      if (createdManagedBeanClass != null) {
        createManagedBeanDefinition(facesConfig, entityInfo.getManagedBeanName(), createdManagedBeanClass);
      }

      // Unlike the bean template, the converter template name is fixed for every entity.
      final PsiClass createdConverterClass = createClassFromTemplate(entityInfo, settings, "converter_template.java", psiDirectory,
                                                                     FacesGenerationTemplateUtil.getConverterClassName(entityInfo,
                                                                                                                       settings), rewriteAll);
      if (createdConverterClass != null) {
        createConverterDefinition(facesConfig, entityInfo.getEntity().getClazz().getValue().getQualifiedName(), createdConverterClass);
      }
    }
  }

  /**
   * The target file name is the class name plus the template's extension. If that file exists and
   * the user declines, it returns null and leaves the file untouched. If the user accepts, the old
   * file is deleted and a new class is created from the template text. The text is rendered before
   * the existence check even when it ends up discarded.
   */
  @Nullable
  private static PsiClass createClassFromTemplate(EntityGenerateInfo entityInfo,
                                                  GenerateSettings settings,
                                                  String templateName,
                                                  PsiDirectory psiDirectory,
                                                  String className,
                                                  CommonRewriteInfo rewriteAll) throws IncorrectOperationException {
    String text = FacesGenerationTemplateUtil.createTemplateText(entityInfo, settings, templateName);
    String extension = FacesGenerationTemplatesFactory.getTemplate(templateName).getExtension();
    PsiFile psiFile = psiDirectory.findFile(className + "." + extension);
    if (psiFile != null) {
      if (!isSaveText(true, className + "." + extension, rewriteAll)) {
        return null;
      }
      psiFile.delete();
    }

    return JavaCreateFromTemplateHandler.createClassOrInterface(settings.getProject(), psiDirectory, text, true, extension);
  }

  /**
   * Processes each enabled entity: picks its directory, writes its four pages, then adds
   * navigation cases for them. Any IOException stops the remaining work in this method and is only
   * logged, not rethrown.
   */
  private static void generatePages(@NotNull final GenerateSettings settings, List<EntityGenerateInfo> entityInfos, CommonRewriteInfo rewriteAll) {
    try {
      for (EntityGenerateInfo entityInfo : entityInfos) {
        if (!entityInfo.isEnabled()) { continue; }

        VirtualFile directory = getDirectory(settings.getPagesGenerateDirectory(), settings, entityInfo);

        final VirtualFile editFile = createFileFromTemplate(directory, createName(EDIT_NAME, entityInfo, entityInfo.getEditTemplate(),
                                                                                 settings), FacesGenerationTemplateUtil.createTemplateText(entityInfo,
                                                                                                                                           settings,
                                                                                                                                           entityInfo.getEditTemplate()),
                                                            rewriteAll);
        final VirtualFile viewFile = createFileFromTemplate(directory, createName(VIEW_NAME, entityInfo, entityInfo.getViewTemplate(),
                                                                                 settings), FacesGenerationTemplateUtil.createTemplateText(entityInfo,
                                                                                                                                           settings,
                                                                                                                                           entityInfo.getViewTemplate()),
                                                            rewriteAll);
        final VirtualFile createFile = createFileFromTemplate(directory, createName(CREATE_NAME, entityInfo, entityInfo.getCreateTemplate()
          , settings), FacesGenerationTemplateUtil.createTemplateText(entityInfo, settings, entityInfo.getCreateTemplate()),
                                                            rewriteAll);
        final VirtualFile listFile = createFileFromTemplate(directory, createName(LIST_NAME, entityInfo, entityInfo.getListTemplate(),
                                                                                 settings), FacesGenerationTemplateUtil.createTemplateText(entityInfo,
                                                                                                                                           settings,
                                                                                                                                           entityInfo.getListTemplate()),
                                                            rewriteAll);

        NavigationRule rule = getOrCreteNavigationRule(settings);
        // Skips only the navigation cases; the entity's pages have already been written.
        if (rule == null) { continue; }

        createNavigationCases(rule, settings, editFile, entityInfo.getEditAction());
        createNavigationCases(rule, settings, viewFile, entityInfo.getViewAction());
        createNavigationCases(rule, settings, listFile, entityInfo.getListAction());
        createNavigationCases(rule, settings, createFile, entityInfo.getCreateAction());
      }

      // Written after the loop, and only enabled entities are passed to the template.
      if (settings.isGenerateIndexPage()) {
        List<EntityGenerateInfo> generateInfos = new ArrayList<>();
        for (EntityGenerateInfo entityInfo : entityInfos) {
          if (entityInfo.isEnabled()) {
            generateInfos.add(entityInfo);
          }
        }

        // settings is passed for both arguments because GenerateSettings is itself an
        // EntityGenerateInfo.
        HashMap<String, Object> props = FacesGenerationTemplateUtil.getDefaultGenerateProperties(settings, settings);
        props.put(ENTITIES, generateInfos);

        final String templateText = FacesGenerationTemplateUtil.createTemplateText("index_page_template.jsp", props);
        // The index page always goes into the base pages directory, never into an entity
        // subdirectory.
        createFileFromTemplate(settings.getPagesGenerateDirectory(), INDEX_FILE_NAME, templateText, rewriteAll);
      }
    }
    catch (IOException e) {
      FacesGenerationUtil.LOG.error(e);
    }
  }

  /**
   * Without subdirectories it returns the base directory. With them it uses a child folder named
   * after the decapitalized entity name, reusing an existing one: "Customer" becomes "customer".
   */
  private static VirtualFile getDirectory(VirtualFile directory, GenerateSettings settings, EntityGenerateInfo entityInfo) throws IOException {
    if (!settings.isCreateSubdirectories()) {
      return directory;
    }

    String folderName = StringUtil.decapitalize(entityInfo.getName());
    VirtualFile folder = directory.findChild(folderName);
    if (folder != null) {
      return folder;
    }

    return directory.createChildDirectory(FacesGenerationUtil.class, folderName);
  }

  /**
   * Entity name is included when names are auto-created or when all pages share one directory,
   * where the names would otherwise collide. For example, with subdirectories on and auto names
   * off it gives "Edit.jsp" inside "customer"; with subdirectories off it gives
   * "EditCustomer.jsp".
   */
  private static String createName(String prefix, EntityGenerateInfo entityInfo, String template, GenerateSettings settings) {
    return prefix +
           (settings.isAutoCreateNames() || !settings.isCreateSubdirectories() ? entityInfo.getName()
                                                                               : "") +
           "." + FacesGenerationTemplatesFactory.getTemplate(template).getExtension();
  }

  /**
   * A missing file is first created empty, and for a new file isSaveText returns true, so the text
   * is always written. It returns the file even when the user declined to overwrite, so navigation
   * cases are still added for an existing page.
   */
  @Nullable
  private static VirtualFile createFileFromTemplate(VirtualFile directory, String fileName, String text, CommonRewriteInfo rewriteAll) throws IOException {
    final VirtualFile child = directory.findChild(fileName);

    VirtualFile file = child != null ? child : directory.createChildData(FacesGenerationUtil.class, fileName);

    if (file != null && isSaveText(child != null, fileName, rewriteAll)) {
      // The read-only attribute is cleared so that saveText can write to the file.
      if (!file.isWritable()) {
        ReadOnlyAttributeUtil.setReadOnlyAttribute(file, false);
      }

      VfsUtil.saveText(file, text);
    }
    return file;
  }

  // Asks the user before overwriting an existing file, unless a "to all" answer was already given
  private static boolean isSaveText(boolean isExist, String fileName, CommonRewriteInfo rewriteAll) {
    // Prompts only for an existing file when no "Yes to All" was given. After "No to All" it
    // declines without showing a dialog.
    if (isExist && rewriteAll.getValue() != CommonRewriteInfo.YES_TO_ALL) {
      if (rewriteAll.getValue() == CommonRewriteInfo.NO_TO_ALL) {
        return false;
      }
      String message = FacesBundle.message("faces.generation.dialog.rewrite.confirmation", fileName);
      String title = FacesBundle.message("faces.generation.dialog.rewrite.confirmation.title");

      // The result is the index of the pressed button in this array, and index 0 ("Yes") is the
      // default. Any other result, such as a closed dialog, falls to the default branch and counts
      // as No.
      int result = Messages.showDialog(message, title, new String[]{"Yes", "No", "Yes to All", "No to All"}, 0, Messages.getQuestionIcon());

      switch (result) {
        case 0: return true;
        case 1: return false;
        case 2:
          rewriteAll.setValue(CommonRewriteInfo.YES_TO_ALL);
          return true;
        case 3:
          rewriteAll.setValue(CommonRewriteInfo.NO_TO_ALL);
          return false;
        default: return false;
      }
    }
    // Reached for a new file or after "Yes to All".
    return true;
  }
}
