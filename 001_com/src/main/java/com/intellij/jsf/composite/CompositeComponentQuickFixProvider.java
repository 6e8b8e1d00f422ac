/*
 * Builds quick fixes for composite components in JSF pages: one creates the missing component's
 * .xhtml file from a file template, the other adds a missing attribute declaration to the
 * component's interface tag. The file fix resolves the tag's module, takes the first writable
 * directory found under the resources path, fills the template with the tag's attribute names and
 * gives up with null if any step fails. The attribute fix is only built when the tag's descriptor
 * is a composite component declared in an XML file that has an interface tag.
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
  @NonNls
  public static final String COMPOSITE_COMPONENT_TEMPLATE_NAME = "composite_component.xhtml";

  private static final String INTERFACE_NAME_VAR = "INTERFACE_NAME";
  /**
   * Template variable holding the list of attribute local names copied from the usage tag.
   */
  private static final String ATTRIBUTES_VAR = "ATTRIBUTES";

  private CompositeComponentQuickFixProvider() {
    // not to be instantiated
  }

  @Nullable
  public static LocalQuickFix createCompositeComponentFileQuickFix(@NotNull final XmlTag tag, String resourcesPath) {
    PsiFile psiFile = tag.getContainingFile();
    if (psiFile == null) return null;

    Module module = ModuleUtilCore.findModuleForPsiElement(tag);
    if (module == null) return null;

    // A null directory here means no collected directory was writable, so no fix is offered.
    final PsiDirectory directory = getDirectory(module, resourcesPath);
    if (directory != null) {
      // The new file is named after the tag's local name, so a usage tag "cc:myButton" leads to
      // "myButton.xhtml" and drops the prefix.
      final String newFileName = tag.getLocalName() + ".xhtml";
      final HashMap<String, Object> map = new HashMap<>();
      map.put(ATTRIBUTES_VAR, getAttributes(tag));
      final String text = getCompositeText(map, directory.getProject());
      // A null text means the template could not be loaded or rendered, which suppresses the fix.
      if (text == null) return null;

      try {
        // Throws when the file cannot be created in that directory, for example when it already
        // exists, and in that case no fix is returned.
        directory.checkCreateFile(newFileName);
      } catch (IncorrectOperationException e) {
        return null;
      }
      return new CreateFileFix(false, newFileName, directory, text,
          "Create Composite Component File") {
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
    FileTemplateManager manager = FileTemplateManager.getInstance(project);
    try {
      FileTemplate template = manager.getJ2eeTemplate(COMPOSITE_COMPONENT_TEMPLATE_NAME);
      Properties defaultProperties = manager.getDefaultProperties();
      // Default template properties are copied in first and the caller's map is applied on top, so
      // a caller key with the same name overrides the default.
      HashMap<String, Object> hashMap = new HashMap<>();
      for (Object key : defaultProperties.keySet()) {
        String s = (String) key;
        hashMap.put(s, defaultProperties.getProperty(s));
      }
      hashMap.putAll(props);
      return template.getText(hashMap);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Collects attribute local names in the tag's order, without namespace prefixes and keeping
   * duplicates; an attribute-less tag gives an empty list.
   */
  private static ArrayList<String> getAttributes(XmlTag tag) {
    final ArrayList<String> strings = new ArrayList<>();
    for (XmlAttribute xmlAttribute : tag.getAttributes()) {
      strings.add(xmlAttribute.getLocalName());
    }
    return strings;
  }

  private static PsiDirectory getDirectory(Module module, String resourcesPath) {
    final Set<PsiDirectory> directories = JsfCommonUtils.collectDirectories(module, resourcesPath);
    for (PsiDirectory directory : directories) {
      if (directory.isWritable()) return directory;
    }
    return null;
  }

  public static IntentionAction createCompositeComponentAttributeQuickFix(final XmlAttribute attribute,
                                                                          String resourcesPath) {
    // Finds the tag that owns the attribute; without an enclosing tag no fix can be built.
    XmlTag tag = PsiTreeUtil.getParentOfType(attribute, XmlTag.class, false);
    if (tag == null) return null;
    XmlElementDescriptor descriptor = tag.getDescriptor();
    if (descriptor instanceof CompositeComponentDescriptor) {
      PsiElement declaration = descriptor.getDeclaration();
      if (declaration instanceof XmlFile) {
        final XmlTag interfaceTag = CompositeUtil.findInterfaceTag((XmlFile) declaration);
        if (interfaceTag != null) {
          return new IntentionAction() {
            @NotNull
            @Override
            public String getText() {
              return FacesBundle.message("create.composite.component.attribute",
                  attribute.getLocalName());
            }

            @NotNull
            @Override
            public String getFamilyName() {
              return FacesBundle.message("composite.component.quick.fixes");
            }

            @Override
            public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
              return true;
            }

            @Override
            public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
              // Builds a new attribute declaration in the interface tag's own namespace, marks it
              // required with an empty targets value and appends it to the interface.
              XmlTag tag = interfaceTag.createChildTag(CompositeUtil.ATTRIBUTE_TAG_NAME, interfaceTag.getNamespace(),
                  null, false);
              tag.setAttribute("name", attribute.getLocalName());
              tag.setAttribute("required", "true");
              tag.setAttribute("targets", "");
              PsiElement added = interfaceTag.add(tag);
              // Reformats the element returned by add, which is the copy now in the tree, not the
              // detached tag built above.
              CodeStyleManager.getInstance(project).reformat(added);
            }

            @Override
            public boolean startInWriteAction() {
              return true;
            }
          };
        }
      }
    }

    return null;
  }
}
