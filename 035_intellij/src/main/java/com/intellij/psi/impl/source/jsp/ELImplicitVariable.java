/*
 * Models an implicit EL/JSP variable that exists only in memory. It carries a name, a type, an
 * optional declaration element and a declaration-range code. Navigation, the containing file and
 * the use scope all come from the declaration when there is one. Renaming goes through the inner
 * identifier class, which writes the new name into the declaration and then installs a fresh
 * identifier on the variable. Equality and hashing look only at the range code and the
 * declaration.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.ImplicitVariableImpl;
import com.intellij.psi.impl.light.LightIdentifier;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELImplicitVariable extends ImplicitVariableImpl implements JspImplicitVariable, ItemPresentation{
  @NonNls public static final String BEGIN_RANGE="AT_BEGIN";
  @NonNls public static final String END_RANGE="AT_END";
  @NonNls public static final String NESTED_RANGE="NESTED";
  protected final PsiElement myDeclaration;
  protected final int myScope;

  private ELImplicitVariable(@NotNull PsiElement scope, PsiIdentifier identifier, PsiType type, PsiElement declaration, String _declarationRange) {
    // The variable is writable only when a declaration exists and has an element manipulator. The
    // scope element supplies the manager and is passed on to the superclass as the declaration
    // scope.
    super(scope.getManager(), identifier, type, declaration != null && ElementManipulators.getManipulator(declaration) != null, scope);

    // range codes: 3 = at begin, 2 = at end, 1 = nested
    if (BEGIN_RANGE.equals(_declarationRange)) myScope = 3;
    else if (END_RANGE.equals(_declarationRange)) myScope = 2;
    else myScope = 1;

    myDeclaration = declaration;
  }

  public ELImplicitVariable(@NotNull PsiElement scope, final String name, final PsiType psiType, final PsiElement declaration, final String _declarationRange) {
    // The identifier is passed as null and built afterwards because MyIdentifier is an inner
    // class, and its instance cannot be created before the superclass constructor has run.
    this(scope, (PsiIdentifier)null, psiType, declaration, _declarationRange);
    myNameIdentifier = new MyIdentifier(myManager, name);
  }

  public ELImplicitVariable(final PsiElement scope, final String name, final PsiType psiType, final PsiFile declarationFile) {
    // Variables declared by a whole file always get the NESTED range, which is stored as code 1.
    this(scope, (PsiIdentifier)null, psiType, declarationFile, NESTED_RANGE);
    myNameIdentifier = new MyIdentifier(myManager, name);
  }

  /**
   * The type is built from the fully qualified class name and resolved within the scope element's
   * resolve scope.
   */
  public ELImplicitVariable(final PsiElement scope, @NonNls final String name, @NonNls final String className, final PsiFile declarationFile) {
    this(
      scope,
      (PsiIdentifier)null,
      JavaPsiFacade.getInstance(scope.getProject()).getElementFactory().createTypeByFQClassName(className, scope.getResolveScope()),
      declarationFile,
      NESTED_RANGE
    );
    myNameIdentifier = new MyIdentifier(myManager, name);
  }

  public int getDeclarationRange() {
    return myScope;
  }

  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @NotNull
  public PsiElement getNavigationElement(){
    final PsiElement declaration = getDeclaration();
    return declaration != null ? declaration : this;
  }

  /**
   * The variable acts as its own presentation: it shows its name, has no location string and uses
   * the variable icon.
   */
  public ItemPresentation getPresentation() {
    return this;
  }

  /**
   * Throws for an invalid variable and returns null when there is no declaration.
   */
  @Nullable
  public PsiFile getContainingFile(){
    if(!isValid()) throw new PsiInvalidElementAccessException(this);
    return myDeclaration != null ? myDeclaration.getContainingFile():null;
  }

  /**
   * A variable of type String named foo yields "String foo".
   */
  public String getText(){
    PsiIdentifier nid = getNameIdentifier();
    return getType().getPresentableText() + " " + (nid != null ? nid.getText() : null);
  }

  public String getPresentableText(){
    return getName();
  }

  @Nullable
  public String getLocationString(){
    return null;
  }

  @Nullable
  public Icon getIcon(boolean open){
    return PlatformIcons.VARIABLE_ICON;
  }

  /**
   * Two EL implicit variables are equivalent when their names match and the manager finds their
   * declarations equivalent. Any other element is equivalent only if it is equivalent to this
   * variable's declaration.
   */
  public boolean isEquivalentTo(PsiElement another) {
    if (another == this) return true;
    if( another instanceof ELImplicitVariable ){
      final ELImplicitVariable another1 = (ELImplicitVariable)another;
      final String name = another1.getName();
      return name.equals( getName() ) && another.getManager().areElementsEquivalent( another1.getDeclaration(), getDeclaration() );
    }

    return getManager().areElementsEquivalent( getDeclaration(), another );
  }

  @NotNull
  public SearchScope getUseScope() {
    // The use scope is that of the declaration's file, or of the declaration scope's file when
    // there is no declaration.
    final PsiElement scope = myDeclaration != null ? myDeclaration : getDeclarationScope();
    return scope.getContainingFile().getUseScope();
  }

  /**
   * Name identifier whose replacement renames the backing declaration, so a rename of the variable
   * reaches its source.
   */
  protected class MyIdentifier extends LightIdentifier {
    public MyIdentifier(PsiManager manager, String text) {
      super(manager,text);
    }

    /**
     * Takes only the text of the new element. It returns a new identifier that is now the
     * variable's name identifier, not the element that was passed in.
     */
    public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
      final String newName = newElement.getText();
      final PsiElement declaration = getDeclaration();

      doContentChange(declaration, newName);

      myNameIdentifier = new MyIdentifier(myManager, newName);

      return myNameIdentifier;
    }

    /**
     * XmlTag declarations, a null declaration and an invalid declaration are all left untouched.
     * Otherwise an element manipulator is preferred, and setName is used only for named elements
     * that have no manipulator.
     */
    private void doContentChange(final PsiElement declaration, final String newName) {
      if (declaration instanceof XmlTag) {
        // XML tag declarations are left unchanged
        return;
      }

      if (declaration == null || !declaration.isValid()) {
        return;
      }
      final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(declaration);
      if (manipulator != null) {
        manipulator.handleContentChange(declaration, newName);
      }
      else if (declaration instanceof PsiNamedElement) {
        ((PsiNamedElement)declaration).setName(newName);
      }
    }

    /**
     * With no declaration the identifier is always valid; otherwise it follows the declaration's
     * validity.
     */
    public boolean isValid() {
      return myDeclaration == null || myDeclaration.isValid();
    }
  }

  /**
   * Name and type are ignored, so two variables with the same range code and equal declarations
   * are equal even if their names differ.
   */
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof ELImplicitVariable)) return false;

    final ELImplicitVariable elImplicitVariable = (ELImplicitVariable)o;

    if (myScope != elImplicitVariable.myScope) return false;
    if (myDeclaration != null ? !myDeclaration.equals(elImplicitVariable.myDeclaration) : elImplicitVariable.myDeclaration != null) {
      return false;
    }

    return true;
  }

  /**
   * Matches equals: a BEGIN-range variable whose declaration hashes to h gives 31*h+3, and a
   * NESTED variable with no declaration gives 1.
   */
  public int hashCode() {
    int result;
    result = (myDeclaration != null ? myDeclaration.hashCode() : 0);
    result = 31 * result + myScope;
    return result;
  }
}
