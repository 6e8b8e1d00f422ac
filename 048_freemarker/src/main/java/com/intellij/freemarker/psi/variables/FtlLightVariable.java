/*
 * Represents a FreeMarker variable that has no template text of its own and is tied to a parent
 * PSI element, which serves as both its parent and its navigation target. The type is either
 * passed in or parsed from Java type text in the parent's context. Text that cannot be parsed
 * leaves the type null. Searches for uses are limited to FreeMarker files, and two such variables
 * are equivalent when their name and parent match, whatever their types.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlLightVariable extends FakePsiElement implements FtlVariable {
  private final String myName;
  private final PsiElement myParent;
  private final FtlType myType;

  public FtlLightVariable(@NotNull @NonNls final String name, @NotNull final PsiElement parent, @NotNull @NonNls final String psiType) {
    // The type text is resolved relative to the parent, so a short name like "List<String>"
    // depends on that element's imports.
    this(name, parent, createFtlType(parent, psiType));
  }

  public FtlLightVariable(@NotNull @NonNls final String name, @NotNull final PsiElement parent, @Nullable final FtlType type) {
    myName = name;
    myParent = parent;
    myType = type;
  }

  @Nullable
  private static FtlPsiType createFtlType(@NotNull final PsiElement context, @NonNls final String psiType) {
    try {
      // A malformed type string makes createTypeFromText throw IncorrectOperationException, and
      // that is turned into a null type rather than an error.
      return FtlPsiType.wrap(JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeFromText(psiType, context));
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  @NotNull
  public SearchScope getUseScope() {
    // The inherited scope is cast to GlobalSearchScope and then limited to FreeMarker files, so
    // searches for uses never scan Java or other files for this variable.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public PsiElement getNavigationElement() {
    // With no text of its own, navigating to the variable jumps to the parent element instead.
    return myParent;
  }

  public PsiElement getParent() {
    return myParent;
  }

  public Icon getIcon(boolean open) {
    return PlatformIcons.VARIABLE_ICON;
  }

  public FtlType getType() {
    return myType;
  }

  /**
   * The type is left out of this check, so two variables with the same name and parent but
   * different types count as equivalent.
   */
  public boolean isEquivalentTo(PsiElement another) {
    return another instanceof FtlLightVariable
           && myName.equals(((FtlLightVariable)another).myName)
           && myParent.equals(((FtlLightVariable)another).myParent);
  }

  public String toString() {
    return "FtlLightVariable{" +
           "name='" + myName + '\'' +
           ", type=" + myType +
           '}';
  }
}
