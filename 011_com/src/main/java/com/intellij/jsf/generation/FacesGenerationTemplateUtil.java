/*
 * Supplies template names and the property map used to render JSF page and managed-bean templates
 * for an entity. The template lists come from FacesGenerationTemplatesFactory, and the defaults
 * are fixed file names that EntityGenerateInfo starts with. Rendering copies the project's default
 * file-template properties into a map and adds the EntityGenerateInfo under "entityInfo", along
 * with the settings' persistence unit, action outcomes, package and class names. It then renders
 * the named template with that map. An IOException while rendering is logged and yields an empty
 * string.
 */
package com.intellij.jsf.generation;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiPackage;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class FacesGenerationTemplateUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jsf.generation.FacesGenerationTemplateUtil");

  private static final String ENTITY_INFO = "entityInfo";
  private static final String EDIT_ACTION = "EDIT_ACTION";
  private static final String LIST_ACTION = "LIST_ACTION";
  private static final String VIEW_ACTION = "VIEW_ACTION";
  private static final String CREATE_ACTION = "CREATE_ACTION";
  private static final String PERSISTENCE_UNIT_NAME = "PERSISTENCE_UNIT_NAME";
  private static final String MANAGED_BEAN_CLASS_NAME = "MANAGED_BEAN_CLASS_NAME";
  private static final String CONVERTER_CLASS_NAME = "CONVERTER_CLASS_NAME";

  /**
   * Arrays.asList returns a fixed-size view backed by the factory's array: set writes through to
   * it, and add or remove throw.
   */
  public static List<String> getEditTemplates() {
    return Arrays.asList(FacesGenerationTemplatesFactory.EDIT_TEMPLATES);
  }

  public static List<String> getCretaeTemplates() {
    return Arrays.asList(FacesGenerationTemplatesFactory.CREATE_TEMPLATES);
  }

  public static List<String> getViewTemplates() {
    return Arrays.asList(FacesGenerationTemplatesFactory.VIEW_TEMPLATES);
  }

  public static List<String> getListTemplates() {
    return Arrays.asList(FacesGenerationTemplatesFactory.LIST_TEMPLATES);
  }

  public static List<String> getManagedBeantTemplates() {
    return Arrays.asList(FacesGenerationTemplatesFactory.MANAGED_BEAN_TEMPLATES);
  }

  public static String getDefaultEditTemplate() {
    return "generate_edit.jsp";
  }
  public static String getDefaultCreateTemplate() {
    return "generate_create.jsp";
  }
  public static String getDefaultViewTemplate() {
    return "generate_view.jsp";
  }
  public static String getDefaultListTemplate() {
    return "generate_table.jsp";
  }

  public static String getDefaultManagedBeanTemplate() {
    return "managed_bean_template1.java";
  }

  public static String createTemplateText(final EntityGenerateInfo generateInfo,
                                          final GenerateSettings generateSettings,
                                          final String fileName) {
    return createTemplateText(fileName, getDefaultGenerateProperties(generateInfo, generateSettings));
  }

  public static String createTemplateText(String fileName, HashMap<String, Object> properties) {
    // Stays "" when the template cannot be read or rendered, so callers get empty text instead of
    // an exception.
    String text = "";

    try {
      final FileTemplate template = FacesGenerationTemplatesFactory.getTemplate(fileName);
      text = template.getText(properties);
    } catch (IOException e) {
      LOG.error(e);
    }
    return text;
  }

  public static HashMap<String, Object> getDefaultGenerateProperties(EntityGenerateInfo generateInfo,
                                                                     GenerateSettings generateSettings) {
    // The project defaults go in first, so the generation keys added afterwards override any
    // default with the same name.
    final Properties defaultProperties = FileTemplateManager.getInstance(generateInfo.getModule().getProject()).getDefaultProperties();
    final HashMap<String, Object> result = new HashMap<>();
    for (Object key : defaultProperties.keySet()) {
      String stringKey = (String)key;
      result.put(stringKey, defaultProperties.getProperty(stringKey));
    }

    result.put(ENTITY_INFO, generateInfo);
    result.put(PERSISTENCE_UNIT_NAME, generateSettings.getPersistenceUnitName());
    result.put(EDIT_ACTION, generateSettings.getEditAction());
    result.put(LIST_ACTION, generateSettings.getListAction());
    result.put(VIEW_ACTION, generateSettings.getViewAction());
    result.put(CREATE_ACTION, generateSettings.getCreateAction());
    final PsiPackage managedBeanPackage = generateSettings.getManagedBeanPackage();
    // PACKAGE_NAME is set only when a managed-bean package is chosen, and a null qualified name
    // becomes "".
    if (managedBeanPackage != null) {
      final String packageName = managedBeanPackage.getQualifiedName();
      result.put("PACKAGE_NAME", packageName == null ? "" : packageName);
    }
    final String managedBeanClassName = getManagedBeanClassName(generateInfo, generateSettings);
    // The same name is stored under two keys, so templates may use either key.
    result.put("CLASS_NAME", managedBeanClassName);
    result.put(MANAGED_BEAN_CLASS_NAME, managedBeanClassName);
    result.put(CONVERTER_CLASS_NAME, getConverterClassName(generateInfo, generateSettings));

    return result;
  }

  public static String getManagedBeanName(String name) {
    return StringUtil.decapitalize(name);
  }

  public static String getManagedBeanClassName(EntityGenerateInfo generateInfo, GenerateSettings generateSettings) {
    // For example, "Customer" with suffix "Bean" gives "CustomerBean".
    return generateInfo.getName() + generateSettings.getManagedBeanSuffix();
  }

  public static String getConverterClassName(EntityGenerateInfo generateInfo, GenerateSettings generateSettings) {
    // The settings are not consulted here; the result is always the entity name plus "Converter".
    return generateInfo.getName() + "Converter";
  }
}
