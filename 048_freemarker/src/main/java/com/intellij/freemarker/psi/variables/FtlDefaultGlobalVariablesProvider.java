/*
 * Supplies the FreeMarker special variables, the dot-prefixed names such as .now and .vars, as
 * light variables for a template file. Most take the file's java.lang.String type; others take
 * special types whose processDeclarations walks up the PSI tree from the use site. For .globals
 * and .dataModel that walk runs through GlobalVariablesProcessor with assignments restricted to
 * one kind. .getOptionalTemplate is typed as a composite of two function signatures that return an
 * info object. When the file does not use camelCase naming, each name is passed through a
 * snake-case conversion.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlGlobalVariableProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlDefaultGlobalVariablesProvider extends FtlGlobalVariableProvider {

  @Override
  @NotNull
  public List<? extends FtlVariable> getGlobalVariables(final FtlFile file) {
    // Resolves java.lang.String once in the file's resolve scope and reuses it for every
    // string-valued variable below.
    FtlPsiType stringType = FtlPsiType.wrap(PsiType.getJavaLangString(file.getManager(), file.getResolveScope()));

    final List<FtlLightVariable> list = new ArrayList<FtlLightVariable>();
    // .vars resolves whatever is visible at the use site: the walk goes up from place with the
    // caller's processor and state unchanged.
    list.add(new FtlLightVariable(".vars", file, new FtlSpecialVariableType() {
      @Override
      public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        return PsiScopesUtil.treeWalkUp(processor, place, null, state);
      }
    }));
    // .namespace and .main both take this same file as their template.
    list.add(new FtlLightVariable(".namespace", file, new FtlTemplateType(file)));
    list.add(new FtlLightVariable(".main", file, new FtlTemplateType(file)));
    // .globals sees GLOBAL assignments and .dataModel sees ASSIGN ones; each call builds a new
    // holder type.
    list.add(new FtlLightVariable(".globals", file, getVariableHolderType(FtlAssignmentType.GLOBAL)));
    list.add(new FtlLightVariable(".dataModel", file, getVariableHolderType(FtlAssignmentType.ASSIGN)));
    list.add(new FtlLightVariable(".node", file, FtlNodeType.INSTANCE));
    list.add(new FtlLightVariable(".now", file, FtlDateType.INSTANCE));
    list.add(new FtlLightVariable(".currentNode", file, FtlNodeType.INSTANCE));

    list.add(new FtlLightVariable(".locale", file, stringType));
    list.add(new FtlLightVariable(".lang", file, stringType));
    list.add(new FtlLightVariable(".outputEncoding", file, stringType));
    list.add(new FtlLightVariable(".templateName", file, stringType));
    list.add(new FtlLightVariable(".urlEscapingCharset", file, stringType));
    list.add(new FtlLightVariable(".version", file, stringType));
    list.add(new FtlLightVariable(".currentTemplateName", file, stringType));
    list.add(new FtlLightVariable(".mainTemplateName", file, stringType));
    list.add(new FtlLightVariable(".autoEsc", file, FtlPsiType.wrap(PsiType.BOOLEAN)));
    list.add(new FtlLightVariable(".incompatibleImprovements", file, stringType));
    list.add(new FtlLightVariable(".outputFormat", file, stringType));
    list.add(getOptionalTemplate(file, stringType));
    list.add(new FtlLightVariable(".callerTemplateName", file, stringType));

    // When camelToSnakeCase returns null the variable is kept as is; otherwise a new variable with
    // the converted name, the same file and the same type replaces it.
    return FtlPsiUtil.isUsingCamelCase(file)
           ? list
           : ContainerUtil.map(list, new Function<FtlLightVariable, FtlLightVariable>() {
             @Override
             public FtlLightVariable fun(FtlLightVariable v) {
               String snake = FtlPsiUtil.camelToSnakeCase(v.getName());
               return snake == null ? v : new FtlLightVariable(snake, file, v.getType());
             }
           });
  }

  private static FtlLightVariable getOptionalTemplate(FtlFile file, FtlPsiType stringType) {
    // The info object has an empty name and three members: a boolean exists, plus import and
    // include typed as macro callables with no parameters.
    FtlCustomVariable templateInfo = new FtlCustomVariable("", file);
    templateInfo.addSubVariable(new FtlLightVariable("exists", file, FtlPsiType.wrap(PsiType.BOOLEAN)));
    templateInfo.addSubVariable(new FtlLightVariable("import", file, new FtlCallableType(true)));
    templateInfo.addSubVariable(new FtlLightVariable("include", file, new FtlCallableType(true)));

    // The composite offers two call shapes, (name) and (name, options); options takes the type of
    // a fresh, empty custom variable.
    return new FtlLightVariable(".getOptionalTemplate", file, new FtlCompositeType(
      FtlCallableType.createLightFunctionType(file, templateInfo.getType(), "name", stringType),
      FtlCallableType.createLightFunctionType(file, templateInfo.getType(), "name", stringType,
                                              "options", new FtlCustomVariable("", file).getType())));
  }

  private static FtlSpecialVariableType getVariableHolderType(final FtlAssignmentType assignmentType) {
    return new FtlSpecialVariableType() {
      @Override
      public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        // The state is adjusted by allowAssignments for the given kind, so one helper serves both
        // .globals and .dataModel.
        return PsiScopesUtil.treeWalkUp(new GlobalVariablesProcessor(processor), place, null,
                                        FtlAssignmentType.allowAssignments(state, assignmentType));
      }
    };
  }
}
