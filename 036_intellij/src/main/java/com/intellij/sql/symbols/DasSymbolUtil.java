/*
 * Static helpers that turn resolve results, PSI elements and database objects into DasSymbol
 * values, and that derive a symbol's dialect, icon and type name. Inline symbols are cached per
 * reference element until the next PSI change. Factory methods build virtual variables and routine
 * parameters whose data type is either fixed or taken from a delegate object.
 */
package com.intellij.sql.symbols;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.symbols.virtual.DasVirtualParameterSymbol;
import com.intellij.sql.symbols.virtual.DasVirtualVariableSymbol;
import com.intellij.util.ObjectUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasSymbolUtil {
  private DasSymbolUtil() {
  }

  public static @Nullable DasSymbol getSymbol(@Nullable ResolveResult resolve) {
    // Only an SqlResolveResult carries a target symbol, so any other result, including null, gives
    // null.
    return resolve instanceof SqlResolveResult ? ((SqlResolveResult)resolve).getTargetSymbol() : null;
  }

  @Contract("null, _ -> null; !null, _ -> !null")
  public static @Nullable DasSymbol wrapObjectToSymbol(@Nullable DasObject o, @NotNull Project project) {
    if (o == null) return null;
    // An object that already implements DasSymbol is returned unchanged, and any other object gets
    // a new DasPsiWrappingSymbol on each call.
    if (o instanceof DasSymbol) {
      return (DasSymbol)o;
    }
    return new DasPsiWrappingSymbol(o, project);
  }

  /**
   * get the symbol the PSI element renders as, without resolving
   */
  public static @Nullable DasSymbol getSymbolByPsi(@Nullable PsiElement element) {
    if (element instanceof DasSymbol) {
      return (DasSymbol)element;
    }
    else if (element instanceof SqlReferenceExpression) {
      // Returns the inline symbol of the expression's own reference without resolving it, unlike
      // getOrResolveSymbol, which calls resolveSymbol.
      return getInlineSymbol(((SqlReferenceExpression)element).getReference());
    }
    return null;
  }

  /**
   * get or resolve symbol from PSI element
   */
  public static @Nullable DasSymbol getOrResolveSymbol(@Nullable PsiElement element) {
    if (element instanceof DasSymbol) {
      return (DasSymbol)element;
    }
    else if (element instanceof SqlReferenceExpression) {
      // Passes the work to the expression's resolveSymbol, so the result is whatever the reference
      // resolves to.
      return ((SqlReferenceExpression)element).resolveSymbol();
    }
    return null;
  }

  public static @NotNull DasSymbol getInlineSymbol(@NotNull SqlReference reference) {
    // The symbol is cached on the reference element and dropped on any PSI modification, so
    // repeated calls between edits return the same instance. That instance wraps the reference
    // from the first call for this element.
    return CachedValuesManager
      .getCachedValue(reference.getElement(), () -> new CachedValueProvider.Result<>(new DasInlineSymbol(reference),
                                                                                     PsiModificationTracker.MODIFICATION_COUNT));
  }

  public static @Nullable PsiElement getSinglePsiSource(@Nullable DasSymbol symbol) {
    // single() gives null unless there is exactly one declaration. For example, a
    // DasPsiWrappingSymbol has none and gives null, while a DasInlineSymbol gives its reference
    // element.
    return symbol != null ? symbol.getPsiDeclarations().single() : null;
  }

  public static @NotNull SqlLanguageDialectEx getSqlDialect(@NotNull DasSymbol symbol) {
    // Looks up the dialect registered for the symbol's DBMS and falls back to the default SQL
    // dialect when none is found. Either result is then cast to SqlLanguageDialectEx.
    return (SqlLanguageDialectEx)ObjectUtils.notNull((SqlLanguageDialect)SqlLanguageDialect.EP.forDbms(symbol.getDbms()),
                                                     SqlDialectMappings.getDefaultSqlDialect());
  }

  public static @Nullable Icon getIcon(@NotNull DasSymbol symbol) {
    // Checks in order: a metadata icon, then a PSI element's own icon (where DasPsiWrappingSymbol
    // ends up), then the model object's icon, and last a generic icon for the kind. A
    // DasInlineSymbol reaches that last case because it has no DasObject.
    if (symbol instanceof PsiPresentableMetaData) return ((PsiPresentableMetaData)symbol).getIcon();
    if (symbol instanceof PsiElement) return ((PsiElement)symbol).getIcon(0);

    DasObject o = symbol.getDasObject();
    return o != null ? DbPresentation.getIcon(o) : DbPresentation.getIcon(symbol.getKind());
  }

  public static @Nls @NotNull String getTypeName(@NotNull DasSymbol symbol) {
    // The label depends only on kind and DBMS, so symbols of the same kind in one DBMS share it.
    return DbPresentation.getPresentableName(symbol.getKind(), symbol.getDbms());
  }

  public static DasVirtualVariableSymbol createSimpleVariable(@NotNull SqlElement context,
                                                               @NotNull String name,
                                                               @NotNull DataType dataType) {
    // Anonymous subclass whose only change is a fixed data type; the name and context go to the
    // base constructor.
    return new DasVirtualVariableSymbol(context, name) {
      @Override
      public @NotNull DataType getDataType() {
        return dataType;
      }
    };
  }

  public static DasVirtualParameterSymbol createDelegatingParameter(@NotNull SqlElement context,
                                                                     @NotNull DasRoutine routine,
                                                                     @NotNull String name,
                                                                     @NotNull ArgumentDirection direction,
                                                                     short position,
                                                                     @NotNull DasTypedObject delegate) {
    // Data type, nullability, default and quoting are read from the delegate on every call, not
    // copied, so later changes to the delegate show through.
    return new DasVirtualParameterSymbol(context, routine, name, direction, position) {
      @Override
      public @NotNull DataType getDataType() {
        return delegate.getDataType();
      }

      @Override
      public boolean isNotNull() {
        return delegate.isNotNull();
      }

      @Override
      public @Nullable String getDefault() {
        return delegate.getDefault();
      }

      @Override
      public boolean isQuoted() {
        return DbSqlUtil.isQuoted(delegate);
      }
    };
  }

  public static DasVirtualParameterSymbol createSimpleParameter(@NotNull SqlElement context,
                                                                 @NotNull DasRoutine routine,
                                                                 @NotNull String name,
                                                                 @NotNull ArgumentDirection direction,
                                                                 short position,
                                                                 @NotNull DataType dataType) {
    // Like createDelegatingParameter, except only the data type is overridden and fixed to the
    // given value; every other attribute keeps the base class behaviour.
    return new DasVirtualParameterSymbol(context, routine, name, direction, position) {
      @Override
      public @NotNull DataType getDataType() {
        return dataType;
      }
    };
  }
}
