/*
 * Generates a Swing form for a DOM element. It produces two files: a Java class with one field per
 * property and a GUI-designer form holding a label and a control for each property.
 * `getGenerateInfo` first collects the property names and types. From that data,
 * `getComponentClassContent` builds the class source, and `getFormContent` fills the form template
 * through `ComponentFactory`. Both files are created in memory and then written into a fixed
 * source directory inside one write command. They replace any files of the same names already
 * there.
 */
package com.intellij.javaee.ui.forms.generator;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.AbstractDomChildrenDescription;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FormGenerator {
  /**
   * Package of the generated class. It also gives the target directory path and the form's
   * `$CLASS$` value.
   */
  private static final String myPkg = "com.intellij.javaee.module.view.ejb.references";

  public static void generateForm(final DomElement domElement) throws Exception {
    final GenerateInfo generateInfo = getGenerateInfo(domElement);
    final Project project = domElement.getManager().getProject();
    final PsiManager psiManager = PsiManager.getInstance(project);
    final VirtualFile fileByPath = LocalFileSystem.getInstance().findFileByPath("c:/home/idea/ejb/src/" + myPkg.replace('.', '/'));
    final PsiDirectory directory = fileByPath == null ? null : psiManager.findDirectory(fileByPath);
    // If the target directory cannot be found, nothing is generated and the method returns without
    // an error.
    if (directory == null) {
      return;
    }

    final PsiFile javaFile = PsiFileFactory.getInstance(project).createFileFromText
      (generateInfo.getComponentClassName() + "." + StdFileTypes.JAVA.getDefaultExtension(), getComponentClassContent(generateInfo));

    final PsiFile formFile = PsiFileFactory.getInstance(project)
                                           .createFileFromText(generateInfo.getFormFileName() + "." + StdFileTypes.GUI_DESIGNER_FORM.getDefaultExtension(),
                                                               getFormContent(project, generateInfo));
    // Existing files with the same names are deleted before the new ones are added, so the
    // generated pair replaces them. This runs inside a write command because it changes PSI.
    WriteCommandAction.writeCommandAction(project).run(() -> {
      PsiFile oldFile = directory.findFile(javaFile.getName());
      PsiFile oldFormFile = directory.findFile(formFile.getName());
      if (oldFile != null) oldFile.delete();
      if (oldFormFile != null) oldFormFile.delete();
      directory.add(javaFile);
      directory.add(formFile);
    });
  }

  private static String getFormContent(final Project project, final GenerateInfo generateInfo) throws Exception {
    String templateContent = getTemplateContent(myPkg + "." + generateInfo.getComponentClassName(), generateInfo);
    // The filled template is parsed as an XML PSI file so that component tags can be inserted, and
    // the edited text is then read back.
    XmlFile xmlFile = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText("foo.xml", templateContent);

    XmlTag gridTag = getPropertiesGridTag(xmlFile.getDocument().getRootTag());
    if (gridTag != null) {
      XmlTag[] subTags = gridTag.findSubTags("children");
      if (subTags.length > 0) {
        // Property controls go into the first `children` tag of the grid found by
        // `getPropertiesGridTag`. If the grid or that tag is missing, the form keeps only the
        // template contents.
        createProperties(subTags[0], generateInfo);
      }
    }

    return xmlFile.getText();
  }

  private static void createProperties(final XmlTag subTag,
                                       final GenerateInfo generateInfo) throws Exception {
    ComponentFactory factory = new ComponentFactory();
    Map<String, Pair<Class, String>> name2Class = generateInfo.getName2Class();

    int rowId = 0;
    for (Map.Entry<String, Pair<Class, String>> entry : name2Class.entrySet()) {
      // No label is added when the property type is `Collection` or a supertype of it. Collection
      // properties get only their table control, while all other properties get a label and a
      // control on the same row.
      if (!(entry.getValue().getFirst().isAssignableFrom(Collection.class))) {
        XmlTag labelXml = factory.createLabelComponent(subTag.getProject(), entry.getKey(), rowId);
        subTag.add(labelXml);
      }

      // The label and the control share `rowId`, and the counter moves on only after the control.
      // Three properties therefore fill rows 0, 1 and 2, which matches the `$ROW_COUNT$` written
      // into the template.
      XmlTag componentXml = factory.createComponent(subTag.getProject(), entry.getValue().getFirst(), entry.getKey(), rowId++);
      subTag.add(componentXml);
    }
  }

  private static XmlTag getPropertiesGridTag(final XmlTag rootTag) throws Exception {
    // A one-element array lets the anonymous visitor store its result.
    final XmlTag[] result = new XmlTag[1];
    rootTag.accept(new XmlElementVisitor() {
      @Override public void visitXmlTag(final XmlTag tag) {
        // A matching tag is not searched any further. Its siblings still are, so if several
        // non-nested tags have id "ccccc", the last one in document order is returned. Null means
        // none matched.
        if ("ccccc".equals(tag.getAttributeValue("id"))) {
          result[0] = tag;
        }
        else {
          tag.acceptChildren(this);
        }
      }
    });
    return result[0];
  }

  private static String getTemplateContent(final String fullQualifiedClassName, final GenerateInfo generateInfo) {
    String content = ComponentFactory.getTemplateContent("templates/FormTemplate.xml");
    content = StringUtil.replace(content, "$CLASS$", fullQualifiedClassName);
    // Row count is one row per collected property.
    content = StringUtil.replace(content, "$ROW_COUNT$", String.valueOf(generateInfo.getName2Class().size()));
    return content;
  }

  private static String getComponentClassContent(final GenerateInfo generateInfo) {
    String pckg = "package " + myPkg + ";\n\n";
    String imports = "import com.intellij.util.xml.ui.BasicDomElementComponent;\nimport com.intellij.util.xml.DomElement;\nimport javax.swing.*;\n\n";
    String classDeclaration = "public class " + generateInfo.getComponentClassName() + " extends BasicDomElementComponent {\n\n";
    String constructor = "  public " + generateInfo.getComponentClassName() + "(final DomElement domElement) {\n    super(domElement);\n\n    bindProperties();\n  }\n\n";
    String body = "  public JComponent getComponent() {\n    return myRootPane;\n  }\n}";

    final StringBuilder content = new StringBuilder();
    content.append(pckg);
    content.append(imports);
    content.append(classDeclaration);

    content.append("  private JPanel myRootPane;\n");
    content.append("  private JPanel myPropertiesPane;\n");

    for (Map.Entry<String, Pair<Class, String>> entry : generateInfo.getName2Class().entrySet()) {
      content.append("  private ");
      content.append(entry.getValue().getSecond());
      // Field name is "my" plus the property name with spaces removed, matching the `$BIND$` value
      // `ComponentFactory` puts into the form. The field type is the text stored as the second
      // part of the pair.
      content.append(" my" + entry.getKey().replaceAll(" ", "") + ";\n");
    }

    content.append("\n");

    content.append(constructor);
    content.append("\n");
    content.append(body);

    return content.toString();
  }

  private static GenerateInfo getGenerateInfo(final DomElement domElement) {
    final GenerateInfo generateInfo = new GenerateInfo();
    // Spaces are removed from the element's type name before it is stored.
    generateInfo.setName(domElement.getPresentation().getTypeName().replaceAll(" ", ""));

    for (final AbstractDomChildrenDescription description : domElement.getGenericInfo().getChildrenDescriptions()) {

      if (description instanceof DomFixedChildDescription && DomUtil.isGenericValueType(description.getType())) {
        final List<GenericDomValue> values = description.getValues(domElement);
        Class clazz = DomUtil.getGenericValueParameter(description.getType());
        final String commonPresentableName = ((DomFixedChildDescription)description).getCommonPresentableName(domElement);
        // A fixed child with exactly one value gets one control under its common name. With n
        // other than one, the index is appended, e.g. "Name0" and "Name1" for two values, and zero
        // values add nothing.
        if (values.size() == 1) {
          generateInfo.putControlInfo(commonPresentableName, clazz);
        }
        else {
          for (int i = 0; i < values.size(); i++) {
            generateInfo.putControlInfo(commonPresentableName + i, clazz);
          }
        }
      }
      else if (description instanceof DomCollectionChildDescription) {
        // Each collection child is recorded as a single `Collection` property, whatever its
        // element type. This later selects the table template and leaves out the label.
        generateInfo.putControlInfo(((DomCollectionChildDescription)description).getCommonPresentableName(domElement), Collection.class);
      }
    }

    return generateInfo;
  }

}
