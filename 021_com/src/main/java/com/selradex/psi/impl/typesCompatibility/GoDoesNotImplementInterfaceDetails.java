/*
 * Holds why a type fails to satisfy an interface. The abstract base keeps the interface type and
 * the checked type, both nullable and filled in only through the setters after construction. Each
 * nested subclass adds the method data for one kind of failure named by its class. Callers tell
 * the kinds apart by their runtime class.
 */
package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoType;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoDoesNotImplementInterfaceDetails implements GoTypesCompatibilityDetails {
  /**
   * Stays null until setInterfaceType is called, because no constructor sets it.
   */
  @Nullable private GoType myInterfaceType;
  /**
   * Like the interface type, this is null until setType is called.
   */
  @Nullable private GoType myType;

  @Nullable
  public GoType getInterfaceType() {
    return myInterfaceType;
  }

  public void setInterfaceType(@Nullable GoType interfaceType) {
    myInterfaceType = interfaceType;
  }

  @Nullable
  public GoType getType() {
    return myType;
  }

  public void setType(@Nullable GoType type) {
    myType = type;
  }

  public static class MethodMissing extends GoDoesNotImplementInterfaceDetails {
    private final List<GoMethodSpec> myMethods;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getMethods.
     */
    public MethodMissing(@NotNull List<GoMethodSpec> methods) {
      myMethods = methods;
    }

    @NotNull
    public List<GoMethodSpec> getMethods() {
      return myMethods;
    }
  }

  public static class AmbiguousMethods extends GoDoesNotImplementInterfaceDetails {
    private final Collection<GoNamedSignatureOwner> myMethods;

    /**
     * Stores the given collection as is, so getMethods returns the very object passed in.
     */
    public AmbiguousMethods(@NotNull Collection<GoNamedSignatureOwner> methods) {
      myMethods = methods;
    }

    @NotNull
    public Collection<GoNamedSignatureOwner> getMethods() {
      return myMethods;
    }
  }

  public static class CannotUsePointerReceiverMethod extends GoDoesNotImplementInterfaceDetails {
    private final GoMethodDeclaration myMethod;

    public CannotUsePointerReceiverMethod(@NotNull GoMethodDeclaration method) {
      myMethod = method;
    }

    @NotNull
    public GoMethodDeclaration getMethod() {
      return myMethod;
    }
  }

  /**
   * Pairs the method spec from the interface with the declared method whose signature is compared
   * against it.
   */
  public static class SignatureDiffers extends GoDoesNotImplementInterfaceDetails {
    private final GoMethodSpec myInterfaceMethod;
    private final GoMethodDeclaration myImplementedMethod;

    public SignatureDiffers(@NotNull GoMethodSpec interfaceMethod, @NotNull GoMethodDeclaration implementedMethod) {
      myInterfaceMethod = interfaceMethod;
      myImplementedMethod = implementedMethod;
    }

    @NotNull
    public GoMethodSpec getInterfaceMethod() {
      return myInterfaceMethod;
    }

    @NotNull
    public GoMethodDeclaration getImplementedMethod() {
      return myImplementedMethod;
    }
  }

  /**
   * Adds no fields, so the inherited interface type and type are its only data.
   */
  public static class InterfaceWithNonExportedMethodInDifferentPackage extends GoDoesNotImplementInterfaceDetails {}
}
