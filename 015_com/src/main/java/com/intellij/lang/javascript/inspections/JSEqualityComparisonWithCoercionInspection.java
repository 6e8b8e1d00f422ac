/*
 * Flags JavaScript or TypeScript `==` and `!=` comparisons and offers a quick fix that swaps in
 * `===` or `!==`. The visitor returns early for other operators or for elements whose dialect the
 * constructor's condition rejects, then asks needToHighlight, which applies the current Severity
 * to the unparenthesized operands. Severity lives in the public, nullable mySeverity field, which
 * the options combo box writes and readSettings can fill from older stored strings; when it is
 * null, the constructor's default is used. The nested TSInspection reuses all of this for
 * TypeScript files only.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSEqualityComparisonWithCoercionInspection extends JSInspection {
  /**
   * Maps older stored option strings to Severity values; both "except null" variants map to
   * AlwaysExceptNull, and any string not listed yields null.
   */
  private static final Map<String, Severity> LEGACY_SERIALIZED_VALUES = ContainerUtil.immutableMapBuilder()
    .put("All", Severity.Always)
    .put("All except when comparing with null", Severity.AlwaysExceptNull)
    .put("All except when comparing with null or typeof", Severity.AlwaysExceptNull)
    .put("Only suspicious expressions", Severity.OnlySuspicious)
    .build();

  /**
   * Current mode, set by the options panel or settings; when null, myDefaultSeverity applies
   * instead.
   */
  @Nullable
  public Severity mySeverity;
  @NotNull
  private final Severity myDefaultSeverity;
  /**
   * Decides which dialects this inspection checks; the no-argument constructor accepts plain
   * JavaScript and TSInspection accepts TypeScript.
   */
  private final Condition<? super DialectOptionHolder> myAcceptsDialect;

  public JSEqualityComparisonWithCoercionInspection(@NotNull Severity severity, Condition<? super DialectOptionHolder> acceptsDialect) {
    mySeverity = severity;
    myDefaultSeverity = severity;
    myAcceptsDialect = acceptsDialect;
  }

  public JSEqualityComparisonWithCoercionInspection() {
    this(Severity.AlwaysExceptNull, h -> h.isJavaScript());
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSBinaryExpression(@NotNull JSBinaryExpression expression) {
        super.visitJSBinaryExpression(expression);
        final IElementType signTokenType = expression.getOperationSign();
        DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(expression);
        // `&&` binds tighter than `||`, so this returns when the operator is neither `==` nor
        // `!=`, when the element has no detected dialect, or when the dialect condition rejects
        // it.
        if (!JSTokenTypes.EQEQ.equals(signTokenType) && !JSTokenTypes.NE.equals(signTokenType) || dialectOptionHolder == null
            || !myAcceptsDialect.value(dialectOptionHolder)) return;
        if (needToHighlight(expression)) {
          // Only `==` and `!=` reach this point, so anything that is not EQEQ must be NE and gets
          // NEQEQ.
          final IElementType newSign = signTokenType == JSTokenTypes.EQEQ ? JSTokenTypes.EQEQEQ : JSTokenTypes.NEQEQ;
          final String newSignText = signTokenType == JSTokenTypes.EQEQ ? "===" : "!==";

          holder.registerProblem(expression, JavaScriptBundle.message("javascript.equality.comparison.with.coercion.error.string"),
                                 new MyQuickfix(newSign, newSignText));
        }
      }
    };
  }

  private boolean needToHighlight(@NotNull JSBinaryExpression expression) {
    final JSExpression lhs = JSUtils.unparenthesize(expression.getLOperand());
    final JSExpression rhs = JSUtils.unparenthesize(expression.getROperand());

    // Comparisons such as `typeof x == 'string'` are never reported, in either operand order and
    // in every mode, because both sides are already strings.
    if (isTypeOfAndStringLiteral(lhs, rhs) || isTypeOfAndStringLiteral(rhs, lhs)) {
      return false;
    }

    // A null mySeverity, for example after an unrecognized legacy value, falls back to the
    // constructor's default.
    Severity severity = ObjectUtils.coalesce(mySeverity, myDefaultSeverity);
    switch (severity) {
      case Always:
        return true;
      case AlwaysExceptNull:
        // Here `x == null` and `null != y` stay unreported, while `x == 0` is reported.
        return !isTypeOfAndStringLiteral(lhs, rhs) &&
               !isTypeOfAndStringLiteral(rhs, lhs) &&
               !isNull(lhs) &&
               !isNull(rhs);
      case OnlySuspicious:
        // Reports only when an operand is one of the literals in mayCauseCoercion, so `x == 0` is
        // flagged but `x == 1` and `x == y` are not.
        return mayCauseCoercion(rhs) || mayCauseCoercion(lhs);
      default:
        throw new AssertionError(String.format("%s was out of range of expected values", severity));
    }
  }

  /**
   * True only when the left argument is a `typeof` prefix expression and the right is a string
   * literal; callers try both orders.
   */
  private static boolean isTypeOfAndStringLiteral(@Nullable JSExpression lExpression, @Nullable JSExpression rExpression) {
    if (lExpression instanceof JSPrefixExpression) {
      final IElementType sign = ((JSPrefixExpression)lExpression).getOperationSign();
      return sign == JSTokenTypes.TYPEOF_KEYWORD &&
             rExpression instanceof JSLiteralExpression && ((JSLiteralExpression)rExpression).isStringLiteral();
    }
    return false;
  }

  @Override
  public @Nullable JComponent createOptionsPanel() {
    JPanel panel = new JPanel(new VerticalFlowLayout(0, 0, 5, true, false));

    ComboBox<Severity> severityCombobox = new ComboBox<>(Severity.values());
    severityCombobox.setRenderer(SimpleListCellRenderer.create("", Severity::getPresentableText));
    severityCombobox.setSelectedItem(mySeverity != null ? mySeverity : myDefaultSeverity);
    // Writes the selection straight into mySeverity, so the next visitor run uses the new mode.
    severityCombobox.addActionListener(e -> mySeverity = (Severity)severityCombobox.getSelectedItem());

    JLabel label = new JLabel(JavaScriptBundle.message("javascript.equality.comparison.with.coercion.options.label"));
    panel.add(label, BorderLayout.WEST);
    panel.add(severityCombobox, BorderLayout.WEST);
    return panel;
  }

  @Override
  public void readSettings(@NotNull Element node) {
    super.readSettings(node);

    List<Element> elements = node.getChildren("option");

    for (Element element : elements) {
      if (StringUtil.equals(element.getAttributeValue("name"), "mySeverity")) {
        String value = element.getAttributeValue("value");
        // Runs after the superclass has read the settings; the legacy mapping is used only when
        // mySeverity is still null and the stored text is non-empty.
        if (mySeverity == null && StringUtil.isNotEmpty(value)) {
          mySeverity = LEGACY_SERIALIZED_VALUES.get(value);
        }
      }
    }
  }

  private static boolean isNull(@Nullable JSExpression expression) {
    // Compares source text, so only a literal written exactly as `null` matches.
    return expression instanceof JSLiteralExpression && "null".equals(expression.getText());
  }

  private static boolean mayCauseCoercion(@Nullable JSExpression expression) {
    // Any non-literal operand, such as an identifier or call, is never suspicious.
    if (!(expression instanceof JSLiteralExpression)) return false;
    if (isNull(expression)) return true;
    String text = expression.getText();
    // Matches by exact text: `0`, `0x0` and `true` count, but `0.00`, `1`, `""` and `undefined`
    // written as an identifier are not literals in this list.
    return "0".equals(text) || "0x0".equals(text) || "0X0".equals(text) || "0.0".equals(text) ||
           "0L".equals(text) || "0l".equals(text) ||
           "true".equals(text) || "false".equals(text) || "undefined".equals(text) || "''".equals(text);
  }

  /**
   * The constant name is the value stored in settings through toString, and the presentable text
   * is what the combo box shows.
   */
  public enum Severity {
    Always(JavaScriptBundle.message("javascript.equality.comparison.with.coercion.option.always"), "Always"),
    AlwaysExceptNull(JavaScriptBundle.message("javascript.equality.comparison.with.coercion.option.always.except.null"), "AlwaysExceptNull"),
    OnlySuspicious(JavaScriptBundle.message("javascript.equality.comparison.with.coercion.option.only.suspicious"), "OnlySuspicious");

    @NotNull private final String myPresentableText;
    @NotNull private final String mySerializedName;

    Severity(@NotNull String presentableText, @NotNull String serializedName) {
      myPresentableText = presentableText;
      mySerializedName = serializedName;
    }

    @NotNull
    String getPresentableText() {
      return myPresentableText;
    }

    @Override
    public String toString() {
      return mySerializedName;
    }
  }

  /**
   * Carries the replacement token type and its text; both are chosen in the visitor so they always
   * match.
   */
  private static class MyQuickfix implements LocalQuickFix {
    private final IElementType signType;
    private final String signString;

    MyQuickfix(IElementType signType, String signString) {
      this.signType = signType;
      this.signString = signString;
    }

    @NotNull
    @Override
    public String getName() {
      return JavaScriptBundle.message("javascript.equality.comparison.with.coercion.fix", signString);
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("javascript.equality.comparison.with.coercion.family.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The problem is registered on the binary expression, so its node is the parent that holds
      // the operator leaf.
      ASTNode expressionNode = descriptor.getPsiElement().getNode();
      ASTNode operatorNode = JSBinaryExpressionImpl.getOperationSignNode(expressionNode);
      // Builds a fresh leaf and marks it as generated before putting it in place of the old
      // operator node, leaving both operands untouched.
      LeafElement newChild = ASTFactory.leaf(signType, signString);
      CodeEditUtil.setNodeGenerated(newChild, true);
      expressionNode.replaceChild(operatorNode, newChild);
    }
  }

  /**
   * Keeps the parent's default of AlwaysExceptNull but checks only TypeScript, under its own short
   * name so it is listed and configured separately.
   */
  public static class TSInspection extends JSEqualityComparisonWithCoercionInspection {
    public TSInspection() {
      super(Severity.AlwaysExceptNull, h -> h.isTypeScript);
    }

    @NotNull
    @Override
    public String getShortName() {
      return "JSEqualityComparisonWithCoercion.TS";
    }
  }
}
