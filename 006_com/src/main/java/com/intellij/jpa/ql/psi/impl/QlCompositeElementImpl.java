/*
 * Base PSI class for QL composite nodes, giving them scope walking for name resolution and a
 * mapping from Java types to QL types. processDeclarations chooses its behaviour from the node's
 * runtime PSI interface. Queries and statements offer their clauses' declarations, while other
 * nodes offer themselves and their earlier children. processClauseTypeVariables feeds alias
 * definitions and qualifier expansions from QlReferenceImpl to the same processor. Each step stops
 * as soon as the processor returns false and passes that false upward. getQlTypeByPsiType checks
 * exact type names first, then arrays, enums, lists, collections and maps, and falls back to a
 * class type.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlCompositeElement;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCompositeElementImpl extends ASTWrapperPsiElement implements QlCompositeElement {
  /**
   * Type names are matched against the PsiType's canonical text, so primitives and boxed types are
   * both listed, and generic or array types never match these sets.
   */
  @NonNls private static final Set<String> STRING_DATATYPES   = ContainerUtil.set("java.lang.String");

  @NonNls private static final Set<String> NUMBER_DATATYPES   = ContainerUtil.set("java.lang.Long", "long",
                                                   "java.lang.Integer", "int",
                                                   "java.math.BigInteger", "java.math.BigDecimal",
                                                   "java.lang.Short", "short",
                                                   "java.lang.Byte", "byte",
                                                   "java.lang.Float", "float",
                                                   "java.lang.Double", "double");
  @NonNls private static final Set<String> BOOLEAN_DATATYPES  = ContainerUtil.set("java.lang.Boolean", "boolean");
  /**
   * Matching is by name only, so org.joda.time.DateTime maps to DATETIME without that class being
   * resolved.
   */
  @NonNls private static final Set<String> DATETIME_DATATYPES = ContainerUtil.set("java.util.Date",
                                                   "java.util.Calendar",
                                                   "java.sql.Date",
                                                   "java.sql.Timestamp",
                                                   "java.sql.Time",
                                                   "org.joda.time.DateTime");

  public QlCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }


  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // When resolution starts inside the from clause, the query adds nothing itself, and it also
    // adds nothing when it has no from clause. Otherwise it offers the from-clause declarations,
    // then the select-clause declarations, then the from clause's aliases and qualifier
    // expansions, in that order.
    if(this instanceof QlQueryExpression) {
      final QlSelectClause select = ((QlQueryExpression)this).getSelectClause();
      final QlFromClause fromClause = ((QlQueryExpression)this).getFromClause();
      if (lastParent != fromClause && fromClause != null) {
        if (!fromClause.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
        if (select != null && !select.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
        if (!processClauseTypeVariables(fromClause, processor, state, place)) {
          return false;
        }
      }
      return true;
    }

    if(this instanceof QlUpdateStatement || this instanceof QlDeleteStatement || this instanceof QlInsertStatement) {
      // Only the statement's first child is scanned, and it is skipped when the walk came up out
      // of it.
      final PsiElement clause = getFirstChild();
      if (clause != null && clause != lastParent) {
        if (!processClauseTypeVariables(clause, processor, state, place)) {
          return false;
        }
      }
      return true;
    }

    if(this instanceof QlInsertClause) {
      final QlReferenceExpression expression = ((QlInsertClause)this).getReferenceExpression();
      // The inserted reference is expanded as a qualifier unless the walk came up through that
      // reference.
      if (expression != lastParent && !QlReferenceImpl.processQualifierExpression(getProject(), expression, processor, state, place)) {
          return false;
        }
    }
    else {
      // lastParent has some other parent when this node is reached by the sibling loop below
      // rather than from one of its own children. Only then does a named node offer itself, so a
      // name is not visible from inside its own definition.
      if (lastParent.getParent() != this) {
        if (this instanceof PsiNamedElement) {
          if (!processor.execute(this, state)) {
            return false;
          }
        }
      }

      // Expressions other than joins stop here, so declarations nested inside them are never
      // visible outside them.
      if (this instanceof QlExpression && !(this instanceof QlJoinExpression)) {
        return true;
      }
      // Only children before lastParent are visited, so a declaration is seen only from later
      // siblings; when lastParent is not a child, the loop covers every child.
      for (PsiElement cur = getFirstChild(); cur != null && cur != lastParent; cur = cur.getNextSibling()) {
        if (!cur.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean processClauseTypeVariables(PsiElement clause, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    // The dialect is taken from the file of the place being resolved, not from the clause.
    final PsiFile file = place.getContainingFile();
    final Language language = file.getLanguage();
    final Project project = file.getProject();

    // Each reference child is expanded as a qualifier, and each alias definition is first offered
    // to the processor as a declaration.
    for (PsiElement cur = clause.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
      QlReferenceExpression expression = null;
      if (cur instanceof QlReferenceExpression) {
        expression = (QlReferenceExpression)cur;
      }
      else if (cur instanceof QlAliasDefinition) {
        final QlAliasDefinition aliasDefinition = (QlAliasDefinition)cur;
        if (!processor.execute(aliasDefinition, state)) {
          return false;
        }
        // Outside HQL the scan ends after the first alias definition, so later children of the
        // clause are not visited. In HQL, the aliased expression is expanded too when it is a
        // reference.
        if (language != JpqlLanguage.HQL) {
          return true;
        }
        final QlExpression aliasedExpression = aliasDefinition.getExpression();
        expression = aliasedExpression instanceof QlReferenceExpression ? (QlReferenceExpression)aliasedExpression : null;
      }

      if (expression != null && !QlReferenceImpl.processQualifierExpression(project, expression, processor, state, place)) {
        return false;
      }
    }
    return true;
  }

  public String toString() {
    return getNode().getElementType().toString();
  }

  public static IElementType getFirstElementType(QlCompositeElement o) {
    // Assumes the element has at least one child; a childless element fails here with a
    // NullPointerException.
    return o.getFirstChild().getNode().getElementType();
  }

  @Nullable
  public static QlType getQlTypeByPsiType(@Nullable PsiType type) {
    if(type == null) {
      return null;
    }

    // This is an identity check made before any text match, so the package marker type maps to
    // PACKAGE.
    if(type == QlPsiImplUtil.PACKAGE_TYPE) {
      return QlType.PACKAGE;
    }

    final String text = type.getCanonicalText();
    if (STRING_DATATYPES.contains(text)) {
      return QlType.STRING;
    }
    if (NUMBER_DATATYPES.contains(text)) {
        return QlType.NUMBER;
      }
    if (BOOLEAN_DATATYPES.contains(text)) {
        return QlType.BOOLEAN;
      }
    if (DATETIME_DATATYPES.contains(text)) {
      return QlType.DATETIME;
    }

    // Arrays become number-indexed collections; for example, int[] gives index NUMBER and
    // component NUMBER. An array whose component has no QL type falls through and ends with null,
    // since it is not a class type.
    if (type instanceof PsiArrayType) {
      final QlType componentType = getQlTypeByPsiType(((PsiArrayType)type).getComponentType());
      if(componentType != null) {
        return new QlIndexedCollectionType(QlType.NUMBER, componentType);
      }
    }

    if(type instanceof PsiClassType) {
      final PsiClassType classType = (PsiClassType)type;
      final PsiClass psiClass = classType.resolve();
      // An unresolved class type yields null.
      if(psiClass != null) {
        final PsiManager manager = psiClass.getManager();
        final GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());
        final PsiClass enumClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Enum", scope);
        // Enums are tested before the collection checks and map to their own class type.
        if (enumClass != null && psiClass.isInheritor(enumClass, false)) {
          return new QlClassType(psiClass);
        }

        final PsiClass listClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.List", scope);
        PsiSubstitutor substitutor = classType.resolveGenerics().getSubstitutor();
        // For example, List<String> maps to an indexed collection from NUMBER to STRING. If the
        // element type has no QL type, the list falls through to the Collection check, which it
        // also passes.
        if (listClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, listClass, true)) {
          final PsiTypeParameter[] typeParameters = listClass.getTypeParameters();
          if(typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(listClass, psiClass, substitutor);
            if(substitutor != null) {
              final QlType qlType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
              if(qlType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
              }
            }
          }
        }

        final PsiClass collectionClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Collection", scope);
        // Every Collection subtype reaching this point ends here. An element type with a QL type
        // gives a number-indexed collection; otherwise the result is plain COLLECTION.
        if(collectionClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, collectionClass, true)) {
          final PsiTypeParameter[] typeParameters = collectionClass.getTypeParameters();
          if(typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(collectionClass, psiClass, substitutor);
            if(substitutor != null) {
              final QlType qlType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
              if (qlType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, qlType);
              }
            }
          }
          return QlType.COLLECTION;
        }

        final PsiClass mapClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Map", scope);
        // For example, Map<String, Integer> gives an indexed collection of STRING keys to NUMBER
        // values. If either type has no QL type, the map falls through to a plain class type.
        if(mapClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, mapClass, true)) {
          final PsiTypeParameter[] typeParameters = mapClass.getTypeParameters();
          if(typeParameters.length == 2) {
            substitutor = TypeConversionUtil.getClassSubstitutor(mapClass, psiClass, substitutor);
            if(substitutor != null) {

              final QlType indexType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
              if(indexType  != null) {
                final QlType componentType = getQlTypeByPsiType(substitutor.substitute(typeParameters[1]));
                if(componentType != null) {
                  return new QlIndexedCollectionType(indexType, componentType);
                }
              }
            }
          }
        }

        // Any other resolved class becomes a class type.
        return new QlClassType(psiClass);
      }
    }

    return null;
  }

}
