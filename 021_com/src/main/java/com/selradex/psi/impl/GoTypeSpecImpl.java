/*
 * A named type declaration "type T ...". It takes its name and alias flag from its spec type and
 * gathers its methods from the files of its package. Member lookups reach processDeclarations with
 * no lastParent and get fields or interface methods, then methods, then the members of embedded
 * types. A seen set shared through processMembers visits each spec once.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_SPEC node. */
public class GoTypeSpecImpl extends GoNamedElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoSpecType getSpecType() {
    return child(GoSpecType.class);
  }

  /** The type's name stands first in its spec type. */
  @Override
  public PsiElement getIdentifier() {
    GoSpecType type = getSpecType();
    // A spec type that was not parsed leaves the declaration without a name.
    return type == null ? null : type.getIdentifier();
  }

  @Override
  public boolean isTypeAlias() {
    GoSpecType type = getSpecType();
    return type != null && type.getAssign() != null;
  }

  /** The methods of its interface, or those whose receiver is of this type, in the files of its package. */
  @Override
  public java.util.List<GoNamedSignatureOwner> getAllMethods() {
    java.util.List<GoNamedSignatureOwner> result = new java.util.ArrayList<>();
    // An interface's own method specs come first, ahead of any declared methods.
    if (getSpecType() != null && getSpecType().getType() instanceof GoInterfaceType) result.addAll(((GoInterfaceType)getSpecType().getType()).getMethods());
    com.intellij.util.Processor<GoFile> collect = file -> {
      // Every method whose receiver resolves to this spec is kept; returning true lets the scan go
      // on through all files.
      for (GoMethodDeclaration method : file.getMethods()) if (equals(method.resolveTypeSpec())) result.add(method);
      return true;
    };
    GoPackage goPackage = GoPackage.of(getContainingFile());
    // With a package, its buildable files are scanned; without one, only this spec's file is
    // scanned, and nothing is scanned when there is no file.
    if (goPackage != null) goPackage.processBuildableFiles(null, null, collect);
    else if (getContainingFile() != null) collect.process(getContainingFile());
    return result;
  }

  /**
   * Asked for the type's members (with no child the walk comes from): its struct's fields or its interface's methods, its
   * methods, then the members promoted from its embedded fields and interfaces.
   */
  @Override
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     PsiElement lastParent, PsiElement place) {
    if (lastParent != null) return super.processDeclarations(processor, state, lastParent, place);
    return processMembers(processor, state, new java.util.HashSet<>());
  }

  private boolean processMembers(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                 java.util.Set<GoTypeSpec> seen) {
    // Ends the recursion: for "type A struct{ B }; type B struct{ A }" it visits A, then B, then
    // finds A seen and returns true so the walk goes on.
    if (!seen.add(this)) return true;
    // Reads fields from the underlying type, so "type T S" with S a struct lists S's fields.
    GoType type = getSpecType() == null || getSpecType().getType() == null ? null : getSpecType().getType().getUnderlyingType(state);
    java.util.List<PsiElement> members = new java.util.ArrayList<>(getAllMethods());
    java.util.List<PsiElement> embedded = new java.util.ArrayList<>();
    if (type instanceof GoStructType) {
      // Fields go in front of methods, so a processor that stops at its first match prefers a
      // field.
      members.addAll(0, ((GoStructType)type).getFieldDefinitions());
      for (GoFieldDeclaration field : ((GoStructType)type).getFieldDeclarationList()) {
        if (field.getAnonymousFieldDefinition() != null) embedded.add(GoTypeUtil.resolveType(field.getAnonymousFieldDefinition().getType(), this, true));
      }
    }
    if (type instanceof GoInterfaceType) {
      for (GoMethodSpec method : ((GoInterfaceType)type).getMethods()) if (!members.contains(method)) members.add(method);
      for (GoTypeReferenceExpression base : ((GoInterfaceType)type).getBaseTypesReferences()) embedded.add(base.resolve());
    }
    // Own members are handed over before any promoted ones, and a false from the processor ends
    // the lookup at once.
    for (PsiElement member : members) if (!processor.execute(member, state)) return false;
    // Embedded results that are not a GoTypeSpecImpl, such as unresolved names, are skipped.
    for (PsiElement spec : embedded) if (spec instanceof GoTypeSpecImpl && !((GoTypeSpecImpl)spec).processMembers(processor, state, seen)) return false;
    return true;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoTypeSpec.super.accept(visitor);
  }
}
