/*
 * Generates an EJB 2.x CMP finder or selector method declaration from an EJB QL query that the
 * user types into a dialog. invoke works out the role of the class at the caret, shows a QL
 * editor, collects the numbered input parameters and the first select expression, and builds a
 * live template. The template's return and parameter types are suggested from QL types resolved
 * against the deployment descriptor model. getInsertOffset places the template after a method or
 * the class brace. Just before the template finishes, generateQueryMetadata writes a query element
 * with the QL text and the method's signature into the entity bean's descriptor. The QL file
 * edited in the dialog is shared with the template listener, which reads its text only at that
 * point.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.daemon.impl.quickfix.EmptyExpression;
import com.intellij.codeInsight.intention.impl.TypeExpression;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.EjbQlModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * startInWriteAction returns false, so invoke runs outside a write action and can show a modal
 * dialog; the only descriptor change is made inside its own WriteCommandAction in
 * generateQueryMetadata.
 */
public class GenerateEJBFinderOrSelectorMethodHandler implements CodeInsightActionHandler {
  private static final Logger LOG = Logger.getInstance("#com.intellij.codeInsight.generation.GenerateEJBFinderOrSelectorMethodHandler");
  /**
   * Template variables for parameters are named by prefix plus 1-based index, such as "type1" and
   * "name1"; the name lookup in invoke rebuilds "type" + index to find the matching type range.
   */
  @NonNls private static final String TYPE_VAR_PREFIX = "type";
  @NonNls private static final String NAME_VAR_PREFIX = "name";
  @NonNls private static final String FINDER_NAME_VAR = "finderName";
  @NonNls private static final String RETURN_TYPE_VAR = "returnType";

  /**
   * Needs the caret inside a class; the first CMP 2.x role of that class decides what is
   * generated, and nothing is inserted if the dialog is cancelled.
   */
  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    final PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    final PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Only the bean class role makes a selector and only the remote home role makes a remote
    // finder; a local home leaves both false, giving a plain finder without RemoteException.
    boolean selector = false;
    boolean remoteFinder = false;

    // The loop stops at the first role that is a bean class, home or local home of a CMP 2.x bean;
    // any later role is ignored.
    for (final EjbClassRole ejbClassRole : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if ((ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
           ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
           ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) &&
          EjbUtil.isCMP(ejbClassRole.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
        selector = ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS;
        remoteFinder = ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE;
        break;
      }
    }

    // The editor starts with "SELECT " and uses a model built from the facet's merged descriptor
    // root, so references in the query can resolve to descriptor tags.
    final Pair<EditorTextField, QlFile> pair = JpaUtil.createQlEditor(
      project, "SELECT ", true, JpqlLanguage.EJBQL, new EjbQlModel(EjbUtil.getEjbFacet(aClass).getMergedRoot(), -1), null
    );

    final DialogBuilder builder = new DialogBuilder(project);
    builder.setDimensionServiceKey("TextControl");
    builder.setCenterPanel(pair.getFirst().getComponent());
    builder.setPreferredFocusComponent(pair.getFirst().getComponent());
    builder.setTitle(J2EEBundle.message("dialog.title.edit.ejb.ql.query"));
    builder.addOkAction();
    builder.addCancelAction();

    final int result = builder.show();

    if (result != DialogWrapper.OK_EXIT_CODE) return;

    // A TreeMap keyed by parameter number; a number used twice, such as ?1 in two conditions,
    // keeps only the last occurrence visited.
    final Map<Integer, QlInputParameter> parameters = new TreeMap<Integer, QlInputParameter>();
    final QlFile innerFile = pair.getSecond();
    final QlQueryExpression query = innerFile.getQuery();
    QlExpression expression = null;
    if (query != null) {
      final QlSelectClause selectClause = query.getSelectClause();
      // Only the first select expression is used to suggest the return type; it stays null when
      // the query or its select clause is missing.
      expression = selectClause != null ? ContainerUtil.getFirstItem(selectClause.getExpressionList()) : null;

      // collect numbered input parameters (?1, ?2, ...) by their index
      query.accept(new QlRecursiveVisitor() {
        @Override
        public void visitInputParameter(@NotNull QlInputParameter o) {
          final PsiElement id = o.getNumber();
          // A missing or non-numeric number gives -1, so that parameter is skipped.
          final int parameterIndex = id != null ? StringUtil.parseInt(id.getText(), -1) : -1;
          if (parameterIndex > -1) {
            parameters.put(parameterIndex, o);
          }
        }
      });
    }
    // Gaps are kept: with ?1 and ?3 the maximum is 3, and parameter 2 gets a null entry and so
    // only an Object type suggestion.
    int parameterMaxIndex = 0;
    for (Integer key : parameters.keySet()) {
      final int key1 = key.intValue();
      if (parameterMaxIndex < key1) parameterMaxIndex = key;
    }

    final TemplateManager manager = TemplateManager.getInstance(project);
    Template template = manager.createTemplate("", "");
    template.setToReformat(true);

    // Selectors are abstract methods in the bean class with the ejbSelect prefix; finders in home
    // interfaces use the find prefix.
    if (selector) {
      template.addTextSegment("public abstract ");
    }

    TypeExpression type = new TypeExpression(project, getExpressionTypeVariants(aClass, expression, remoteFinder));
    template.addVariable(RETURN_TYPE_VAR, type, type, true);
    template.addTextSegment(" " + (selector ? "ejbSelect" : "find"));
    // The editable default suffix yields names such as findBy or ejbSelectSmth until the user
    // types over it.
    Expression nameExpression = new ConstantNode(selector ? "Smth" : "By");
    template.addVariable(FINDER_NAME_VAR, nameExpression, nameExpression, true);
    template.addTextSegment("(");
    // For ?1 and ?2 this emits "(type1 p1, type2 p2)", with each type and name as its own editable
    // variable, separated by ", " from the second on.
    for (int i = 1; i <= parameterMaxIndex; ++i) {
      final QlInputParameter parameter = parameters.get(i);
      if (i > 1) {
        template.addTextSegment(", ");
      }
      final int curIndex = i;
      final Expression typeExpression = new TypeExpression(project, getParameterTypeVariants(aClass, parameter));
      // The name variable defaults to p plus its index and offers code-style names based on
      // whatever type the user has entered in the matching type variable.
      final Expression nameExpr = new EmptyExpression(){
        public Result calculateResult(ExpressionContext context){
          return new TextResult("p" + curIndex);
        }

        // Reads the element at the start of the type variable's current range; only when it sits
        // in a class reference are names suggested, and otherwise null is returned and no list is
        // shown.
        public LookupElement[] calculateLookupItems(final ExpressionContext context) {
          final TextRange range = TemplateManagerImpl.getTemplateState(editor).getVariableRange("type" + curIndex);
          final PsiElement parameterClassElement = file.findElementAt(range.getStartOffset());
          if (parameterClassElement != null && parameterClassElement.getParent() instanceof PsiJavaCodeReferenceElement) {
            final PsiClassType classType = JavaPsiFacade.getInstance(parameterClassElement.getProject()).getElementFactory()
              .createType((PsiJavaCodeReferenceElement)parameterClassElement.getParent());
            final JavaCodeStyleManager codeStyleManager =
              JavaCodeStyleManager.getInstance(parameterClassElement.getProject());
            final SuggestedNameInfo suggestedInfo =
              codeStyleManager.suggestVariableName(VariableKind.PARAMETER, null, null, classType);
            final SuggestedNameInfo nameInfo =
              codeStyleManager.suggestUniqueVariableName(suggestedInfo, parameterClassElement, true);
            // One extra slot holds the default pN name, which is always placed first, ahead of the
            // unique names suggested by the code style settings.
            final LookupElement[] lookupElements = new LookupElement[nameInfo.names.length + 1];
            int j = 0;
            final String defaultName = calculateResult(context).toString();
            lookupElements[j++] = LookupElementBuilder.create(defaultName);
            for (final String element : nameInfo.names) {
              lookupElements[j++] = LookupElementBuilder.create(element);
            }

            return lookupElements;
          }
          return null;
        }

        @NotNull
        public LookupFocusDegree getLookupFocusDegree() {
          return LookupFocusDegree.UNFOCUSED;
        }
      };
      // The type variable is added before the name, so it is visited first and its range already
      // holds a type when names are suggested.
      template.addVariable(TYPE_VAR_PREFIX + curIndex, typeExpression, typeExpression, true);
      template.addTextSegment(" ");
      template.addVariable(NAME_VAR_PREFIX + curIndex, nameExpr, nameExpr, true);
    }
    // Both finders and selectors declare FinderException; only remote home finders also declare
    // RemoteException.
    template.addTextSegment(") throws javax.ejb.FinderException" + (remoteFinder ? ", java.rmi.RemoteException" : "") + ";");

    // The template is inserted at the caret, so the caret is moved to the chosen insertion point
    // first.
    editor.getCaretModel().moveToOffset(getInsertOffset(editor, file));

    manager.startTemplate(editor, template, new TemplateEditingAdapter() {
      // The finder name variable's range lies inside the generated method, so it is used to locate
      // the PsiMethod; the descriptor entry is written before the template closes, using the query
      // text confirmed in the dialog.
      public void beforeTemplateFinished(@NotNull final TemplateState state, final Template template) {
        final TextRange range = state.getVariableRange(FINDER_NAME_VAR);
        final PsiMethod method = (PsiMethod)PsiTreeUtil.getParentOfType(file.findElementAt(range.getStartOffset()), PsiMethod.class);
        if (method != null) {
          generateQueryMetadata(method.getContainingClass(), innerFile.getText(), method);
        }
      }
    });

  }

  /**
   * Returns the end offset of the method at the caret, where whitespace steps back to the previous
   * sibling; otherwise the end of the enclosing class's first method, or just after its left brace
   * when it has none. With no class found, the caret offset itself is returned.
   */
  static int getInsertOffset(final Editor editor, final PsiFile file) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    if (element instanceof PsiWhiteSpace) {
      element = element.getPrevSibling();
    }
    if (!(element instanceof PsiMethod)) {
      final PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      if (aClass != null) {
        final PsiMethod[] psiMethods = aClass.getMethods();
        if (psiMethods.length > 0) {
          element = psiMethods[0];
        }
        else {
          element = aClass.getLBrace();
        }
      }
    }
    return element == null ? offset : element.getTextRange().getEndOffset();
  }

  /**
   * Suggests Java types for one input parameter from the operator expression that contains it: the
   * parent's QL type is mapped, with its first expression child as the operand for entity types. A
   * null parameter, a parent without an operator or an unmapped type falls back to
   * java.lang.Object.
   */
  private PsiType[] getParameterTypeVariants(final PsiClass aClass, final QlInputParameter parameter) {
    final ArrayList<PsiType> result = new ArrayList<PsiType>();
    PsiElement parent = parameter != null ? parameter.getParent() : null;

    if (parent instanceof QlExpression) {
      final IElementType operator = ((QlExpression)parent).getOperator();
      final QlExpression operand = operator != null ? PsiTreeUtil.getChildOfType(parent, QlExpression.class) : null;
      final QlType type = operator != null ? ((QlExpression)parent).getType() : null;

      if (type != null) {
        result.addAll(getTypeVariants(aClass, type, operand, false));
      }
    }

    if (result.size() == 0) {
      result.add(PsiType.getJavaLangObject(aClass.getManager(), aClass.getResolveScope()));
    }

    return result.toArray(PsiType.EMPTY_ARRAY);
  }

  /**
   * Maps a QL type to Java candidates: STRING gives String, NUMBER gives int, long and double in
   * that order, BOOLEAN gives boolean. Collection and class types defer to the operand's
   * expression variants; any other type gives an empty list.
   */
  private List<PsiType> getTypeVariants(final PsiClass aClass,
                                        final QlType type,
                                        final QlExpression operand,
                                        final boolean remoteFinder) {
    final ArrayList<PsiType> result = new ArrayList<PsiType>();

    if (type == QlType.STRING) {
      result.add(PsiType.getJavaLangString(aClass.getManager(), aClass.getResolveScope()));
    } else if (type == QlType.NUMBER) {
      result.add(PsiType.INT);
      result.add(PsiType.LONG);
      result.add(PsiType.DOUBLE);
    } else if (type == QlType.BOOLEAN) {
      result.add(PsiType.BOOLEAN);
    } else if (type instanceof QlCollectionType || type instanceof QlClassType) {
      ContainerUtil.addAll(result, getExpressionTypeVariants(aClass, operand, remoteFinder));
    }

    return result;
  }

  /**
   * Resolves a reference to a descriptor tag, either directly or through an alias definition's
   * entity. A CMP or CMR field adds its type; any other element adds the enclosing entity's local
   * and remote interfaces. Object is used when nothing was found, and Collection, List and Set are
   * appended. An aggregate maps by its QL type, and anything else ends with the Object fallback
   * below.
   */
  private PsiType[] getExpressionTypeVariants(final PsiClass aClass, final QlExpression expression, final boolean remoteFinder) {
    final ArrayList<PsiType> result = new ArrayList<PsiType>();
    final boolean generateGenerics = PsiUtil.isLanguageLevel5OrHigher(aClass);

    if (expression instanceof QlReferenceExpression) {
      final Object resolved = ((QlReferenceExpression)expression).resolve();
      XmlTag referencedTag = null;
      if (resolved instanceof XmlTag) {
        referencedTag = (XmlTag)resolved;
      } else if (resolved instanceof QlAliasDefinition) {
        final QlExpression aliasExpression = ((QlAliasDefinition)resolved).getExpression();
        final PsiReference reference = aliasExpression instanceof QlReferenceExpression ? ((QlReferenceExpression)aliasExpression).getReference() : null;
        final PsiElement aliasElement = reference == null ? null : reference.resolve();
        final QlEntity ql = aliasElement instanceof QlEntity ? (QlEntity)aliasElement : null;

        if (ql != null && ql.getPsiElement() instanceof XmlTag) {
          referencedTag = (XmlTag)ql.getPsiElement();
        }
      }
      if (referencedTag != null) {
        final DomElement domElement = DomManager.getDomManager(expression.getProject()).getDomElement(referencedTag);
        if (domElement instanceof CmpField) {
          final CmpField cmpField = (CmpField)domElement;
          final PsiType type = EjbUtil.findType(cmpField);
          if (type != null) {
            result.add(type);
          }
        } else if (domElement instanceof CmrField) {
          final CmrField cmpField = (CmrField)domElement;
          final PsiType type = EjbUtil.findType(cmpField);
          if (type != null) {
            result.add(type);
          }
        } else if (domElement != null) {
          final EntityBean entityBean = domElement.getParentOfType(EntityBean.class, false);
          if (entityBean != null) {
            // A remote finder never offers the local interface; for other roles both local and
            // remote interfaces are added when set, local first, so the list might read Local,
            // Remote, Collection, List, Set.
            if (!remoteFinder && entityBean.getLocal().getValue() != null) {
              final PsiClassType type = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory()
                .createType((PsiClass)entityBean.getLocal().getValue());
              result.add(type);
            } if (entityBean.getRemote().getValue() != null) {
              final PsiClassType type = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory()
                .createType((PsiClass)entityBean.getRemote().getValue());
              result.add(type);
            }
          }
        }
      }
      // This fallback runs before the collection types are appended, so Object is listed first,
      // ahead of Collection, List and Set.
      if (result.size() == 0) {
        result.add(PsiType.getJavaLangObject(aClass.getManager(), aClass.getResolveScope()));
      }
      result.addAll(getCollectionTypes(aClass, result, generateGenerics));
    } else if (expression instanceof QlAggregateExpression) {
      result.addAll(getTypeVariants(aClass, expression.getType(), null, remoteFinder));
    }

    // Covers a null or unsupported select expression and an aggregate whose QL type has no Java
    // mapping, giving Object, Collection, List and Set.
    if (result.size() == 0) {
      result.add(PsiType.getJavaLangObject(aClass.getManager(), aClass.getResolveScope()));
      result.addAll(getCollectionTypes(aClass, result, generateGenerics));
    }

    return result.toArray(PsiType.EMPTY_ARRAY);
  }

  /**
   * Always returns raw java.util.Collection, List and Set, resolved in the class's scope, whatever
   * the given types are.
   */
  private static List<PsiType> getCollectionTypes(final PsiClass aClass, final List<PsiType> types, final boolean generate) {
    final ArrayList<PsiType> result = new ArrayList<PsiType>();
    final PsiElementFactory factory = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory();
    result.add(factory.createTypeByFQClassName("java.util.Collection", aClass.getResolveScope()));
    result.add(factory.createTypeByFQClassName("java.util.List", aClass.getResolveScope()));
    result.add(factory.createTypeByFQClassName("java.util.Set", aClass.getResolveScope()));
    return result;
  }

  /**
   * Does nothing for empty query text. For the first CMP 2.x role of the method's class, it finds
   * the EntityBean behind the merged model and adds a query inside a write command on that
   * descriptor's file. The query gets the QL text, the method name and each parameter type in
   * declaration order.
   */
  private static void generateQueryMetadata(final PsiClass aClass, final String ql, final PsiMethod method) {
    if (ql.length() == 0) return;
    final EjbClassRole[] ejbClassRoles = OldEjbRolesUtil.getEjbRoles(aClass);

    for (final EjbClassRole ejbClassRole : ejbClassRoles) {
      final EnterpriseBean bean = ejbClassRole.getEnterpriseBean();
      if ((ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
        ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
        ejbClassRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) &&
        EjbUtil.isCMP(bean, CmpVersion.CmpVersion_2_X)) {
        final EntityBean entityBean = (EntityBean)ModelMergerUtil.getImplementation(bean, EntityBean.class);
        if (entityBean != null) {
          WriteCommandAction.writeCommandAction(ejbClassRole.getModule().getProject(),
                                                new PsiFile[] { entityBean.getXmlTag().getContainingFile() }).run(() -> {
              final Query query = entityBean.addQuery();
              query.getEjbQl().setValue(ql);
              query.getQueryMethod().getMethodName().setValue(method);
              final MethodParams methodParams = query.getQueryMethod().getMethodParams();
              // Makes the method-params tag exist even when the method has no parameters, so a
              // no-argument finder still has an empty list.
              methodParams.ensureTagExists();
              for (final PsiParameter param : method.getParameterList().getParameters()) {
                methodParams.addMethodParam().setValue(param.getType());
              }
          });
        }
        // Stops after the first matching role even when no EntityBean implementation was found, so
        // no second query is added.
        break;
      }
    }
  }

  public boolean startInWriteAction() {
    return false;
  }

}
