/*
 * Supplies parameter-info hints for the bodies of Go composite literals, listing the fields of the
 * literal's struct type and bolding the one the caret is on. Both creating and updating the hint
 * first find the enclosing literal value through findLiteral. showParameterInfo hands the resolved
 * type to the hint as its single item, and updateParameterInfo turns the caret offset into a field
 * index. updateUI then renders the strings built by getParameterPresentations, with that index in
 * bold.
 */
package com.selradex.editor;

import com.selradex.GoTypes;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoStructLiteralParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<GoLiteralValue, Object, GoElement> {

  @NotNull
  @Override
  public GoElement[] getActualParameters(@NotNull GoLiteralValue o) {
    // The literal's elements are the actual arguments, split by commas and closed by the right
    // brace, which lets tab move between entries.
    return o.getElementList().toArray(new GoElement[0]);
  }

  @NotNull
  @Override
  public IElementType getActualParameterDelimiterType() {
    return GoTypes.COMMA;
  }

  @NotNull
  @Override
  public IElementType getActualParametersRBraceType() {
    return GoTypes.RBRACE;
  }

  @NotNull
  @Override
  public Set<Class<?>> getArgumentListAllowedParentClasses() {
    // A literal value counts as an argument list only under a composite literal parent.
    return Collections.singleton((Class<?>)GoCompositeLit.class);
  }

  @NotNull
  @Override
  public Set<? extends Class<?>> getArgListStopSearchClasses() {
    // Empty, so no enclosing class stops the search for the argument list.
    return Collections.emptySet();
  }

  @NotNull
  @Override
  public Class<GoLiteralValue> getArgumentListClass() {
    return GoLiteralValue.class;
  }

  @Override
  public @Nullable GoLiteralValue findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    return findLiteral(context);
  }

  @Override
  public void showParameterInfo(@NotNull GoLiteralValue element, @NotNull CreateParameterInfoContext context) {
    GoType type = GoInspectionUtil.findStructTypeForLiteralValue(element);
    // When the lookup returns null, no items are set and no hint appears.
    if (type != null) {
      context.setItemsToShow(new Object[]{type});
      // The hint is anchored at the start offset of the literal, not at the caret.
      context.showHint(element, element.getTextRange().getStartOffset(), this);
    }
  }

  @Override
  public @Nullable GoLiteralValue findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    return findLiteral(context);
  }

  private static @Nullable GoLiteralValue findLiteral(@NotNull ParameterInfoContext context) {
    PsiFile file = context.getFile();
    PsiElement element = file.findElementAt(context.getOffset());
    // With strict set to false, the element at the caret may itself match. The walk stops at a
    // call's argument list, so a caret inside call arguments nested in a literal gets no hint from
    // here. A null element, such as one at an offset past the file's text, yields null.
    return PsiTreeUtil.getParentOfType(element, GoLiteralValue.class, false, GoArgumentList.class);
  }

  @Override
  public void updateParameterInfo(@NotNull GoLiteralValue list, @NotNull UpdateParameterInfoContext context) {
    // The index is the number of commas in the literal before the offset, so a caret after the
    // second comma in {a, b, c} gives 2.
    context.setCurrentParameter(ParameterInfoUtils.getCurrentParameterIndex(list.getNode(), context.getOffset(), GoTypes.COMMA));
  }

  @Override
  public void updateUI(Object struct, @NotNull ParameterInfoUIContext context) {
    // The item is the object passed to setItemsToShow. Anything that is not a struct type disables
    // the component.
    GoStructType s = ObjectUtils.tryCast(struct, GoStructType.class);
    if (s == null) {
      context.setUIComponentEnabled(false);
      return;
    }
    List<String> presentations = getParameterPresentations(s);
    // A struct with no fields shows the localized "no fields" message instead of a list.
    if (presentations.isEmpty()) {
      context.setupRawUIComponentPresentation(XmlStringUtil.escapeString(CodeInsightBundle.message("parameter.info.no.fields")));
    } else {
      // If the index is at or past the field count, no entry is bolded.
      int selected = context.getCurrentParameterIndex();
      @NlsContexts.Label StringBuilder builder = new StringBuilder();
      for (int i = 0; i < presentations.size(); i++) {
        if (i > 0) {
          builder.append(", ");
        }
        if (i == selected) {
          builder.append("<b>");
        }
        // Each entry is escaped so that characters such as < in type text stay literal, and the
        // bold tags are added only around it. For fields X int and Y int with index 1, the result
        // is X int, <b>Y int</b>.
        builder.append(XmlStringUtil.escapeString(presentations.get(i)));
        if (i == selected) {
          builder.append("</b>");
        }
      }
      context.setupRawUIComponentPresentation(builder.toString());
    }
  }

  @NotNull
  public static List<String> getParameterPresentations(@NotNull GoStructType t) {
    List<String> params = new ArrayList<>();
    for (GoFieldDeclaration declaration : t.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
      // An embedded field is listed only when it has a type reference, and otherwise it is
      // skipped.
      if (anon != null) {
        GoTypeReferenceExpression tr = anon.getTypeReferenceExpression();
        if (tr != null) {
          String name = anon.getName();
          GoType type = anon.getGoType(ResolveState.initial());
          // An unresolved type gives empty type text, so the entry becomes the name followed by a
          // space.
          String typeText = type != null ? type.getText() : "";
          params.add(StringUtil.isEmpty(name) ? typeText : name + " " + typeText);
        }
      }
      else {
        // A declaration such as a, b int yields two entries, a int and b int.
        for (GoFieldDefinition fieldDefinition : declaration.getFieldDefinitionList()) {
          String name = StringUtil.notNullize(fieldDefinition.getName());
          GoType type = fieldDefinition.getGoType(ResolveState.initial());
          String typeText = type != null ? type.getText() : "";
          params.add(name.isEmpty() ? typeText: name + " " + typeText);
        }
      }
    }

    return params;
  }
}
