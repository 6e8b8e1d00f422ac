/*
 * Base class for intentions that generate an accessor method for an unexported, non-blank field of
 * a struct in a top-level Go type declaration. The element under the caret is resolved to a single
 * field definition. That definition becomes a FieldInfo holding the field name, the type and the
 * derived getter and setter names. Subclasses choose which accessor name to check and build the
 * template. isAvailable and invoke run the same checks, so invoke does not rely on an earlier
 * availability result. When a method with the accessor name already exists, invoke navigates to it
 * and shows a hint instead of generating code.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.GoNamesValidator;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoCreateFieldAccessorIntention extends GoBaseIntentionAction {
  /**
   * Template variable names shared with subclasses: the receiver name is defined once and can be
   * reused, as the getter does in its return expression.
   */
  protected static final String RECEIVER_TYPE_VARIABLE = "RECEIVER_TYPE";
  protected static final String RECEIVER_NAME_VARIABLE = "RECEIVER_NAME";

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    GoFieldDefinition fieldDefinition = findUnexportedFieldDefinition(element);
    FieldInfo fieldInfo = fieldDefinition != null ? getFieldInfo(fieldDefinition) : null;
    // False when no suitable field is found, when it has no name or type, or when the struct or
    // accessor name fails canCreateAccessor.
    return fieldInfo != null && canCreateAccessor(project, fieldDefinition, getAccessorName(fieldInfo));
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    // Turns the intention off inside code fragments.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoFieldDefinition fieldDefinition = findUnexportedFieldDefinition(element);
    FieldInfo fieldInfo = fieldDefinition != null ? getFieldInfo(fieldDefinition) : null;
    if (fieldInfo == null || !canCreateAccessor(project, fieldDefinition, getAccessorName(fieldInfo))) return;

    // Matching is by exact method name among all methods of the enclosing type spec.
    GoNamedSignatureOwner existingAccessor = findExistingAccessor(fieldDefinition, getAccessorName(fieldInfo));
    if (existingAccessor != null) {
      VirtualFile virtualFile = existingAccessor.getContainingFile().getVirtualFile();
      if (virtualFile != null) {
        // navigate(true) also moves focus to the existing method.
        new OpenFileDescriptor(project, virtualFile, existingAccessor.getTextOffset()).navigate(true);
      }
      HintManager.getInstance().showInformationHint(editor, GoBundle.message("go.intention.create.field.getter.and.setter.already.exists.error.hint"));
      return;
    }

    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(fieldDefinition, GoTypeSpec.class);
    if (typeSpec == null) return;

    GoTemplate accessor = createAccessor(project, fieldInfo, typeSpec);
    GoTypeDeclaration typeDeclaration = PsiTreeUtil.getParentOfType(typeSpec, GoTypeDeclaration.class);
    if (typeDeclaration != null) {
      // Inserts after the end of the whole type declaration, so a grouped "type ( ... )" block
      // stays intact; with no enclosing declaration nothing is generated.
      accessor.startTemplate(editor, typeDeclaration.getTextRange().getEndOffset(),
                             GoBundle.message("go.intention.create.field.getter.and.setter.command.name"), null);
    }
  }

  @Nullable
  static GoFieldDefinition findUnexportedFieldDefinition(@NotNull PsiElement element) {
      // Non-strict lookup, so a caret element that is itself a field definition counts; the walk
      // stops at whichever of the two classes comes first.
      PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(element, GoFieldDefinition.class, GoFieldDeclaration.class);
      GoFieldDefinition fieldDefinition = null;
      if (parent instanceof GoFieldDefinition) {
          fieldDefinition = (GoFieldDefinition) parent;
      } else if (parent instanceof GoFieldDeclaration) {
          List<GoFieldDefinition> definitions = ((GoFieldDeclaration) parent).getFieldDefinitionList();
          // A declaration listing several names, such as "a, b int", gives no single field, so it
          // yields null.
          fieldDefinition = definitions.size() == 1 ? definitions.get(0) : null;
      }
      // Exported fields and the blank "_" field are rejected.
      return fieldDefinition == null || fieldDefinition.isPublic() || fieldDefinition.isBlank() ? null : fieldDefinition;
  }

  @Nullable
  static FieldInfo getFieldInfo(@NotNull GoFieldDefinition fieldDefinition) {
    String fieldName = fieldDefinition.getName();
    if (StringUtil.isEmpty(fieldName)) return null;
    // The type comes from the parent field declaration; any other parent gives null and therefore
    // no FieldInfo.
    GoType fieldType = ObjectUtils.doIfCast(fieldDefinition.getParent(), GoFieldDeclaration.class, GoFieldDeclaration::getType);
    return fieldType != null ? new FieldInfo(fieldName, fieldType) : null;
  }

  @NotNull
  protected abstract String getAccessorName(@NotNull FieldInfo fieldInfo);

  static boolean canCreateAccessor(@NotNull Project project, @NotNull GoFieldDefinition fieldDefinition, @NotNull String accessorName) {
    // Each step may yield null, which ends in false: the struct must sit directly in a GoSpecType
    // whose type declaration is top-level, so an anonymous struct used inside another type does
    // not qualify.
    boolean isFromTopLevelTypeDeclaration = Optional.of(fieldDefinition)
      .map(field -> PsiTreeUtil.getParentOfType(field, GoStructType.class))
      .map(struct -> ObjectUtils.tryCast(struct.getParent(), GoSpecType.class))
      .map(spec -> PsiTreeUtil.getParentOfType(spec, GoTypeDeclaration.class))
      .map(GoPsiUtil::isTopLevelDeclaration).orElse(false);
    // The generated name must also be a valid Go identifier for this project.
    return isFromTopLevelTypeDeclaration && GoNamesValidator.INSTANCE.isIdentifier(accessorName, project);
  }

  @Nullable
  public static GoNamedSignatureOwner findExistingAccessor(@NotNull GoFieldDefinition fieldDefinition, @NotNull String accessorName) {
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(fieldDefinition, GoTypeSpec.class);
    if (typeSpec == null) return null;
    List<GoNamedSignatureOwner> methods = typeSpec.getAllMethods();
    // Returns the first method with an exactly equal name, or null when there is none.
    return ContainerUtil.find(methods, m -> accessorName.equals(m.getName()));
  }

  @NotNull
  protected abstract GoTemplate createAccessor(@NotNull Project project, @NotNull FieldInfo fieldInfo, @NotNull GoTypeSpec typeSpec);

  /**
   * Immutable field data; only getFieldInfo creates it, through the private constructor.
   */
  protected static final class FieldInfo {
    private final String fieldName;
    private final String getterName;
    private final String setterName;
    private final GoType fieldType;

    private FieldInfo(@NotNull String fieldName, @NotNull GoType type) {
      if (fieldName.isEmpty()) throw new IllegalArgumentException("field name cannot be empty");
      this.fieldName = fieldName;
      // For example, field "count" gives getter "Count" and setter "SetCount".
      this.getterName = StringUtil.capitalize(fieldName);
      this.setterName = "Set" + this.getterName;
      this.fieldType = type;
    }

    @NotNull
    public String getFieldName() {
      return fieldName;
    }

    @NotNull
    public String getGetterName() {
      return getterName;
    }

    @NotNull
    public String getSetterName() {
      return setterName;
    }

    @NotNull
    public GoType getFieldType() {
      return fieldType;
    }
  }
}
