/*
 * Generates a setter method for a struct field as a live template. getAccessorName and
 * createAccessor are the hooks the GoCreateFieldAccessorIntention base calls. createSetter and
 * appendSetter are static, so the combined getter-and-setter intention can place the setter either
 * in its own template or after a getter in a shared one.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoCreateFieldSetterIntention extends GoCreateFieldAccessorIntention {
  @NotNull
  @Override
  protected String getAccessorName(@NotNull FieldInfo info) {
    return info.getSetterName();
  }

  @NotNull
  @Override
  protected GoTemplate createAccessor(@NotNull Project project, @NotNull FieldInfo info, @NotNull GoTypeSpec type) {
    return createSetter(info, type);
  }

  @NotNull
  public static GoTemplate createSetter(@NotNull FieldInfo info, @NotNull GoTypeSpec type) {
    GoTemplate template = new GoTemplate(type.getContainingFile());
    // Passing true makes the setter the primary accessor, because it is the only method in this
    // fresh template.
    appendSetter(info, type, template, true);
    return template;
  }

  public static void appendSetter(@NotNull FieldInfo info, @NotNull GoTypeSpec type, @NotNull GoTemplate template, boolean primary) {
    template.addTextSegment("func ");
    if (primary) {
      template.setupMethodReceiver(type, "RECEIVER_NAME", "RECEIVER_TYPE", true);
    }
    else {
      // receiver variables were already declared by a preceding accessor in the same template
      template.setupSecondaryMethodReceiver("RECEIVER_NAME", "RECEIVER_TYPE");
    }
    template.addTextSegment(info.getSetterName() + "(");
    String param = "SETTER_PARAM_NAME";
    // The parameter name starts as the field name and stays editable, and the secondary variable
    // added further down mirrors it. For a field count of type int with setter name SetCount, the
    // text becomes "SetCount(count int) {" followed by a body ending in ".count = count".
    template.addPrimaryVariable(param, new ConstantNode(info.getFieldName()));
    // The field type is copied as its source text, so a type such as []*Foo appears exactly as
    // written in the struct.
    template.addTextSegment(String.format(" %s) {\n\t\t", info.getFieldType().getText()));
    // The receiver name in the body mirrors whatever the user picks for RECEIVER_NAME in the
    // signature.
    template.addSecondaryVariable("RECEIVER_NAME");
    template.addTextSegment(String.format(".%s = ", info.getFieldName()));
    template.addSecondaryVariable(param);
    template.addTextSegment("\n}");
  }
  
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.create.field.setter.name");
  }
}
