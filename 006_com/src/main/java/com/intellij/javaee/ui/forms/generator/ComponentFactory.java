/*
 * Builds GUI-designer XML tags for single form controls by loading a template resource, filling in
 * its placeholders and parsing the result into an `XmlTag`. The template is chosen from the Java
 * type of the bound value. One instance hands out ids from a shared counter, so each tag it
 * creates gets a different `$ID$`. `FormGenerator` uses one factory per form and calls
 * `createLabelComponent` and `createComponent` in turn for each row.
 */
package com.intellij.javaee.ui.forms.generator;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.NamedEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ComponentFactory {

  /**
   * Next id written into a template's `$ID$`; both create methods post-increment it, so the first
   * tag gets 10000, the next 10001, and so on for this instance.
   */
  private int myCurrentId = 10000;

  /**
   * Maps a value type to its template path. A type matches a key when it is the key or a subtype
   * of it, so any `List` falls under `Collection`.
   */
  private static final Map<Class, String> class2template = new HashMap<Class, String>();
  static {
    class2template.put(String.class, "templates/TextFieldComponent.xml");
    class2template.put(PsiClass.class, "templates/PsiClassComponent.xml");
    class2template.put(Boolean.class, "templates/CheckBoxComponent.xml");
    class2template.put(NamedEnum.class, "templates/ComboBoxComponent.xml");
    class2template.put(Collection.class, "templates/TableComponent.xml");
  }

  public XmlTag createComponent(final Project project, final Class clazz, final String key, int rowId) throws Exception {
    String resource = getResource(clazz);
    String templateContent = getTemplateContent(resource);

    // `$BIND$` gets "my" plus the key with spaces removed, e.g. "Ejb Name" gives "myEjbName". This
    // is the same field name `FormGenerator.getComponentClassContent` declares, which ties the
    // control to that field.
    templateContent = StringUtil.replace(templateContent, "$ID$", String.valueOf(myCurrentId++));
    templateContent = StringUtil.replace(templateContent, "$ROW_ID$", String.valueOf(rowId));
    templateContent = StringUtil.replace(templateContent, "$BIND$", "my" + key.replaceAll(" ", ""));

    return XmlElementFactory.getInstance(project).createTagFromText(templateContent);
  }

  private String getResource(final Class clazz) {
    // The first key that `clazz` can be assigned to wins; if more than one key matches, the map's
    // iteration order decides. Types that match no key fall back to the unknown-component
    // template.
    for (final Class aClass : class2template.keySet()) {
      if (aClass.isAssignableFrom(clazz)) {
        return class2template.get(aClass);
      }
    }
    return "templates/UnknownComponent.xml";
  }

  public XmlTag createLabelComponent(final Project project, final String key, final int rowId) throws Exception {
    String templateContent = getTemplateContent("templates/LabelComponent.xml");

    templateContent = StringUtil.replace(templateContent, "$ID$", String.valueOf(myCurrentId++));
    templateContent = StringUtil.replace(templateContent, "$ROW_ID$", String.valueOf(rowId));
    // The raw key, spaces kept, becomes the label's visible text.
    templateContent = StringUtil.replace(templateContent, "$TEXT$", key);

    return XmlElementFactory.getInstance(project).createTagFromText(templateContent);
  }

  /**
   * Reads a template as text and turns both CR and CRLF line endings into LF; e.g. "a\r\nb\rc"
   * becomes "a\nb\nc". The name is resolved against the package of `FormGenerator`. On an
   * `IOException` the stack trace is printed and whatever was read so far is returned.
   */
  public static String getTemplateContent(final String resource) {
    InputStream inputStream = FormGenerator.class.getResourceAsStream(resource);
    StringBuilder buffer = new StringBuilder();
    try {
      int ch;
      char prev = ' ';
      // normalize CR and CRLF line endings to LF
      while ((ch = inputStream.read()) != -1) {
        switch (ch) {
          case '\r':
            buffer.append('\n');
            break;
          case '\n':
                // An LF right after a CR is skipped, because the CR already added the newline.
                if (prev != '\r') {
                  buffer.append('\n');
                }
            break;
          default:
            buffer.append((char)ch);
        }
        prev = (char)ch;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return buffer.toString();
  }

}
