package com.intellij.jsf.generation;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;

/**
 * The CRUD generator's templates, one list a kind of generated file (edit, create, view and list pages, managed beans);
 * each list holds the kind's default template (FacesGenerationTemplateUtil), found among the Java EE templates.
 */
public class FacesGenerationTemplatesFactory {
  public static final String[] EDIT_TEMPLATES = {FacesGenerationTemplateUtil.getDefaultEditTemplate()};
  public static final String[] CREATE_TEMPLATES = {FacesGenerationTemplateUtil.getDefaultCreateTemplate()};
  public static final String[] VIEW_TEMPLATES = {FacesGenerationTemplateUtil.getDefaultViewTemplate()};
  public static final String[] LIST_TEMPLATES = {FacesGenerationTemplateUtil.getDefaultListTemplate()};
  public static final String[] MANAGED_BEAN_TEMPLATES = {FacesGenerationTemplateUtil.getDefaultManagedBeanTemplate()};

  public static FileTemplate getTemplate(String fileName) {
    return FileTemplateManager.getDefaultInstance().getJ2eeTemplate(fileName);
  }
}
