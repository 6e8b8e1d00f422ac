package com.selradex.stubs.index;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The type specs that embed a type, by the embedded type's name: the types of a struct's embedded fields (through a
 * pointer) and an interface's embedded interfaces; the Go files' stubs fill it.
 */
public class GoTypeSpecInheritanceIndex extends StringStubIndexExtension<GoTypeSpec> {
  public static final StubIndexKey<String, GoTypeSpec> KEY = StubIndexKey.createIndexKey("go.type.spec.inheritance");

  @Override
  public StubIndexKey<String, GoTypeSpec> getKey() {
    return KEY;
  }

  /** The references to the types that the spec's struct or interface type embeds. */
  public static List<GoTypeReferenceExpression> getEmbeddedTypes(GoTypeSpec spec) {
    GoType type = spec.getSpecType() == null ? null : spec.getSpecType().getType();
    List<GoTypeReferenceExpression> result = new ArrayList<>();
    if (type instanceof GoInterfaceType) result.addAll(((GoInterfaceType)type).getBaseTypesReferences());
    for (GoFieldDeclaration field : type instanceof GoStructType ? ((GoStructType)type).getFieldDeclarationList() : List.<GoFieldDeclaration>of()) {
      GoType embedded = field.getAnonymousFieldDefinition() == null ? null : GoTypeUtil.unwrapPointerAndParTypes(field.getAnonymousFieldDefinition().getType());
      if (embedded != null && embedded.getTypeReferenceExpression() != null) result.add(embedded.getTypeReferenceExpression());
    }
    return result;
  }

  /** The type specs in the scope that embed a type whose name resolves to the type spec. */
  public static java.util.Collection<GoTypeSpec> find(GoTypeSpec typeSpec, com.intellij.psi.search.GlobalSearchScope scope,
                                                      com.intellij.psi.PsiElement context) {
    java.util.Set<GoTypeSpec> result = new java.util.LinkedHashSet<>();
    StubIndex.getInstance().processElements(KEY, typeSpec.getName(), typeSpec.getProject(), scope, GoTypeSpec.class, spec -> {
      if (getEmbeddedTypes(spec).stream().anyMatch(reference -> typeSpec.equals(reference.resolve()))) result.add(spec);
      return true;
    });
    return result;
  }
}
