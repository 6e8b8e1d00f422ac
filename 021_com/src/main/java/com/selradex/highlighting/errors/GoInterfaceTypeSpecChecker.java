/*
 * Groups two checkers for Go interfaces, and both report through the holder from
 * GoSpecCheckerBase. TypeChecker examines an interface body: it flags blank-named methods and
 * passes duplicate-member search to GoDuplicateInspection. TypeSpecChecker examines a type
 * declaration of an interface and reports recursive references through GoRecursiveTypeInspection.
 * Both wrap the holder in GoAnnotationHolderAdapter so the inspection code can report into it.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.GoAnnotationHolderAdapter;
import com.selradex.inspections.GoDuplicateInspection;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.inspections.GoRecursiveTypeInspection;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeSpec;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GoInterfaceTypeSpecChecker {

  public static class TypeChecker extends GoSpecCheckerBase<GoInterfaceType> {

    public TypeChecker(@NotNull GoAnnotationHolder holder) {
      super(holder);
    }

    @Override
    protected void check(@NotNull GoInterfaceType interfaceType) {
      checkBlankMethods(interfaceType);
      GoDuplicateInspection.processDuplicates(interfaceType, new GoDuplicatesSearch.InterfaceScopeSearch(), new GoAnnotationHolderAdapter(myHolder));
    }

    private void checkBlankMethods(@NotNull GoInterfaceType interfaceType) {
      // Each blank method gets its own error on its identifier. requireNonNull throws if a blank
      // method has no identifier.
      for (GoMethodSpec method : ContainerUtil.filter(interfaceType.getMethods(), m -> m.isBlank())) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.method.name.in.interface.cannot.be.blank");
        myHolder.newErrorAnnotation(Objects.requireNonNull(method.getIdentifier()), message).create();
      }
    }
  }

  public static class TypeSpecChecker extends GoSpecCheckerBase<GoTypeSpec> {

    public TypeSpecChecker(@NotNull GoAnnotationHolder holder) {
      super(holder);
    }

    @Override
    protected void check(@NotNull GoTypeSpec interfaceTypeSpec) {
      // Precondition: callers pass only specs that declare an interface type. With assertions
      // enabled, any other spec fails here.
      assert interfaceTypeSpec.getSpecType().getType() instanceof GoInterfaceType;
      GoRecursiveTypeInspection.checkHasRecursiveReference(interfaceTypeSpec, new GoAnnotationHolderAdapter(myHolder));
    }
  }
}
