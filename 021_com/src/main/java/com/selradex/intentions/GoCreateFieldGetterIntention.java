/*
 * Getter intention: builds a live template that inserts a method named after the capitalized
 * field, which returns the field read through a receiver. The receiver name and type are template
 * variables set up from the type spec.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoCreateFieldGetterIntention extends GoCreateFieldAccessorIntention {
  @NotNull
  @Override
  protected String getAccessorName(@NotNull FieldInfo fieldInfo) {
    return fieldInfo.getGetterName();
  }

  @Override
  @NotNull
  protected GoTemplate createAccessor(@NotNull Project project, @NotNull FieldInfo fieldInfo, @NotNull GoTypeSpec typeSpec) {
    // Passes false, so the intention does not limit the receiver to a pointer; callers of
    // createGetter can pass true to do that.
    return createGetter(fieldInfo, typeSpec, false);
  }

  @NotNull
  public static GoTemplate createGetter(@NotNull FieldInfo fieldInfo, @NotNull GoTypeSpec typeSpec, boolean pointerReceiverOnly) {
    GoTemplate template = new GoTemplate(typeSpec.getContainingFile());
    template.addTextSegment("func ");
    template.setupMethodReceiver(typeSpec, RECEIVER_NAME_VARIABLE, RECEIVER_TYPE_VARIABLE, pointerReceiverOnly);
    // For field "count" of type "int" this adds "Count() int {"; the type text is copied exactly
    // as written.
    template.addTextSegment(String.format("%s() %s {\n", fieldInfo.getGetterName(), fieldInfo.getFieldType().getText()));
    template.addTextSegment("\t\treturn ");
    // Reuses the receiver name variable, so the return expression follows the receiver name chosen
    // while the template runs.
    template.addSecondaryVariable(RECEIVER_NAME_VARIABLE);
    template.addTextSegment("." + fieldInfo.getFieldName());
    template.addTextSegment("\n}");
    return template;
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    // The intention text is the same as its family name.
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.create.field.getter.name");
  }
}
