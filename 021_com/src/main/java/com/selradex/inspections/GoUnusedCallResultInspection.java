/*
 * Flags Go calls whose result is discarded: a call used as a statement on its own, as the simple
 * statement of if/for/switch, or under go/defer. Calls to configured functions (import path plus
 * name) and to no-arg string-returning methods whose names are listed get a warning with fixes.
 * Other discarded calls get only an informational, editor-only hint that offers to store the
 * result in a local variable. Both lists start from built-in defaults. exclude removes entries
 * from them, an options panel of two add/remove tables edits them, and they are read from and
 * written to the inspection settings.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.selradex.quickfix.GoIgnoreExplicitlyQuickFix;
import com.selradex.quickfix.GoIgnoreUnusedCallResultQuickFix;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ui.ListTable;
import com.intellij.codeInspection.ui.ListWrappingTableModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class GoUnusedCallResultInspection extends GoInspectionBase {
  private static final Set<String> DEFAULT_FUNCTIONS = ContainerUtil.set(
    "errors.New",
    "fmt.Errorf",
    "fmt.Sprintf",
    "fmt.Sprint",
    "sort.Reverse"
  );
  /**
   * Only matched for methods that take no arguments and return a string; see shouldReportWarning.
   */
  private static final ArrayList<String> DEFAULT_METHODS = ContainerUtil.newArrayList("Error", "String");

  /**
   * Per-instance mutable copies that exclude, readSettings and the options panel change, while the
   * static defaults stay as they are so resetStateOnDispose can restore them.
   */
  private final GoFunctionDescriptors myFunctions = new GoFunctionDescriptors(DEFAULT_FUNCTIONS);
  private final List<String> myMethods = new ArrayList<>(DEFAULT_METHODS);

  @Override
  protected @NotNull GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr o) {
        super.visitCallExpr(o);
        if (isCallWithUnusedResult(o)) {
          GoInspectionMessage description = message("go.inspection.problem.unused.result", REF);
          if (shouldReportWarning(o)) {
            holder.registerProblem(o, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes(o));
          }
          else if (holder.isOnTheFly() && canBeAssigned(o)) {
            holder.registerProblem(o, description, ProblemHighlightType.INFORMATION, new GoAddLocalVarForExpressionQuickFix(o));
          }
        }
      }
    };
  }

  private boolean shouldReportWarning(@NotNull GoCallExpr callExpr) {
    // Resolves the callee. Functions are matched by the import path as seen from the call site
    // plus the name. Methods are matched by name alone, so a listed name matches on any receiver
    // type. Unresolved callees or other declarations give false.
    GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpr);
    if (ref == null) return false;
    PsiElement resolve = ref.resolve();
    GoFunctionDeclaration functionDeclaration = ObjectUtils.tryCast(resolve, GoFunctionDeclaration.class);
    if (functionDeclaration != null) {
      return myFunctions.contains(GoUtil.getImportPath(functionDeclaration, callExpr), functionDeclaration.getName());
    }
    GoMethodDeclaration methodDeclaration = ObjectUtils.tryCast(resolve, GoMethodDeclaration.class);
    if (GoStdlibUtil.isNoArgStringReturningMethod(methodDeclaration, callExpr)) {
      return myMethods.contains(methodDeclaration.getName());
    }
    return false;
  }

  public static boolean isCallWithUnusedResult(@NotNull GoCallExpr callExpr) {
    // go/defer always discard the result, so only a void check applies there. A call in a
    // GoLeftHandExprList counts only if its statement is not an assignment and either sits
    // directly in a statements holder or is the simple statement of if/for/switch. For example, in
    // `if f(); ok {` a non-void f is reported.
    PsiElement parent = callExpr.getParent();
    if (parent instanceof GoGoStatement || parent instanceof GoDeferStatement) {
      return isNonVoidResult(callExpr);
    }
    else if (parent instanceof GoLeftHandExprList) {
      GoStatement statement = ObjectUtils.tryCast(parent.getParent(), GoStatement.class);
      return statement != null &&
             !(statement instanceof GoAssignmentStatement) && //both assignment and if-for-switch statements can hold leftHandExprList
             (statement.getParent() instanceof GoStatementsHolder ||
              (statement instanceof GoSimpleStatement && GoPsiUtil.isSimpleStatementFromIfForSwitch((GoSimpleStatement)statement))) &&
             isNonVoidResult(callExpr);
    }
    return false;
  }

  private static boolean isNonVoidResult(@NotNull GoCallExpr callExpr) {
    // Any non-void type counts as a result, including multiple results.
    return !(callExpr.getGoType(null) instanceof GoLightType.LightVoidType);
  }

  private static LocalQuickFix @NotNull [] fixes(@NotNull GoCallExpr callExpression) {
    // Calls under go/defer cannot be assigned, so they get only the ignore fix; other calls get
    // three fixes.
    if (!canBeAssigned(callExpression)) return fixes(new GoIgnoreUnusedCallResultQuickFix(callExpression));
    return fixes(
      new GoIgnoreExplicitlyQuickFix(callExpression),
      new GoIgnoreUnusedCallResultQuickFix(callExpression),
      new GoAddLocalVarForExpressionQuickFix(callExpression)
    );
  }

  public static boolean canBeAssigned(@NotNull GoCallExpr callExpression) {
    PsiElement parent = callExpression.getParent();
    return !(parent instanceof GoGoStatement) && !(parent instanceof GoDeferStatement);
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    GoFunctionDescriptors.readList(node, myFunctions);
    // If no "methods" element is stored, the current list, normally the defaults, is kept.
    readList(node, myMethods);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    myFunctions.writeList(node);
    // A fresh instance holds the default method list, so an unchanged list writes nothing.
    writeList(node, myMethods, new GoUnusedCallResultInspection().myMethods);
  }

  private static void readList(@NotNull Element node, @NotNull List<String> dst) {
    Element items = node.getChild("methods");
    if (items == null) return;
    // Clears only after the element is known to exist. Entries without a name attribute are
    // skipped, so an empty element gives an empty list.
    dst.clear();
    for (Object child : items.getChildren("method")) {
      Element item = (Element)child;
      String name = item.getAttributeValue("name");
      if (name != null) {
        dst.add(name);
      }
    }
  }

  private static void writeList(@NotNull Element node, @NotNull List<String> list, @NotNull List<String> defaultList) {
    // List equality depends on order, so reordered defaults are written out in full.
    if (!list.equals(defaultList)) {
      Element itemsElement = new Element("methods");
      for (String item : list) {
        Element element = new Element("method");
        element.setAttribute("name", item);
        itemsElement.addContent(element);
      }
      node.addContent(itemsElement);
    }
  }

  @Override
  public void exclude(@NotNull GoCallExpr usage, @NotNull GoFunctionOrMethodDeclaration declaration) {
    if (declaration instanceof GoFunctionDeclaration) {
      // Removing the callee means its later discarded calls no longer get a warning; they fall
      // back to the informational hint where it applies.
      myFunctions.remove(GoUtil.getImportPath(declaration, usage), declaration.getName());
    }
    else if (declaration instanceof GoMethodDeclaration) {
      myMethods.remove(declaration.getName());
    }
  }

  @TestOnly
  @SuppressWarnings("unused")
  public void addFunctionNames(String... names) {
    for (String name : names) myFunctions.add(name);
  }

  @Override
  public @Nullable JComponent createOptionsPanel() {
    // The function table shows the import paths and names as two columns, one list each.
    ListWrappingTableModel functionTableModel = new ListWrappingTableModel(
      Arrays.asList(myFunctions.getImportPaths(), myFunctions.getFunctionNames()), GoBundle.message("go.inspection.options.panel.import.path"),
      GoBundle.message("go.inspection.options.panel.function.name"));
    JPanel functionPanel = createAddRemovePanel(new ListTable(functionTableModel));

    ListWrappingTableModel methodTableModel = new ListWrappingTableModel(myMethods,
                                                                         GoBundle.message("go.inspection.options.panel.string.methods"));
    JPanel methodPanel = createAddRemovePanel(new ListTable(methodTableModel));
    return createOptionsPanel(functionPanel, methodPanel, GoBundle.message("go.inspection.options.panel.reported.functions"));
  }

  public static JPanel createAddRemovePanel(final ListTable table) {
    JPanel panel = ToolbarDecorator.createDecorator(table)
      .setAddAction(button -> {
        ListWrappingTableModel tableModel = (ListWrappingTableModel)table.getModel();
        tableModel.addRow();
        // Deferred so the table has processed the new row before it is selected and edited.
        EventQueue.invokeLater(() -> editLastRow(table));
      })
      .setRemoveAction(button -> TableUtil.removeSelectedItems(table))
      .disableUpDownActions()
      .createPanel();
    panel.setPreferredSize(JBUI.size(150, 100));
    return panel;
  }

  private static void editLastRow(ListTable table) {
    ListWrappingTableModel tableModel = (ListWrappingTableModel)table.getModel();
    // The added row is the last one; with 3 rows it is index 2.
    int row = tableModel.getRowCount() - 1;
    ListSelectionModel selectionModel = table.getSelectionModel();
    selectionModel.setSelectionInterval(row, row);

    // Focus requests wait until focus settles, first for the table and then for the editor
    // component.
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> {
      IdeFocusManager.getGlobalInstance().requestFocus(table, true);
    });

    Rectangle rectangle = table.getCellRect(row, 0, true);
    table.scrollRectToVisible(rectangle);
    table.editCellAt(row, 0);
    TableCellEditor editor = table.getCellEditor();
    // Gets the editor component for the new cell so it can receive focus below.
    Component component = editor.getTableCellEditorComponent(table, tableModel.getValueAt(row, 0), true, row, 0);

    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> {
      IdeFocusManager.getGlobalInstance().requestFocus(component, true);
    });
  }

  /**
   * Stacks the function table above the method table, with the title label on top.
   */
  public static @NotNull JComponent createOptionsPanel(@NotNull JPanel functionPanel, @NotNull JPanel methodPanel, @NotNull @Nls String title) {
    JPanel panel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
    panel.setLayout(boxLayout);
    panel.add(functionPanel);
    panel.add(methodPanel);
    JPanel withTitle = new JPanel(new BorderLayout());
    withTitle.add(new JLabel(title), BorderLayout.NORTH);
    withTitle.add(panel, BorderLayout.CENTER);
    return withTitle;
  }

  @TestOnly
  public void resetStateOnDispose(@NotNull Disposable disposable) {
    // On dispose, restores both lists to the defaults so that changes made by one test do not
    // reach the next.
    Disposer.register(disposable, () -> {
      myMethods.clear();
      myMethods.addAll(DEFAULT_METHODS);
      myFunctions.clear();
      myFunctions.addAll(DEFAULT_FUNCTIONS);
    });
  }
}
