// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.java;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.impl.source.tree.java.JavaTextElement;
import org.jetbrains.uast.*;
import org.jetbrains.uast.visitor.UastVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's UAST view of Java, over the stand-in's Java files made from text: classes, methods, fields, parameters,
 * local variables (and their declarations), annotations, literals, calls (and constructor calls), references, blocks and returns each have their
 * UAST element (one per code element, so that the same element is given each time); a chain of one operator is a
 * polyadic expression of all its operands; other expressions are plain UAST expressions, names are identifiers, and the lists and statements in between have none, so an element's UAST parent is that of its nearest
 * enclosing element that has one. As in the host, a call on a qualifier stands in its place (as a receiver, an argument, a
 * statement, a value) as the qualified expression of the qualifier and the call, which is the parent of both, and a lambda's
 * expression body is the value returned from a block of the lambda. A literal, or a reference to a variable with a constant
 * initializer, evaluates to its value; a `+` of such, to their joined text or sum.
 */
public class JavaUastLanguagePlugin implements UastLanguagePlugin {
  public static final JavaUastLanguagePlugin INSTANCE = new JavaUastLanguagePlugin();
  private static final Object NONE = new Object();

  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public UElement convertElementWithParent(PsiElement element, Class<? extends UElement> requiredType) {
    // the method name of a call (where a search finds the method's usage) stands for the call
    if (element instanceof PsiReferenceExpression && element.getParent() instanceof PsiMethodCallExpression call &&
        call.getMethodExpression() == element) element = call;
    UElement converted = convert(element);
    return converted == null || requiredType == null || requiredType.isInstance(converted) ? converted : null;
  }

  /** The element's UAST view, or null where it has none. */
  public static UElement convert(PsiElement element) {
    if (element instanceof PsiJavaFileImpl file) return new JFile(file);
    if (!(element instanceof JavaTextElement e)) return null;
    if (e.uast == null) {
      UElement made = make(e);
      e.uast = made == null ? NONE : made;
    }
    return e.uast instanceof UElement u ? u : null;
  }

  private static UElement make(JavaTextElement e) {
    if (e instanceof PsiClass) return new JClass(e);
    if (e instanceof PsiMethod) return new JMethod(e);
    if (e instanceof PsiField) return new JField(e);
    if (e instanceof PsiParameter) return new JParameter(e);
    if (e instanceof PsiLocalVariable) return new JLocal(e);
    if (e instanceof PsiAnnotation) return new JAnnotation(e);
    if (e instanceof PsiLiteralExpression) return new JLiteral(e);
    if (e instanceof PsiCallExpression) return new JCall(e);
    if (e instanceof PsiReferenceExpression ref && !(ref.getParent() instanceof PsiMethodCallExpression)) {
      return ref.getQualifierExpression() == null ? new JName(e) : new JQualified(e);
    }
    if (e instanceof PsiIdentifier) return new JIdentifier(e);
    if (e instanceof PsiCodeBlock) return new JBlock(e);
    if (e instanceof PsiReturnStatement) return new JReturn(e);
    if (e instanceof PsiThrowStatement) return new JThrow(e);
    if (e instanceof JavaTextElement.If) return new JIf(e);
    if (e instanceof PsiLambdaExpression) return new JLambda(e);
    if (e instanceof PsiPolyadicExpression) return new JPolyadic(e);
    if (e instanceof PsiExpression && !e.childrenOf(PsiLocalVariable.class).isEmpty()) return new JDeclarations(e);
    if (e instanceof PsiExpression && !(e instanceof PsiReferenceExpression)) return new JExpression(e);
    return null;
  }

  private static List<UElement> uastChildren(PsiElement psi) {
    List<UElement> result = new ArrayList<>();
    for (PsiElement kid : psi.getChildren()) {
      UElement converted = convert(kid);
      if (converted != null) result.add(converted);
      else result.addAll(uastChildren(kid));
    }
    return result;
  }

  /** The element in its place among its parent's: a call on a qualifier stands there as its qualified expression. */
  static UExpression outer(UElement element) {
    return element instanceof JCall call && call.qualified() != null ? call.qualified() : (UExpression)element;
  }

  /**
   * The UAST parent of the element made from the source element: the qualified expression of a call that it is the qualifier
   * of, the return of a lambda that it is the expression body of, else its nearest enclosing element that has a UAST view.
   */
  static UElement parentOf(PsiElement psi) {
    for (PsiElement child = psi, parent = psi.getParent(); parent != null; child = parent, parent = parent.getParent()) {
      if (parent instanceof PsiReferenceExpression ref && ref.getQualifierExpression() == child && ref.getParent() instanceof PsiMethodCallExpression call) {
        return ((JCall)convert(call)).qualified();
      }
      if (parent instanceof PsiLambdaExpression lambda && lambda.getBody() instanceof PsiExpression body && (body == child || body.getParent() == child)) {
        return ((UBlockExpression)((JLambda)convert(lambda)).getBody()).getExpressions().get(0);
      }
      UElement converted = convert(parent);
      if (converted != null) return converted;
      if (parent instanceof PsiFile) return null;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> convertAll(PsiElement[] elements, Class<T> kind) {
    List<T> result = new ArrayList<>();
    for (PsiElement element : elements) if (kind.isInstance(convert(element))) result.add((T)convert(element));
    return result;
  }

  public static class JElement implements UElement {
    protected final PsiElement psi;

    JElement(PsiElement psi) {
      this.psi = psi;
    }

    @Override
    public PsiElement getSourcePsi() {
      return psi;
    }

    @Override
    public PsiElement getJavaPsi() {
      return psi;
    }

    @Override
    public UElement getUastParent() {
      return parentOf(psi);
    }

    /** Visits the element, then, unless the visitor says not to, its UAST children. */
    @Override
    public void accept(UastVisitor visitor) {
      if (visit(visitor)) return;
      for (UElement child : uastChildren(psi)) child.accept(visitor);
    }

    boolean visit(UastVisitor visitor) {
      return visitor.visitElement(this);
    }

    public List<UAnnotation> getUAnnotations() {
      return psi instanceof PsiModifierListOwner owner ? convertAll(owner.getAnnotations(), UAnnotation.class) : List.of();
    }

    public List<UAnnotation> getAnnotations() {
      return getUAnnotations();
    }

    public UAnnotation findAnnotation(String fqName) {
      return psi instanceof PsiModifierListOwner owner ? (UAnnotation)convert(owner.getAnnotation(fqName)) : null;
    }

    public UElement getUastAnchor() {
      return psi instanceof JavaTextElement e ? (UIdentifier)convert(e.getNameIdentifier()) : null;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + ":" + psi.getText();
    }
  }

  /** A name; its UAST parent is the declaration or expression it names. */
  public static class JIdentifier extends JElement implements UIdentifier {
    JIdentifier(PsiElement psi) {
      super(psi);
    }

    @Override
    public String getName() {
      return psi.getText();
    }
  }

  public static class JFile extends JElement implements UFile {
    JFile(PsiJavaFileImpl file) {
      super(file);
    }

    @Override
    public PsiFile getSourcePsi() {
      return (PsiFile)psi;
    }

    @Override
    public UElement getUastParent() {
      return null;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof JFile other && other.psi == psi;
    }

    @Override
    public int hashCode() {
      return psi.hashCode();
    }
  }

  public static class JClass extends JElement implements UClass, UAnchorOwner {
    JClass(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiClass getJavaPsi() {
      return (PsiClass)psi;
    }

    @Override
    public PsiClass getPsi() {
      return (PsiClass)psi;
    }

    @Override
    public String getName() {
      return getJavaPsi().getName();
    }

    @Override
    public String getQualifiedName() {
      return getJavaPsi().getQualifiedName();
    }

    @Override
    public UMethod[] getMethods() {
      return convertAll(getJavaPsi().getMethods(), UMethod.class).toArray(new UMethod[0]);
    }

    @Override
    public UField[] getFields() {
      return convertAll(getJavaPsi().getFields(), UField.class).toArray(new UField[0]);
    }

    @Override
    public List<UDeclaration> getUastDeclarations() {
      return convertAll(psi.getChildren(), UDeclaration.class);
    }

    /** The types of its extends and implements lists, as written. */
    @Override
    public List<UTypeReferenceExpression> getUastSuperTypes() {
      if (!(psi instanceof JavaTextElement.Cls cls)) return List.of();
      return cls.getSuperTypeElements().stream().map(t -> (UTypeReferenceExpression)new JTypeReference(t)).toList();
    }

    @Override
    public UIdentifier getUastAnchor() {
      return (UIdentifier)super.getUastAnchor();
    }

    @Override
    public UAnnotation findAnnotation(String fqName) {
      return super.findAnnotation(fqName);
    }

    @Override
    public List<UAnnotation> getUAnnotations() {
      return super.getUAnnotations();
    }

    @Override
    public List<UAnnotation> getAnnotations() {
      return super.getAnnotations();
    }
  }

  /** A type as written (in an extends or implements list). */
  public static class JTypeReference extends JElement implements UTypeReferenceExpression {
    JTypeReference(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiType getType() {
      return ((PsiTypeElement)psi).getType();
    }

    @Override
    public String getQualifiedName() {
      return getType() instanceof PsiClassType type ? type.rawType().getCanonicalText() : null;
    }
  }

  public static class JMethod extends JElement implements UMethod, UAnchorOwner {
    JMethod(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiMethod getJavaPsi() {
      return (PsiMethod)psi;
    }

    @Override
    public PsiMethod getPsi() {
      return (PsiMethod)psi;
    }

    @Override
    public String getName() {
      return getJavaPsi().getName();
    }

    @Override
    public PsiType getReturnType() {
      return getJavaPsi().getReturnType();
    }

    @Override
    public boolean isConstructor() {
      return getJavaPsi().isConstructor();
    }

    @Override
    public List<UParameter> getUastParameters() {
      return convertAll(getJavaPsi().getParameterList().getParameters(), UParameter.class);
    }

    @Override
    public UExpression getUastBody() {
      return (UExpression)convert(getJavaPsi().getBody());
    }

    @Override
    public UIdentifier getUastAnchor() {
      return (UIdentifier)super.getUastAnchor();
    }

    @Override
    public UAnnotation findAnnotation(String fqName) {
      return super.findAnnotation(fqName);
    }

    @Override
    public List<UAnnotation> getUAnnotations() {
      return super.getUAnnotations();
    }

    @Override
    public List<UAnnotation> getAnnotations() {
      return super.getAnnotations();
    }
  }

  public abstract static class JVariable extends JElement implements UVariable, UAnchorOwner {
    JVariable(PsiElement psi) {
      super(psi);
    }

    @Override
    public String getName() {
      return ((PsiVariable)psi).getName();
    }

    @Override
    public PsiType getType() {
      return ((PsiVariable)psi).getType();
    }

    @Override
    public UExpression getUastInitializer() {
      return outer(convert(((PsiVariable)psi).getInitializer()));
    }

    @Override
    public UIdentifier getUastAnchor() {
      return (UIdentifier)super.getUastAnchor();
    }

    @Override
    public List<UAnnotation> getUAnnotations() {
      return super.getUAnnotations();
    }

    @Override
    public List<UAnnotation> getAnnotations() {
      return super.getAnnotations();
    }
  }

  public static class JField extends JVariable implements UField {
    JField(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiField getJavaPsi() {
      return (PsiField)psi;
    }
  }

  public static class JParameter extends JVariable implements UParameter {
    JParameter(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiParameter getJavaPsi() {
      return (PsiParameter)psi;
    }
  }

  public static class JLocal extends JVariable implements ULocalVariable {
    JLocal(PsiElement psi) {
      super(psi);
    }
  }

  public static class JAnnotation extends JElement implements UAnnotation {
    JAnnotation(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiAnnotation getJavaPsi() {
      return (PsiAnnotation)psi;
    }

    @Override
    public PsiClass resolve() {
      return ((PsiJavaFileImpl)psi.getContainingFile()).findClass(getQualifiedName());
    }

    @Override
    public UExpression findAttributeValue(String name) {
      return (UExpression)convert(getJavaPsi().findAttributeValue(name));
    }

    @Override
    public UElement getUastAnchor() {
      return this;
    }
  }

  public static class JExpression extends JElement implements UExpression {
    JExpression(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiType getExpressionType() {
      return ((PsiExpression)psi).getType();
    }
  }

  /** Operands joined by one operator, such as a string concatenation. */
  public static class JPolyadic extends JExpression implements UPolyadicExpression {
    JPolyadic(PsiElement psi) {
      super(psi);
    }

    @Override
    public List<UExpression> getOperands() {
      return convertAll(((PsiPolyadicExpression)psi).getOperands(), UExpression.class).stream().map(JavaUastLanguagePlugin::outer).toList();
    }

    /** A `+` of constants, from the left: their joined text, or their sum. */
    @Override
    public Object evaluate() {
      if (((PsiPolyadicExpression)psi).getOperationTokenType() != JavaTokenType.PLUS) return null;
      Object result = null;
      for (UExpression operand : getOperands()) {
        Object value = operand.evaluate();
        result = value == null ? null : result == null ? value : result instanceof String || value instanceof String ? String.valueOf(result) + value
          : result instanceof Integer l && value instanceof Integer r ? (Object)(l + r) : null;
        if (result == null) return null;
      }
      return result;
    }
  }

  public static class JLiteral extends JExpression implements ULiteralExpression {
    JLiteral(PsiElement psi) {
      super(psi);
    }

    @Override
    public Object getValue() {
      return ((PsiLiteralExpression)psi).getValue();
    }

    @Override
    public Object evaluate() {
      return getValue();
    }
  }

  public static class JName extends JExpression implements USimpleNameReferenceExpression {
    JName(PsiElement psi) {
      super(psi);
    }

    @Override
    public PsiElement resolve() {
      return ((PsiReferenceExpression)psi).resolve();
    }

    @Override
    public String getResolvedName() {
      return resolve() instanceof PsiNamedElement named ? named.getName() : null;
    }

    @Override
    public String getIdentifier() {
      return ((PsiReferenceExpression)psi).getReferenceName();
    }

    /** The constant initializer's value of a final variable. */
    @Override
    public Object evaluate() {
      return resolve() instanceof PsiVariable variable && variable.hasModifierProperty(PsiModifier.FINAL) && convert(variable.getInitializer()) instanceof UExpression value
        ? value.evaluate() : null;
    }

    @Override
    boolean visit(UastVisitor visitor) {
      return visitor.visitSimpleNameReferenceExpression(this);
    }
  }

  public static class JQualified extends JName implements UQualifiedReferenceExpression {
    JQualified(PsiElement psi) {
      super(psi);
    }

    @Override
    public UExpression getReceiver() {
      return outer(convert(((PsiReferenceExpression)psi).getQualifierExpression()));
    }

    /** The qualified name itself, which resolves as its last name does. */
    @Override
    public UExpression getSelector() {
      return this;
    }

    @Override
    boolean visit(UastVisitor visitor) {
      return visitor.visitElement(this);
    }
  }

  public static class JCall extends JExpression implements UCallExpression {
    private JQualifiedCall qualified;

    JCall(PsiElement psi) {
      super(psi);
    }

    /** The qualified expression of the call's qualifier and the call, where the call has a qualifier. */
    JQualifiedCall qualified() {
      if (qualified == null && psi instanceof PsiMethodCallExpression call && call.getMethodExpression().getQualifierExpression() != null) {
        qualified = new JQualifiedCall(this);
      }
      return qualified;
    }

    @Override
    public UElement getUastParent() {
      return qualified() != null ? qualified() : super.getUastParent();
    }

    private PsiCallExpression call() {
      return (PsiCallExpression)psi;
    }

    @Override
    public UastCallKind getKind() {
      return psi instanceof PsiNewExpression ? UastCallKind.CONSTRUCTOR_CALL : UastCallKind.METHOD_CALL;
    }

    @Override
    public String getMethodName() {
      return psi instanceof PsiMethodCallExpression call ? call.getMethodExpression().getReferenceName() : null;
    }

    @Override
    public UIdentifier getMethodIdentifier() {
      return psi instanceof PsiMethodCallExpression call ? (UIdentifier)convert(call.getMethodExpression().getLastChild()) : null;
    }

    @Override
    public PsiMethod resolve() {
      return call().resolveMethod();
    }

    @Override
    public UExpression getReceiver() {
      return psi instanceof PsiMethodCallExpression call ? outer(convert(call.getMethodExpression().getQualifierExpression())) : null;
    }

    @Override
    public PsiType getReceiverType() {
      PsiExpression qualifier = psi instanceof PsiMethodCallExpression call ? call.getMethodExpression().getQualifierExpression() : null;
      return qualifier == null ? null : qualifier.getType();
    }

    @Override
    public PsiType getReturnType() {
      return call().getType();
    }

    @Override
    public List<UExpression> getValueArguments() {
      return convertAll(call().getArgumentList().getExpressions(), UExpression.class).stream().map(JavaUastLanguagePlugin::outer).toList();
    }

    @Override
    public int getValueArgumentCount() {
      return getValueArguments().size();
    }

    @Override
    public UExpression getArgumentForParameter(int i) {
      List<UExpression> arguments = getValueArguments();
      return i < arguments.size() ? arguments.get(i) : null;
    }

    @Override
    public Object evaluate() {
      return null;
    }

    @Override
    boolean visit(UastVisitor visitor) {
      return visitor.visitCallExpression(this);
    }
  }

  /** A call on a qualifier as it stands in its place: the qualifier (its receiver) and the call (its selector). */
  public static class JQualifiedCall extends JExpression implements UQualifiedReferenceExpression {
    private final JCall call;

    JQualifiedCall(JCall call) {
      super(call.psi);
      this.call = call;
    }

    @Override
    public UExpression getReceiver() {
      return call.getReceiver();
    }

    @Override
    public UExpression getSelector() {
      return call;
    }

    @Override
    public PsiElement resolve() {
      return call.resolve();
    }

    @Override
    public UElement getUastParent() {
      return parentOf(psi);
    }

    /** Visits the qualified expression, then the call with all it holds, its qualifier first. */
    @Override
    public void accept(UastVisitor visitor) {
      if (!visit(visitor)) call.accept(visitor);
    }
  }

  /** A declaration of local variables. */
  public static class JDeclarations extends JExpression implements UDeclarationsExpression {
    JDeclarations(PsiElement psi) {
      super(psi);
    }

    @Override
    public List<UDeclaration> getDeclarations() {
      return convertAll(psi.getChildren(), UDeclaration.class);
    }
  }

  /** The block of a lambda with an expression body: the return of the expression; neither is in the source. */
  public static class JLambdaBlock implements UBlockExpression {
    private final JLambda lambda;
    private final JLambdaReturn result;

    JLambdaBlock(JLambda lambda, PsiExpression expression) {
      this.lambda = lambda;
      this.result = new JLambdaReturn(this, expression);
    }

    @Override
    public UElement getUastParent() {
      return lambda;
    }

    @Override
    public List<UExpression> getExpressions() {
      return List.of(result);
    }

    @Override
    public void accept(UastVisitor visitor) {
      if (!visitor.visitElement(this)) result.accept(visitor);
    }
  }

  /** The return of a lambda's expression body (not in the source). */
  public static class JLambdaReturn implements UReturnExpression {
    private final JLambdaBlock block;
    private final PsiExpression expression;

    JLambdaReturn(JLambdaBlock block, PsiExpression expression) {
      this.block = block;
      this.expression = expression;
    }

    @Override
    public UElement getUastParent() {
      return block;
    }

    @Override
    public UExpression getReturnExpression() {
      return outer(convert(expression));
    }

    @Override
    public UElement getJumpTarget() {
      return block.lambda;
    }

    @Override
    public void accept(UastVisitor visitor) {
      if (!visitor.visitReturnExpression(this)) getReturnExpression().accept(visitor);
    }
  }

  public static class JBlock extends JExpression implements UBlockExpression {
    JBlock(PsiElement psi) {
      super(psi);
    }

    @Override
    public List<UExpression> getExpressions() {
      return uastChildren(psi).stream().filter(UExpression.class::isInstance).map(JavaUastLanguagePlugin::outer).toList();
    }

    @Override
    public Object evaluate() {
      return null;
    }
  }

  public static class JLambda extends JExpression implements ULambdaExpression {
    private JLambdaBlock block;

    JLambda(PsiElement psi) {
      super(psi);
    }

    @Override
    public List<UParameter> getValueParameters() {
      return convertAll(((JavaTextElement.Lambda)psi).getParameterList().getParameters(), UParameter.class);
    }

    /** The block; for an expression body, a block (not in the source) that returns the expression. */
    @Override
    public UExpression getBody() {
      PsiElement body = ((PsiLambdaExpression)psi).getBody();
      if (body instanceof PsiExpression expression) {
        if (block == null) block = new JLambdaBlock(this, expression);
        return block;
      }
      return convert(body) instanceof UExpression converted ? converted : null;
    }

    /** The type of the called method's parameter that the lambda is given for. */
    @Override
    public PsiType getFunctionalInterfaceType() {
      if (!(getUastParent() instanceof UCallExpression call) || call.resolve() == null) return null;
      PsiParameter[] parameters = call.resolve().getParameterList().getParameters();
      int index = call.getValueArguments().indexOf(this);
      return index < 0 || parameters.length == 0 ? null : parameters[Math.min(index, parameters.length - 1)].getType();
    }

    @Override
    public Object evaluate() {
      return null;
    }
  }

  /** An {@code if} statement: its condition and its branches. */
  public static class JIf extends JElement implements UIfExpression {
    JIf(PsiElement psi) {
      super(psi);
    }

    private UExpression child(int index) {
      PsiElement[] children = psi.getChildren();
      return index < children.length && convert(children[index]) instanceof UExpression child ? outer(child) : null;
    }

    @Override
    public UExpression getCondition() {
      return child(0);
    }

    @Override
    public UExpression getThenExpression() {
      return child(1);
    }

    @Override
    public UExpression getElseExpression() {
      return child(2);
    }
  }

  public static class JThrow extends JExpression implements UThrowExpression {
    JThrow(PsiElement psi) {
      super(psi);
    }

    @Override
    public UExpression getThrownExpression() {
      return outer(convert(((PsiThrowStatement)psi).getException()));
    }

    @Override
    public PsiType getExpressionType() {
      return null;
    }

    @Override
    public Object evaluate() {
      return null;
    }

    @Override
    boolean visit(UastVisitor visitor) {
      return visitor.visitThrowExpression(this);
    }
  }

  public static class JReturn extends JExpression implements UReturnExpression {
    JReturn(PsiElement psi) {
      super(psi);
    }

    @Override
    public UExpression getReturnExpression() {
      return outer(convert(((PsiReturnStatement)psi).getReturnValue()));
    }

    /** The lambda or method it returns from. */
    @Override
    public UElement getJumpTarget() {
      return UastUtils.getParentOfType(this, true, ULambdaExpression.class, UMethod.class);
    }

    @Override
    public Object evaluate() {
      return null;
    }

    @Override
    boolean visit(UastVisitor visitor) {
      return visitor.visitReturnExpression(this);
    }
  }
}
