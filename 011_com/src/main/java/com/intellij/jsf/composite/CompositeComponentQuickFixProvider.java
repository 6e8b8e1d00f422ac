/*
 * Builds two quick fixes for composite components. The first creates a missing component file,
 * named after the tag's local name, in the first writable directory for the resource path. Its
 * text is rendered from the composite component template, with ATTRIBUTES set to the tag's
 * attribute names. The second adds a required attribute declaration to the interface section of an
 * existing component file. Both return null as soon as a precondition fails.
 */
package com.intellij.jsf.composite;

import com.intellij.codeInsight.daemon.quickFix.CreateFileFix;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentQuickFixProvider {

  /**
   * This name is looked up among the J2EE file templates in getCompositeText.
   */
  @NonNls public static final String COMPOSITE_COMPONENT_TEMPLATE_NAME = "composite_component.xhtml";
  private static final String INTERFACE_NAME_VAR = "INTERFACE_NAME";
  /**
   * Template variable that receives the list of the tag's attribute local names.
   */
  private static final String ATTRIBUTES_VAR = "ATTRIBUTES";

  private CompositeComponentQuickFixProvider() {
    // utility class
  }

  /**
   * Creates quick fix for missing composite component xhtml file
   */
  @Nullable
  public static LocalQuickFix createCompositeComponentFileQuickFix(@NotNull final XmlTag tag, final String resourcesPath) {
    final PsiFile psiFile = tag.getContainingFile();

    if (psiFile == null) {
      return null;
    }

    final Module module = ModuleUtilCore.findModuleForPsiElement(tag);
    if (module == null) {
      return null;
    }

    // Without a writable directory for this resource path, no fix is offered.
    final PsiDirectory directory = getDirectory(module, resourcesPath);

    if (directory != null) {
      // For example, a tag with the local name "button" leads to the file "button.xhtml".
      final String newFileName = tag.getLocalName() + ".xhtml";
    final HashMap<String, Object> map = new HashMap<String, Object>();
    map.put(ATTRIBUTES_VAR, getAttributes(tag));
    final Project project = directory.getProject();
    final String text = getCompositeText(map, project);

      if (text == null) {
        return null;
      }

      // checkCreateFile throws when the file cannot be created in this directory. In that case no
      // fix is offered, so it cannot fail later when applied.
      try {
        directory.checkCreateFile(newFileName);
      } catch (IncorrectOperationException e) {
        return null;
      }

      return new CreateFileFix(newFileName, directory, text) {
        @NotNull
        @Override
        public String getText() {
          return FacesBundle.message("create.composite.component.file", newFileName);
        }

        @NotNull
        @Override
        public String getFamilyName() {
          return FacesBundle.message("composite.component.quick.fixes");
        }
      };
    }
    return null;
  }

  @Nullable
  static String getCompositeText(Map<String, Object> props, Project project) {
    try {
      final FileTemplate template = FileTemplateManager.getInstance(project).getJ2eeTemplate(COMPOSITE_COMPONENT_TEMPLATE_NAME);
      final Properties properties = FileTemplateManager.getInstance(project).getDefaultProperties();
      final HashMap<String, Object> hashMap = new HashMap<String, Object>();
      for (Object key : properties.keySet()) {
        final String name = (String)key;
        hashMap.put(name, properties.getProperty(name));
      }
      hashMap.putAll(props);
      return template.getText(hashMap);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Only local names are kept, so prefixes are dropped. The order follows tag.getAttributes().
   */
  private static ArrayList<String> getAttributes(XmlTag tag) {
    final ArrayList<String> strings = new ArrayList<String>();
    for (XmlAttribute xmlAttribute : tag.getAttributes()) {
      strings.add(xmlAttribute.getLocalName());
    }
    return strings;
  }

  /**
   * Returns the first writable directory in the collected set, or null if none is writable or none
   * was found.
   */
  private static PsiDirectory getDirectory(Module module, final String resourcesPath) {
    final Set<PsiDirectory> directories = JsfCommonUtils.collectDirectories(module, resourcesPath);
    for (PsiDirectory directory : directories) {
      if (directory.isWritable()) {
        return directory;
      }
    }
    return null;
  }

  /**
   * Creates quick fix for attribute which is not declared in composite component interface section.
   */
  public static IntentionAction createCompositeComponentAttributeQuickFix(final XmlAttribute attribute, final String resourcesPath) {
    final XmlTag tag = PsiTreeUtil.getParentOfType(attribute, XmlTag.class, false);
    if (tag == null) {
      return null;
    }

    final XmlElementDescriptor descriptor = tag.getDescriptor();

    if (!(descriptor instanceof CompositeComponentDescriptor)) {
      return null;
    }

    final PsiElement psiElement = descriptor.getDeclaration();
    if (!(psiElement instanceof XmlFile)) {
      return null;
    }

    final XmlTag interfaceTag = CompositeUtil.findInterfaceTag((XmlFile)psiElement);
    if (interfaceTag == null) {
      return null;
    }

    return new IntentionAction() {
      @NotNull
      public String getText() {
        return FacesBundle.message("create.composite.component.attribute", attribute.getLocalName());
      }

      @NotNull
      public String getFamilyName() {
        return FacesBundle.message("composite.component.quick.fixes");
      }

      // Every precondition was checked when the fix was created, so the fix stays available.
      public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
      }

      public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        // The new attribute tag is created in the interface tag's own namespace. It is named after
        // the attribute being fixed, marked required, and given an empty targets value.
        final XmlTag childTag = interfaceTag.createChildTag(CompositeUtil.ATTRIBUTE_TAG_NAME, interfaceTag.getNamespace(), null, false);
        childTag.setAttribute("name", attribute.getLocalName());
        childTag.setAttribute("required", "true");

        childTag.setAttribute("targets", "");

        interfaceTag.add(childTag);
        // Reformats the component file that received the tag after inserting it.
        CodeStyleManager.getInstance(project).reformat(interfaceTag.getContainingFile());
      }

      // Returning true makes invoke run inside a write action, which modifying the component
      // file's PSI requires.
      public boolean startInWriteAction() {
        return true;
      }
    };
  }

}
