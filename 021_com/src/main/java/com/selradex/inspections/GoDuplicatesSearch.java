package com.selradex.inspections;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Offers the names declared in one scope, each with its element, so that a name declared twice there can be reported. */
public abstract class GoDuplicatesSearch<T extends PsiElement> {
  /** Gives each name declared in the container to the processor; stops when the processor returns false. */
  public abstract boolean processAllElements(@NotNull T container, @NotNull PairProcessor<String, Duplicate> processor);

  /** A declared element, and the element where a repeat of its name is reported. */
  public static final class Duplicate {
    public final GoNamedElement duplicatedElement;
    public final PsiElement sourceElement;

    public Duplicate(@NotNull GoNamedElement duplicatedElement, @NotNull PsiElement sourceElement) {
      this.duplicatedElement = duplicatedElement;
      this.sourceElement = sourceElement;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Duplicate && ((Duplicate)o).duplicatedElement.equals(duplicatedElement) && ((Duplicate)o).sourceElement.equals(sourceElement);
    }

    @Override
    public int hashCode() {
      return Objects.hash(duplicatedElement, sourceElement);
    }
  }

  /** Offers each element under its name; blank and nameless elements never clash. */
  protected static boolean processNamed(@NotNull Iterable<? extends GoNamedElement> elements, @NotNull PairProcessor<String, Duplicate> processor) {
    for (GoNamedElement element : elements) {
      String name = element.getName();
      if (name == null || element.isBlank() || "_".equals(name)) continue;
      if (!processor.process(name, new Duplicate(element, element))) return false;
    }
    return true;
  }

  /** The parameters and results of a signature. */
  @NotNull
  protected static List<GoNamedElement> getSignatureDefinitions(@Nullable GoSignature signature) {
    List<GoNamedElement> result = new ArrayList<>();
    if (signature == null) return result;
    addParameters(signature.getParameters(), result);
    GoResult goResult = signature.getResult();
    if (goResult != null) addParameters(goResult.getParameters(), result);
    return result;
  }

  private static void addParameters(@Nullable GoParameters parameters, @NotNull List<GoNamedElement> result) {
    if (parameters == null) return;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      result.addAll(declaration.getParamDefinitionList());
    }
  }

  /** The variables, constants and types declared by the statements of a block itself, not by its inner blocks. */
  @NotNull
  protected static List<GoNamedElement> getBlockDefinitions(@Nullable GoBlock block) {
    List<GoNamedElement> result = new ArrayList<>();
    if (block == null) return result;
    for (PsiElement statement : block.getChildren()) {
      if (!(statement instanceof GoSimpleStatement || statement instanceof GoVarDeclaration || statement instanceof GoConstDeclaration ||
            statement instanceof GoTypeDeclaration || statement instanceof GoShortVarDeclaration)) {
        continue;
      }
      for (GoNamedElement element : PsiTreeUtil.findChildrenOfType(statement, GoNamedElement.class)) {
        if (!(element instanceof GoVarDefinition || element instanceof GoConstDefinition || element instanceof GoTypeSpec)) continue;
        if (PsiTreeUtil.getParentOfType(element, GoBlock.class) != block) continue;
        // a short variable declaration declares only its new names; the others are assigned
        if (element instanceof GoVarDefinition && PsiTreeUtil.getParentOfType(element, GoShortVarDeclaration.class) != null &&
            !GoInspectionUtil.isPrimaryDefinition(element)) {
          continue;
        }
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Gives the processor each element declared under the name in the scope of the declaration (the innermost block,
   * struct, interface or signature around it, else its file); stops when the processor returns false.
   */
  public static boolean processDuplicates(@NotNull String name, @NotNull GoNamedElement declaration,
                                          @NotNull Processor<? super Duplicate> processor) {
    PsiElement scope = PsiTreeUtil.getParentOfType(declaration, GoBlock.class, GoStructType.class, GoInterfaceType.class,
                                                   GoSignatureOwner.class, GoFile.class);
    // A function's body shares its scope with the function's parameters and results.
    if (scope instanceof GoBlock && scope.getParent() instanceof GoSignatureOwner) scope = scope.getParent();
    PairProcessor<String, Duplicate> byName = (n, duplicate) -> !name.equals(n) || processor.process(duplicate);
    if (scope instanceof GoBlock) return new StatementsHolderScopeSearch().processAllElements((GoBlock)scope, byName);
    if (scope instanceof GoStructType) return new StructScopeSearch().processAllElements((GoStructType)scope, byName);
    if (scope instanceof GoInterfaceType) return new InterfaceScopeSearch().processAllElements((GoInterfaceType)scope, byName);
    if (scope instanceof GoSignatureOwner) return new SignatureOwnerScopeSearch().processAllElements((GoSignatureOwner)scope, byName);
    return !(scope instanceof GoFile) || new TopLevelScopeSearch().processAllElements((GoFile)scope, byName);
  }

  /** The package-level functions, types, variables and constants of a file, and the names its imports bring. */
  public static class TopLevelScopeSearch extends GoDuplicatesSearch<GoFile> {
    @Override
    public boolean processAllElements(@NotNull GoFile file, @NotNull PairProcessor<String, Duplicate> processor) {
      List<GoNamedElement> elements = new ArrayList<>(file.getFunctions());
      elements.addAll(file.getTypes());
      elements.addAll(file.getVars());
      elements.addAll(file.getConsts());
      if (!processNamed(elements, processor)) return false;
      for (GoImportSpec spec : file.getImports()) {
        String name = spec.getLocalPackageName();
        if (name == null || spec.isDot() || "_".equals(name)) continue;
        if (!processor.process(name, new Duplicate(spec, spec))) return false;
      }
      return true;
    }
  }

  /** The fields of a struct type and the methods of its type spec. */
  public static class TypeSpecScopeSearch extends GoDuplicatesSearch<GoTypeSpec> {
    @Override
    public boolean processAllElements(@NotNull GoTypeSpec spec, @NotNull PairProcessor<String, Duplicate> processor) {
      GoType type = spec.getSpecType().getType();
      List<GoNamedElement> elements = new ArrayList<>(type instanceof GoStructType ? ((GoStructType)type).getFieldDefinitions() : List.of());
      elements.addAll(spec.getAllMethods());
      return processNamed(elements, processor);
    }
  }

  /** The fields of a struct type. */
  public static class StructScopeSearch extends GoDuplicatesSearch<GoStructType> {
    @Override
    public boolean processAllElements(@NotNull GoStructType struct, @NotNull PairProcessor<String, Duplicate> processor) {
      return processNamed(struct.getFieldDefinitions(), processor);
    }
  }

  /** The methods of an interface type. */
  public static class InterfaceScopeSearch extends GoDuplicatesSearch<GoInterfaceType> {
    @Override
    public boolean processAllElements(@NotNull GoInterfaceType type, @NotNull PairProcessor<String, Duplicate> processor) {
      return processNamed(type.getMethods(), processor);
    }
  }

  /** The parameters and results of a function type. */
  public static class SignatureScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    @Override
    public boolean processAllElements(@NotNull GoSignatureOwner owner, @NotNull PairProcessor<String, Duplicate> processor) {
      return processNamed(getSignatureDefinitions(owner.getSignature()), processor);
    }
  }

  /** The parameters and results of a function and what its body declares itself, which share one scope. */
  public static class SignatureOwnerScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    @Override
    public boolean processAllElements(@NotNull GoSignatureOwner owner, @NotNull PairProcessor<String, Duplicate> processor) {
      List<GoNamedElement> elements = getSignatureDefinitions(owner.getSignature());
      elements.addAll(getBlockDefinitions(PsiTreeUtil.getChildOfType(owner, GoBlock.class)));
      return processNamed(elements, processor);
    }
  }

  /** The labels of a function, not those of the function literals in it. */
  public static class LabelScopeSearch extends GoDuplicatesSearch<GoSignatureOwner> {
    @Override
    public boolean processAllElements(@NotNull GoSignatureOwner owner, @NotNull PairProcessor<String, Duplicate> processor) {
      List<GoNamedElement> labels = new ArrayList<>();
      for (GoLabelDefinition label : PsiTreeUtil.findChildrenOfType(owner, GoLabelDefinition.class)) {
        if (PsiTreeUtil.getParentOfType(label, GoFunctionLit.class) == (owner instanceof GoFunctionLit ? owner : null)) labels.add(label);
      }
      return processNamed(labels, processor);
    }
  }

  /** What the statements of a block declare. */
  public static class StatementsHolderScopeSearch extends GoDuplicatesSearch<GoBlock> {
    @Override
    public boolean processAllElements(@NotNull GoBlock block, @NotNull PairProcessor<String, Duplicate> processor) {
      return processNamed(getBlockDefinitions(block), processor);
    }
  }
}
