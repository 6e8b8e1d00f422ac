/*
 * Replaces Go file nodes in the project view with nodes that list the file's top-level
 * declarations when members are shown. Each declaration becomes a GoElementNode. Type declarations
 * backed by a struct or interface get child nodes for their fields or method specs.
 * calcPresentation builds each node's label: a signature of the form name(params):result for
 * functions and methods, with the receiver as location text for methods, or name:type for other
 * declarations. getTypeSortWeight gives each kind of declaration a fixed number.
 */
package com.selradex.tree;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.BasePsiNode;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTreeStructureProvider implements TreeStructureProvider {
  @Override
  public @NotNull Collection<AbstractTreeNode<?>> modify(@NotNull AbstractTreeNode<?> parent,
                                                     @NotNull Collection<AbstractTreeNode<?>> children,
                                                     ViewSettings settings) {
    // With members hidden the children are returned unchanged, so Go files keep the default file
    // nodes.
    if (settings.isShowMembers()) {
      List<AbstractTreeNode<?>> nodes = ContainerUtil.map(children, node -> {
        // Only file nodes holding a GoFile are replaced; every other node is passed through as the
        // same instance.
        boolean isGoFile = node instanceof PsiFileNode && ((PsiFileNode)node).getValue() instanceof GoFile;
        return isGoFile ? new GoFileNode(parent.getProject(), (PsiFile)((PsiFileNode)node).getValue(), settings) : node;
      });
      return nodes;
    }
    return children;
  }

  @Override
  public @Nullable Object getData(@NotNull Collection<AbstractTreeNode<?>> selected, @NotNull String dataId) {
    return null;
  }

  private static final class GoFileNode extends PsiFileNode {
    private GoFileNode(Project project, PsiFile value, ViewSettings viewSettings) {
      super(project, value, viewSettings);
    }

    @Override
    public boolean expandOnDoubleClick() {
      // Returning false stops a double click from toggling this node's expansion.
      return false;
    }

    @Override
    public Collection<AbstractTreeNode<?>> getChildrenImpl() {
      PsiFile element = getValue();
      if (element instanceof GoFile) {
        ViewSettings viewSettings = getSettings();
        // Children are grouped as types, constants, vars, functions and then methods. Within a
        // group, the order is the order the file's getter returns.
        return JBIterable.<GoNamedElement>from(((GoFile)element).getTypes())
          .append(((GoFile)element).getConstants())
          .append(((GoFile)element).getVars())
          .append(((GoFile)element).getFunctions())
          .append(((GoFile)element).getMethods())
          .<AbstractTreeNode<?>>transform(it -> new GoElementNode(it, viewSettings))
          .toList();
      }
      // Reached only if the value is not a GoFile; the base file node then supplies the children.
      return super.getChildrenImpl();
    }
  }

  public static class GoElementNode extends BasePsiNode<GoNamedElement> {
    public GoElementNode(GoNamedElement value, ViewSettings viewSettings) {
      super(value.getProject(), value, viewSettings);
    }

    @Override
    protected Collection<AbstractTreeNode<?>> getChildrenImpl() {
      GoNamedElement element = getValue();
      // Only type declarations get children; every other declaration is a leaf.
      if (element instanceof GoTypeSpec) {
        List<AbstractTreeNode<?>> result = new ArrayList<>();
        GoTypeSpec typeSpec = (GoTypeSpec)element;
        GoType type = typeSpec.getSpecType().getType();
        ViewSettings viewSettings = getSettings();
        // A struct contributes its field definitions and an interface its method specs. Any other
        // underlying type, such as a named basic type, yields an empty list.
        if (type instanceof GoStructType) {
          result.addAll(ContainerUtil.map(((GoStructType)type).getFieldDefinitions(), it -> new GoElementNode(it, viewSettings)));
        }
        else if (type instanceof GoInterfaceType) {
          for (GoMethodSpec m : ((GoInterfaceType)type).getMethodSpecList()) {
            result.add(new GoElementNode(m, viewSettings));
          }
        }
        return result;
      }
      return Collections.emptyList();
    }

    @Override
    protected void updateImpl(@NotNull PresentationData data) {
      GoNamedElement value = getValue();
      if (value == null) {
        return;
      }

      GoElementNodePresentation presentation = calcPresentation(value);
      // Outside unit tests the location is shown as separate location text. In tests it is
      // appended to the text after a space, so a method label "Do():int" with location "L" reads
      // "Do():int L".
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        data.setPresentableText(presentation.getPresentationText());
        data.setLocationString(StringUtil.notNullize(presentation.getLocation()));
      }
      else {
        String presentationLocation = presentation.getLocation() != null ? " " + presentation.getLocation() : "";
        data.setPresentableText(presentation.getPresentationText() + presentationLocation);
      }

      data.setIcon(value.getIcon(0));
    }

    public static @NotNull GoElementNodePresentation calcPresentation(@NotNull GoNamedElement value) {
      if (value instanceof GoNamedSignatureOwner) {
        GoNamedSignatureOwner signatureOwner = (GoNamedSignatureOwner)value;
        StringBuilder builder = new StringBuilder();
        // An empty or null name is shown as "?".
        builder.append(StringUtil.defaultIfEmpty(signatureOwner.getName(), "?"));

        GoSignature signature = signatureOwner.getSignature();
        // Without a signature the label is just the name, with no parentheses.
        if (signature == null) return new GoElementNodePresentation(builder.toString(), null);

        // The builder skips reference resolution, does not print struct or interface bodies, and
        // omits parameter names, so only types appear in the label.
        GoPsiPresentationBuilder presentationBuilder = GoPsiPresentationBuilder.create()
                                                                               .withoutResolve()
                                                                               .withoutStructureAndInterfaceContent()
                                                                               .withoutParameterNames();

        String parameters = presentationBuilder.build(signature.getParameters());
        // A null parameter text still gives empty parentheses, e.g. "Foo()".
        builder.append("(").append(StringUtil.notNullize(parameters)).append(")");
        
        String returnType = presentationBuilder.build(signature.getResult());
        // The colon is added only when there is result text, so a function with parameter text P
        // and result text R reads "Foo(P):R", and one with no result reads "Foo(P)".
        if (StringUtil.isNotEmpty(returnType)) {
          builder.append(":").append(returnType);
        }

        String presentationText = builder.toString();
        // Methods also get a location naming the receiver from the bundle message, with "?" when
        // the receiver text is empty.
        if (signatureOwner instanceof GoMethodDeclaration) {
          String receiverText = presentationBuilder.build(((GoMethodDeclaration)signatureOwner).getReceiverType());
          String structureViewMethodLocation = GoBundle.message("go.structure.view.method.location", StringUtil.defaultIfEmpty(receiverText, "?"));
          return new GoElementNodePresentation(presentationText, structureViewMethodLocation);
        }
        return new GoElementNodePresentation(presentationText, null);
      }

      // For other declarations, a name x with type text T gives "x:T"; with no known type the
      // label is just the name.
      GoType type = calcType(value);
      String typeText = type == null ? null : type.getPresentationText();
      String name = StringUtil.notNullize(value.getName());
      return new GoElementNodePresentation(name + (typeText != null ? ":" + typeText : ""), null);
    }

    private static @Nullable GoType calcType(@NotNull GoNamedElement value) {
      if (value instanceof GoTypeSpec) {
        GoType inner = ((GoTypeSpec)value).getSpecType().getType();
        // Struct and interface types get no suffix because their contents appear as child nodes;
        // other type declarations show their underlying type.
        return (inner instanceof GoInterfaceType || inner instanceof GoStructType) ? null : inner;
      }
      try {
        return value.getGoType(null);
      }
      catch (IndexNotReadyException ignored) {
        return null;
      }
    }


    public int getTypeSortWeight(boolean sortByType) {
      // With sorting by type off, every node weighs 0, so kind does not affect the order.
      if (!sortByType) return 0;
      GoNamedElement value = getValue();
      // Checks run in order and the first match decides: type declarations 10, methods 13,
      // functions 15, constants 20, and everything else 30.
      if (value instanceof GoTypeSpec) {
        return 10;
      }
      if (value instanceof GoMethodDeclaration) {
        return 13;
      }
      if (value instanceof GoFunctionDeclaration) {
        return 15;
      }
      if (value instanceof GoConstDefinition) {
        return 20;
      }
      return 30;
    }
  }

  /**
   * Pairs a label text, which is never null, with an optional location that is null when there is
   * nothing to show beside the label.
   */
  public static class GoElementNodePresentation {
    private final @NlsSafe String myPresentationText;
    private final @Nls String myLocation;

    GoElementNodePresentation(final @NotNull @NlsSafe String presentationText, final @Nullable @Nls String location) {
      myPresentationText = presentationText;
      myLocation = location;
    }

    public @NotNull @NlsSafe String getPresentationText() {
      return myPresentationText;
    }

    public @Nullable @Nls String getLocation() {
      return myLocation;
    }
  }
}
