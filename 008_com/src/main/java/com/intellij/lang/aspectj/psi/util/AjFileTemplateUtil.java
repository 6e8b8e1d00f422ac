/*
 * Creates a new AspectJ source file from a named file template and returns the single aspect it
 * declares. The template is looked up through the project's FileTemplateManager. It is filled with
 * the project's default properties plus the requested name and written as name.aj into the given
 * directory. The resulting file must hold exactly one aspect with that name, or the call fails
 * with IncorrectOperationException.
 */
package com.intellij.lang.aspectj.psi.util;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class AjFileTemplateUtil {
  private AjFileTemplateUtil() {
  }

  @NotNull
  public static PsiAspect createAspectFromTemplate(@NotNull PsiDirectory dir, @NotNull String name, @NotNull String templateName)
    throws IncorrectOperationException {
    if (dir == null) {
      $$$reportNull$$$0(0);
    }
    if (name == null) {
      $$$reportNull$$$0(1);
    }
    if (templateName == null) {
      $$$reportNull$$$0(2);
    }
    PsiElement element;
    final FileTemplate template = FileTemplateManager.getInstance(dir.getProject()).getJ2eeTemplate(templateName);

    final Properties defaultProperties = FileTemplateManager.getInstance(dir.getProject()).getDefaultProperties();
    // The new Properties is layered over the project defaults, so keys not set here fall back to
    // them; setting NAME on this wrapper leaves the shared default Properties unchanged.
    Properties properties = new Properties(defaultProperties);
    properties.setProperty(FileTemplate.ATTRIBUTE_NAME, name);

    // For a name of LoggingAspect the created file is LoggingAspect.aj.
    String fileName = name + "." + "aj";
    try {
      element = FileTemplateUtil.createFromTemplate(template, fileName, properties, dir);
    }
    catch (IncorrectOperationException e) {
      // IncorrectOperationException passes through unchanged, and any other failure from template
      // processing is wrapped in one, so callers handle a single exception type.
      throw e;
    }
    catch (Exception e) {
      throw new IncorrectOperationException(e);
    }

    // The cast assumes the template produced an AspectJ file; any other file type raises
    // ClassCastException here.
    PsiAspectJFile file = (PsiAspectJFile)element;
    List<PsiAspect> aspects = file.getAspects();
    // Rejects templates that yield no aspect, several aspects, or one aspect whose name differs
    // from the requested name, such as a template with a hard-coded aspect name.
    if (aspects.size() != 1 || !aspects.get(0).getName().equals(name)) {
      throw new IncorrectOperationException(AspectJBundle.message("action.create.aspect.bad.template", templateName));
    }
    PsiAspect aspect = aspects.get(0);
    if (aspect == null) {
      $$$reportNull$$$0(3);
    }
    return aspect;
  }

  /**
   * Codes 0 to 2 name the dir, name and templateName parameters and throw
   * IllegalArgumentException; code 3 reports a null return and throws IllegalStateException.
   */
  private static void $$$reportNull$$$0(int errorCode) {
    String format;
    switch (errorCode) {
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 3:
        format = "@NotNull method %s.%s must not return null";
        break;
    }
    int argCount;
    switch (errorCode) {
      default:
        argCount = 3;
        break;
      case 3:
        argCount = 2;
        break;
    }
    Object[] args = new Object[argCount];
    switch (errorCode) {
      case 1:
        args[0] = "name";
        break;
      case 2:
        args[0] = "templateName";
        break;
      default:
        args[0] = "dir";
        break;
      case 3:
        args[0] = "com/intellij/lang/aspectj/psi/util/AjFileTemplateUtil";
        break;
    }
    switch (errorCode) {
      default:
        args[1] = "com/intellij/lang/aspectj/psi/util/AjFileTemplateUtil";
        break;
      case 3:
        args[1] = "createAspectFromTemplate";
        break;
    }
    switch (errorCode) {
      default:
        args[2] = "createAspectFromTemplate";
        break;
      case 3:
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (errorCode) {
      default:
        exception = new IllegalArgumentException(message);
        break;
      case 3:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }
}
