/*
 * Reports Go names that are declared more than once in the same scope, and variables named twice
 * on the left side of a short variable declaration, receive statement or range clause. The visitor
 * picks a container node (file, type spec, struct, function, function type or block) and pairs it
 * with a matching GoDuplicatesSearch strategy. processDuplicates then gathers every element that
 * strategy yields and groups them by key, and registerProblem reports each key that has two or
 * more entries. Problems from processDuplicates are kept only for elements in the file being
 * inspected, so a container can be searched across files without reporting into other files.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch.Duplicate;
import com.selradex.inspections.GoDuplicatesSearch.LabelScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.SignatureOwnerScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.SignatureScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.StatementsHolderScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.StructScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.TopLevelScopeSearch;
import com.selradex.inspections.GoDuplicatesSearch.TypeSpecScopeSearch;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteImportQuickFix;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.quickfix.GoViewAllDuplicatesQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDuplicateInspection extends GoInspectionBase {

  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    // Code fragments are always excluded; for every other file the base class decides.
    return !(file instanceof GoCodeFragment) && super.isEnabledOnFile(file);
  }

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull final GoProblemsHolder holder) {
    // Each visit method calls super first, then runs the checks for its own node kind with a fresh
    // search object.
    return new GoVisitor() {
      @Override
      public void visitGoFile(@NotNull GoFile file) {
        super.visitGoFile(file);
        // Scratch files skip the package-level search, so their top-level names are never compared
        // against the rest of the package.
        if (!ScratchUtil.isScratch(file.getVirtualFile())) {
          processDuplicates(file, new TopLevelScopeSearch(), holder);
        }
        for (GoTypeSpec spec : file.getTypes()) {
          processDuplicates(spec, new TypeSpecScopeSearch(), holder);
        }
        // Methods may be declared in this file on a type whose spec lives in another file. That
        // spec is searched as well, so clashes between its members and this file's methods still
        // surface. The add call makes sure each such spec is searched only once, even when several
        // methods share a receiver.
        Set<GoTypeSpec> processedSpecs = new HashSet<>();
        for (GoMethodDeclaration method : file.getMethods()) {
          GoTypeSpec spec = GoPsiImplUtil.getTypeSpecFromReceiver(method.getReceiver());
          if (spec != null && !file.equals(spec.getContainingFile()) && processedSpecs.add(spec)) {
            processDuplicates(spec, new TypeSpecScopeSearch(), holder);
          }
        }
      }

      @Override
      public void visitStructType(@NotNull GoStructType o) {
        super.visitStructType(o);
        // Optional chain: find the nearest enclosing GoTypeDeclaration, stopping at a statement,
        // and test whether its parent is a statement. For `func f() { type T struct{ a, a int } }`
        // this is true, so the struct is searched. For a top-level `type T struct{...}` it is
        // false and the struct is skipped. If no declaration is found before a statement, the
        // Optional is empty and yields false.
        PsiElement parent = o.getParent();
        // structs of top-level type specs are checked via the type spec; local type declarations are checked here
        if (!(parent instanceof GoSpecType) || Optional.of(parent)
          .map(p -> PsiTreeUtil.getParentOfType(p, GoTypeDeclaration.class, true, GoStatement.class))
          .map(PsiElement::getParent)
          .map(GoStatement.class::isInstance)
          .orElse(false))
        {
          processDuplicates(o, new StructScopeSearch(), holder);
        }
      }

      @Override
      public void visitFunctionLit(@NotNull GoFunctionLit o) {
        super.visitFunctionLit(o);
        // A function literal gets two independent searches: one for its signature owner scope and
        // one for labels, which are kept in a separate namespace.
        processDuplicates(o, new SignatureOwnerScopeSearch(), holder);
        processDuplicates(o, new LabelScopeSearch(), holder);
      }

      @Override
      public void visitFunctionType(@NotNull GoFunctionType o) {
        super.visitFunctionType(o);
        // A function type has no body, so only its signature is searched.
        processDuplicates(o, new SignatureScopeSearch(), holder);
      }

      @Override
      public void visitNamedSignatureOwner(@NotNull GoNamedSignatureOwner o) {
        super.visitNamedSignatureOwner(o);
        processDuplicates(o, new SignatureOwnerScopeSearch(), holder);
        processDuplicates(o, new LabelScopeSearch(), holder);
      }

      @Override
      public void visitBlock(@NotNull GoBlock o) {
        super.visitBlock(o);
        PsiElement parent = o.getParent();
        // A block whose parent is a signature owner is skipped here, because that owner is already
        // searched by visitFunctionLit or visitNamedSignatureOwner. Every other block, such as an
        // if, for or nested block, gets a statement-holder search.
        if (!(parent instanceof GoSignatureOwner)) {
          processDuplicates(o, new StatementsHolderScopeSearch(), holder);
        }
      }

      @Override
      public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
        super.visitShortVarDeclaration(o);
        // Passing true means only definitions for which isPrimaryDefinition is false are compared.
        // Receive statements and range clauses pass false, so every non-blank definition there is
        // compared.
        checkVarAssign(o.getVarDefinitionList(), true);
      }

      @Override
      public void visitRecvStatement(@NotNull GoRecvStatement o) {
        super.visitRecvStatement(o);
        checkVarAssign(o.getVarDefinitionList(), false);
      }

      @Override
      public void visitRangeClause(@NotNull GoRangeClause o) {
        super.visitRangeClause(o);
        checkVarAssign(o.getVarDefinitionList(), false);
      }

      // Groups the definitions by name and flags every definition whose name occurs at least
      // twice, each with a rename fix. For `for k, k := range m` both `k` are flagged. Blank `_`
      // definitions never enter the map, so `_, _ = <-ch` is not reported.
      private void checkVarAssign(@NotNull List<GoVarDefinition> list, boolean processNewVariables) {
        MultiMap<String, GoVarDefinition> namesMap = MultiMap.create();
        for (GoVarDefinition def : list) {
          if (!def.isBlank() && (!processNewVariables || !GoInspectionUtil.isPrimaryDefinition(def))) {
            namesMap.putValue(def.getName(), def);
          }
        }

        for (Map.Entry<String, Collection<GoVarDefinition>> entry : namesMap.entrySet()) {
          String name = entry.getKey();
          Collection<GoVarDefinition> defs = entry.getValue();
          // A null name or a name with a single definition is not a duplicate.
          if (name == null || defs.size() < 2) continue;

          for (GoVarDefinition def : defs) {
            holder.registerProblem(def, message("go.inspection.problem.variable.repeated.on.left.side", REF), new GoRenameQuickFix(def));
          }
        }
      }
    };
  }

  /**
   * The search walks the container and hands back a key and a Duplicate for each named element.
   * The callback always returns true so the walk runs to the end, and checkCanceled lets a long
   * walk be aborted by the IDE. Each key with two or more entries is reported on every entry.
   */
  public static <T extends PsiElement> void processDuplicates(@Nullable T container,
                                                              @NotNull GoDuplicatesSearch<T> search,
                                                              @NotNull GoProblemsHolder holder) {
    // A null container, for example a missing node, produces no problems.
    if (container == null) return;

    // Set-backed values mean the same Duplicate reported twice under one key is stored once, as
    // decided by its equals.
    MultiMap<String, Duplicate> map = MultiMap.createSet();
    search.processAllElements(container, (key, item) -> {
      ProgressIndicatorProvider.checkCanceled();
      map.putValue(key, item);
      return true;
    });


    for (Map.Entry<String, Collection<Duplicate>> entry : map.entrySet()) {
      String name = entry.getKey();
      Collection<Duplicate> duplicates = entry.getValue();
      // Single entries are not duplicates. In an interface, methods that the utility accepts as
      // coming from overlapping embedded interfaces are also skipped.
      if (duplicates.size() <= 1 ||
          container instanceof GoInterfaceType &&
          GoPsiUtil.allowedDuplicateMethodsFromOverlappingInterfaces(ContainerUtil.map(duplicates, duplicate -> duplicate.duplicatedElement),
                                                                     container)) {
        continue;
      }

      boolean elementsOfSameKind = areElementOfSameKind(duplicates);
      // The receiver type of the first method declaration among the duplicates feeds the messages
      // that mention a type, such as a field and a method with the same name. It stays null when
      // no method declaration is involved.
      GoMethodDeclaration method = ContainerUtil.getFirstItem(duplicates
                                                                .stream()
                                                                .map(el -> el.duplicatedElement)
                                                                .filter(GoMethodDeclaration.class::isInstance)
                                                                .map(GoMethodDeclaration.class::cast)
                                                                .collect(Collectors.toList()));
      GoType methodReceiverType = method != null ? method.getReceiverType() : null;
      String methodReceiverTypeText = methodReceiverType != null ? methodReceiverType.getPresentationText() : null;
      // With exactly two entries, each entry gets a fix that navigates to the other. With three or
      // more, all entries share one fix that is given the container and search so it can list them
      // all.
      if (duplicates.size() == 2) {
        Iterator<Duplicate> it = duplicates.iterator();
        Duplicate item1 = it.next();
        Duplicate item2 = it.next();
        registerProblem(holder, name, item1, elementsOfSameKind, methodReceiverTypeText, createNavigateQuickFixes(item2));
        registerProblem(holder, name, item2, elementsOfSameKind, methodReceiverTypeText, createNavigateQuickFixes(item1));
      }
      else {
        GoViewAllDuplicatesQuickFix<T> quickFix = new GoViewAllDuplicatesQuickFix<T>(name, container, (GoDuplicatesSearch<T>)search);
        for (Duplicate duplicate : duplicates) {
          registerProblem(holder, name, duplicate, elementsOfSameKind, methodReceiverTypeText, quickFix);
        }
      }
    }
  }

  @Nullable
  private static LocalQuickFix createNavigateQuickFixes(@NotNull Duplicate secondItem) {
    // Returns null for an invalid source element; registerProblem drops a null fix through
    // addIfNotNull.
    return secondItem.sourceElement.isValid() ? new GoNavigateToQuickFix(secondItem.sourceElement, GoBundle.message("go.terms.duplicate")): null;
  }

  /**
   * Compares neighbours in iteration order. Each element must be an instance of the previous
   * element's class, unless both are field definitions. A field followed by a method returns
   * false, and two imports return true. An empty or single-element collection returns true.
   */
  private static boolean areElementOfSameKind(@NotNull Collection<Duplicate> duplicates) {
    GoNamedElement prevElement = null;
    for (Duplicate duplicate : duplicates) {
      GoNamedElement element = duplicate.duplicatedElement;
      if (prevElement != null &&
          !prevElement.getClass().isInstance(element) &&
          (!GoPsiImplUtil.isFieldDefinition(element) || !GoPsiImplUtil.isFieldDefinition(prevElement))) {
        return false;
      }
      prevElement = element;
    }
    return true;
  }

  private static void registerProblem(@NotNull GoProblemsHolder holder,
                                      @NotNull String name,
                                      @NotNull Duplicate duplicate,
                                      boolean sameKindElements,
                                      @Nullable String methodReceiverType,
                                      @Nullable LocalQuickFix defaultFix) {
    PsiElement sourceElement = duplicate.sourceElement;
    // This filter matters because a type spec from another file, or the whole package scope, can
    // yield elements outside the inspected file.
    if (!sourceElement.getContainingFile().equals(holder.getFile())) return;

    List<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
    // Import fixes are offered only when every duplicate is an import; a clash between an import
    // and another kind of declaration gets just the default fix.
    if (sameKindElements && sourceElement instanceof GoImportSpec) {
      quickFixes.add(GoUnusedImportInspection.OPTIMIZE_QUICK_FIX);
      quickFixes.add(new GoDeleteImportQuickFix());
    }
    ContainerUtil.addIfNotNull(quickFixes, defaultFix);

    // The identifier is highlighted when there is one; otherwise the whole source element is.
    PsiElement identifier = sourceElement instanceof GoNamedElement ? ((GoNamedElement)sourceElement).getIdentifier() : null;
    GoInspectionMessage errorMessage = getErrorMessage(name, duplicate, sameKindElements, methodReceiverType);
    holder.registerProblem(identifier != null ? identifier : sourceElement, errorMessage, quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  /**
   * Checks the duplicated element's kind in a fixed order and returns the first message that
   * matches. For a type T with both a field and a method named N, the field entry gets the
   * same-named field and method message with T. The method entry gets the both field and method
   * message with T and N. A method declaration with no receiver type text falls through to the
   * generic redeclared messages.
   */
  @NotNull
  private static GoInspectionMessage getErrorMessage(@NotNull String name,
                                                     @NotNull Duplicate duplicate,
                                                     boolean sameKindElements,
                                                     @Nullable String methodReceiverType) {
    GoNamedElement e = duplicate.duplicatedElement;
    if (e instanceof GoImportSpec) {
      return sameKindElements
             ? message("go.inspection.problem.name.redeclared.as.imported.package", code(name))
           : message("go.inspection.problem.name.collides.with.name.declared.in.this.package", code(name));
    }
    if (e instanceof GoLabelDefinition) {
      return message("go.inspection.problem.label.already.defined", REF);
    }
    if (e instanceof GoParamDefinition) {
      return sameKindElements
             ? message("go.inspection.problem.duplicate.argument", REF)
             : message("go.inspection.problem.name.redeclared.in.this.function", REF);
    }
    if (GoPsiImplUtil.isFieldDefinition(e)) {
      return !sameKindElements && methodReceiverType != null
             ? message("go.inspection.problem.type.has.same.named.field.and.method", code(methodReceiverType), REF)
             : message("go.inspection.problem.duplicate.field", REF);
    }
    if (e instanceof GoMethodDeclaration && methodReceiverType != null) {
      return sameKindElements
             ? message("go.inspection.problem.method.redeclared", code(methodReceiverType + "." + name))
             : message("go.inspection.problem.type.has.both.field.and.method.with.name", code(methodReceiverType), code(name));
    }
    if (e instanceof GoMethodSpec) {
      return message("go.inspection.problem.duplicate.method", code(name));
    }
    String description = getProblemElementDescription(duplicate.sourceElement, e, name);
    // The block message is used when the duplicate is in the same file as the source element and
    // lies inside some block; otherwise the package message is used.
    return e.getContainingFile() == duplicate.sourceElement.getContainingFile() && PsiTreeUtil.getParentOfType(e, GoBlock.class) != null
           ? message("go.inspection.problem.name.redeclared.in.this.block", description)
           : message("go.inspection.problem.name.redeclared.in.this.package", description);
  }

  @NotNull
  @NonNls
  private static String getProblemElementDescription(@NotNull PsiElement sourceElement,
                                                     @NotNull GoNamedElement duplicateElement,
                                                     @NotNull String name) {
    // When the source element has its own identifier, the reference placeholder is enough and no
    // type description is built.
    if (sourceElement instanceof GoNamedElement && ((GoNamedElement)sourceElement).getIdentifier() != null) {
      return REF;
    }
    String result;
    String s = UsageViewUtil.getType(duplicateElement);
    // If the usage view gives a type word, it is capitalized and put before the code-formatted
    // name; otherwise only the name is used.
    if (StringUtil.isNotEmpty(s)) {
      result = StringUtil.capitalize(s) + " " + code(name);
    }
    else {
      result = code(name);
    }
    return result;
  }
}
