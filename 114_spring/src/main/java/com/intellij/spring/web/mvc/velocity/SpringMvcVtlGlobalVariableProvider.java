/*
 * Supplies Velocity template files with global variables for Spring MVC model attributes. When the
 * file's module has the Spring MVC library, SpringMvcUtils.processVariables feeds each model
 * variable to a processor. The processor keeps only variables that have a name and whose type
 * resolves to a class with a qualified name, and wraps each one in a ModelAttributeVtlVariable.
 * That wrapper is a renameable fake PSI element: it reports the template as its containing file
 * but takes its name, type, navigation target and renaming from the wrapped variable.
 */
package com.intellij.spring.web.mvc.velocity;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.web.mvc.SpringMvcBundle;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.jsp.SpringModelELVariable;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.velocity.VtlGlobalVariableProvider;
import com.intellij.velocity.psi.VtlVariable;
import com.intellij.velocity.psi.files.VtlFile;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMvcVtlGlobalVariableProvider extends VtlGlobalVariableProvider {

  @NotNull
  @Override
  public Collection<VtlVariable> getGlobalVariables(@NotNull final VtlFile file) {
    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    // Files outside any module, or in modules without the Spring MVC library, get an empty list
    // and no variables are processed.
    if (module == null) return Collections.emptyList();
    if (!SpringMvcLibraryUtil.hasSpringMvcLibrary(module)) return Collections.emptyList();

    final List<VtlVariable> result = new SmartList<>();
    // The processor always returns true, so every variable is visited. Primitive types such as int
    // resolve to no class and are dropped, as are classes with no qualified name.
    final Processor<PsiVariable> consumer = new Processor<PsiVariable>() {
      public boolean process(PsiVariable t) {
        String name = t.getName();
        PsiClass aClass = PsiTypesUtil.getPsiClass(t.getType());
        if (name != null && aClass != null && aClass.getQualifiedName() != null) {
          result.add(new ModelAttributeVtlVariable(file, t));
        }
        return true;
      }
    };

    SpringMvcUtils.processVariables(file, consumer, null);
    return result;
  }

  private static class ModelAttributeVtlVariable extends RenameableFakePsiElement implements VtlVariable {

    private final PsiFile myParent;
    private final PsiVariable myVariable;

    private ModelAttributeVtlVariable(PsiFile parent, PsiVariable variable) {
      super(variable);
      myParent = parent;
      myVariable = variable;
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      // The wrapper also counts as equivalent to its underlying variable, so an element that
      // matches that variable matches this one too.
      return super.isEquivalentTo(another) || PsiManager.getInstance(getProject()).areElementsEquivalent(myVariable, another);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ModelAttributeVtlVariable variable = (ModelAttributeVtlVariable)o;
      // Equality and hashing use only the template file and the wrapped variable, so wrappers
      // built by separate calls for the same pair compare equal.
      return myParent.equals(variable.myParent) &&
             myVariable.equals(variable.myVariable);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myParent, myVariable);
    }

    @Nullable
    @Override
    public String getLocationString() {
      // The location text comes from the wrapped variable, which this cast requires to be a
      // SpringModelELVariable.
      return ((SpringModelELVariable)myVariable).getLocationString();
    }

    @Override
    public PsiFile getContainingFile() {
      // Reports the template file rather than the file that declares the variable.
      return myParent;
    }

    @NotNull
    public PsiElement getNavigationElement() {
      return myVariable.getNavigationElement();
    }

    /**
     * The wrapper acts as its own declaration.
     */
    public PsiElement getDeclaration() {
      return this;
    }

    public String getName() {
      return myVariable.getName();
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      // The rename goes to the underlying variable, and the wrapper is returned because getName
      // reads the name from that variable.
      myVariable.setName(name);
      return this;
    }

    public String getTypeName() {
      // Shows a fixed localized label rather than the Java type name.
      return SpringMvcBundle.message("SpringMvcVtlGlobalVariableProvider.model.attribute");
    }

    @Nullable
    public Icon getIcon() {
      return PlatformIcons.VARIABLE_ICON;
    }

    @Nullable
    public PsiType getPsiType() {
      return myVariable.getType();
    }

    @Nullable
    public PsiComment getDocComment() {
      return null;
    }
  }
}
