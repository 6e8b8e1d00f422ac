/*
 * Keeps a fixed registry of template built-ins for code insight, each a descriptor that pairs a
 * name with a function computing the built-in's result type from the FtlBuiltIn element at its use
 * site. The static initializer fills two insertion-ordered sets, one for current built-ins and one
 * for deprecated ones, and the string entries go in first through registerStringBuiltIns. Type
 * functions run lazily for each element, and they often look at the qualifier's type or at the
 * parent expression (an index or a call) to shape the result. getBuiltIns is the only public entry
 * point: it filters both sets by name and qualifier type and returns current matches ahead of
 * deprecated ones.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlMarkupOutputType;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlHashType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ConstantFunction;
import com.intellij.util.Function;
import com.intellij.util.NullableConstantFunction;
import com.intellij.util.NullableFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBuiltIns {
    /**
     * LinkedHashSet keeps registration order, and getBuiltIns returns matches in that order.
     */
    private static final Set<FtlBuiltInDescriptor> ourBuiltIns = new LinkedHashSet<>();
    /**
     * Searched after ourBuiltIns, so deprecated matches always come after current ones in a lookup
     * result.
     */
    private static final Set<FtlBuiltInDescriptor> ourDeprecatedBuiltIns = new LinkedHashSet<>();
    /**
     * Shared by getDateFormatHash and addDateFormatBuiltIns, so both build the same accuracy
     * suffixes, for example "_ms" in snake case or "Ms" in camel case.
     */
    private static final String[] DATE_FORMAT_ACCURACIES = ContainerUtil.ar("h", "m", "ms");
    /**
     * Parsed as Java type text by getStringStringMap, in the context of the built-in element.
     */
    private static final String MAP_STRING_STRING = "java.util.Map<java.lang.String, java.lang.String>";
    /**
     * Resolves java.lang.String in the element's own resolve scope on each call rather than
     * caching one type, because the scope differs per element.
     */
    private static final Function<FtlBuiltIn, FtlType> stringType = inner -> new FtlPsiType(getStringType(inner));
    /**
     * The int and boolean wrappers depend on no element, so single shared instances are enough.
     */
    private static final FtlPsiType intType = FtlPsiType.wrap(PsiType.INT);
    private static final FtlPsiType booleanType = FtlPsiType.wrap(PsiType.BOOLEAN);

    /**
     * Result type shared by the string date/time/datetime conversions and the deprecated numberTo*
     * ones. The composite offers a call with one "format" string argument, a call with no
     * arguments, the named date-format hash, a String-to-String map only when the built-in is
     * directly indexed, and the plain date type.
     */
    private static final NullableFunction<FtlBuiltIn, FtlType> formattedDateTime = inner -> {
        // A single date type serves as the return type of both call forms and as the plain value.
        FtlType dateType = FtlDateType.INSTANCE;
        return new FtlCompositeType(
                FtlCallableType.createLightFunctionType(inner, dateType, "format", // todo insert format string
                        stringType.fun(inner)),
                FtlCallableType.createLightFunctionType(dateType),
                getDateFormatHash(inner),
                inner.getParent() instanceof FtlIndexExpression ? getStringStringMap(inner) : null,
                dateType);
    };

    static {
        // Registered first so that all string built-ins are in the set before the number and date
        // entries: a lookup lists the built-ins in the order they are registered.
        registerStringBuiltIns();

        // Number built-ins start here; "c" only yields a string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("c", stringType));
        // The number "string" result is a plain string, a hash of four fixed string entries, a
        // string map when indexed, or a call taking one "format" string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("string", inner -> {
            // The hash variable is anchored at the built-in element so its entries resolve in that
            // element's context.
            FtlCustomVariable hash = new FtlCustomVariable("string", inner);
            // Resolved once and reused for the hash entries, the composite and the call signature.
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            // Each of these four names becomes one string-typed entry of the hash.
            for (String subVar : ContainerUtil.ar("number", "currency", "percent", "computer")) {
                hash.addSubVariable(new FtlLightVariable(subVar, inner, stringType));
            }
            // The parent check makes the map part present only for forms such as x?string["..."];
            // otherwise that slot is null.
            return new FtlCompositeType(stringType, new FtlHashType(hash),
                    inner.getParent() instanceof FtlIndexExpression ? getStringStringMap(inner) : null,
                    FtlCallableType.createLightFunctionType(inner, stringType, "format", stringType));
        }));

        // round, floor and ceiling are all typed as int, whatever the qualifier's numeric type.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("round", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("floor", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("ceiling", PsiType.INT));
        // abs keeps the qualifier's own type: a long qualifier gives long, a double gives double.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("abs", FtlBuiltIn::getQualifierType));

        // Alphabetic conversions yield strings.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("upperAbc", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("lowerAbc", stringType));

        // Both number tests are boolean.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("isInfinite", PsiType.BOOLEAN));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("isNan", PsiType.BOOLEAN));

        // todo put custom format strings in quick documentation
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("string", inner -> {
            // Date "string" has the same shape as the number one, but its hash is the full
            // date-format hash from getDateFormatHash instead of four fixed entries.
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(stringType, getDateFormatHash(inner), inner.getParent() instanceof FtlIndexExpression ? getStringStringMap(inner) : null,
                    FtlCallableType.createLightFunctionType(inner, stringType, "format", stringType));
        }));

        // One constant function serves all six date conversions, since their result never depends
        // on the element.
        ConstantFunction dateType = new ConstantFunction(FtlDateType.INSTANCE);
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("date", dateType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("time", dateType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("datetime", dateType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("dateIfUnknown", dateType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("datetimeIfUnknown", dateType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("timeIfUnknown", dateType));

        // Converting a date to "long" yields a Java long.
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("long", new ConstantFunction(FtlPsiType.wrap(PsiType.LONG))));
        // Registers the iso family right after "long", so those entries follow it in lookup order.
        addDateFormatBuiltIns(stringType);

        // Boolean "string" is either a plain string or a call with a "true" and a "false" string
        // argument.
        ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("string", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(stringType,
                    FtlCallableType.createLightFunctionType(inner, stringType, "true", stringType, "false", stringType));
        }));
        ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("c", stringType));

        // The result of "then" depends on its arguments, so typing is left to
        // FtlArgumentDependentBuiltIn.THEN.
        ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("then", FtlArgumentDependentBuiltIn.THEN));

        // Element type of the qualifier as FtlListDirective computes it; it may be null when the
        // qualifier type is unknown.
        NullableFunction<FtlBuiltIn, FtlType> componentType = inner -> FtlListDirective.getComponentType(inner.getQualifierType());

        // first and last yield one element, so they take the component type directly.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("first", componentType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("last", componentType));
        // seqContains takes one "element" of the component type and returns boolean.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqContains",
                inner -> FtlCallableType.createLightFunctionType(inner, booleanType, "element", componentType.fun(inner))));

        // Two overloads, (element) and (element, from), both returning int; one function is shared
        // by seqIndexOf and seqLastIndexOf.
        NullableFunction<FtlBuiltIn, FtlType> seqIndexOfType = inner ->
                new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(inner, intType, "element", componentType.fun(inner)),
                        FtlCallableType.createLightFunctionType(inner, intType, "element", componentType.fun(inner), "from", intType)
                );
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqIndexOf", seqIndexOfType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqLastIndexOf", seqIndexOfType));

        // Reordering built-ins keep the qualifier type as it is. When that type is unknown they
        // fall back to a collection of unknown elements, so the result still acts as a sequence.
        NullableFunction<FtlBuiltIn, FtlType> sameCollectionType = inner -> {
            FtlType qualifierType = inner.getQualifierType();
            return qualifierType == null ? new FtlCollectionType(null) : qualifierType;
        };

        // reverse, sort and sequence share sameCollectionType.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("reverse", sameCollectionType));

        // todo what about non-string sequences?
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("join", inner -> {
            // join offers three overloads that add "separator", then "empty", then "listEnding",
            // all strings and all returning a string.
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, stringType, "separator", stringType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "separator", stringType, "empty", stringType),
                    // todo listEnding param id
                    FtlCallableType.createLightFunctionType(inner, stringType, "separator", stringType, "empty", stringType, "listEnding", stringType)
            );
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sort", sameCollectionType));

        // sortBy types its "key" argument from the elements' Map key. For a sequence of
        // Map<String, Integer> the component type is that Map, type argument 0 is String, so "key"
        // is typed String and the result keeps the qualifier type.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sortBy", inner -> {
            FtlType qualifierType = inner.getQualifierType();
            // asInstanceOf yields null when the component is not backed by a Java type; psiType is
            // then null.
            FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(FtlListDirective.getComponentType(qualifierType), FtlPsiType.class);
            PsiType psiType = ftlPsiType == null ? null : ftlPsiType.getPsiType();
            PsiType key = PsiUtil.substituteTypeParameter(psiType, CommonClassNames.JAVA_UTIL_MAP, 0, true);
            return FtlCallableType.createLightFunctionType(inner, qualifierType, "key", FtlPsiType.wrap(key));
        }));

        // chunk takes an int "size" and returns a collection whose element type is the qualifier
        // type, so the result is a sequence of sequences.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("chunk", inner ->
                FtlCallableType.createLightFunctionType(inner,
                        new FtlCollectionType(inner.getQualifierType()), "size", intType)));

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sequence", sameCollectionType));
        // max and min yield a single element of the component type.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("max", componentType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("min", componentType));


        // Each of the three names gets its own descriptor, with the same typing: a "predicate"
        // argument that is itself a function from one element to boolean.
        for (String name : ContainerUtil.ar("filter", "takeWhile", "dropWhile")) {
            ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn(name, inner -> {
                FtlType type = FtlListDirective.getComponentType(inner.getQualifierType());
                FtlType predicateType = FtlCallableType.createLightFunctionType(inner, FtlPsiType.wrap(PsiType.BOOLEAN), "element", type);
                // The result keeps the qualifier type, since these built-ins only drop elements.
                return FtlCallableType.createLightFunctionType(inner, inner.getQualifierType(), "predicate", predicateType);
            }));
        }

        // map derives its element type from the argument. x?map(f), where f's type is callable
        // with a String result, gives a collection of String. Any other shape gives a collection
        // of unknown elements.
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("map", inner -> {
            PsiElement parent = inner.getParent();
            // Arguments exist only when the built-in is the callee of a method call; otherwise an
            // empty array keeps the checks below uniform.
            FtlExpression[] positionalArguments = parent instanceof FtlMethodCallExpression
                    ? ((FtlMethodCallExpression) parent).getArgumentList().getPositionalArguments()
                    : new FtlExpression[0];
            // Exactly one positional argument of callable type is needed; anything else leaves the
            // mapper's result unknown.
            FtlCallableType mapFunctionResultType = positionalArguments.length == 1 ? FtlPsiUtil.asInstanceOf(positionalArguments[0].getType(), FtlCallableType.class) : null;
            FtlType functionReturnType = mapFunctionResultType != null ? mapFunctionResultType.getResultType() : null;
            // The mapper's "element" parameter is typed from the qualifier's component type.
            FtlType anyType = FtlListDirective.getComponentType(inner.getQualifierType());
            FtlType mapperType = FtlCallableType.createLightFunctionType(inner, functionReturnType, "element", anyType);
            return FtlCallableType.createLightFunctionType(inner, new FtlCollectionType(functionReturnType), "mapper", mapperType);
        }));

        // keys and values differ only in the integer passed to HashBuiltIn.
        ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("keys", 0));
        ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("values", 1));

        // size takes a qualifier of either category, sequence or hash, so it overrides
        // acceptsQualifier instead of using one built-in kind.
        ourBuiltIns.add(new FtlBuiltInDescriptor("size", PsiType.INT) {
            @Override
            public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
                return FtlListDirective.isCollectionType(qualifierType) || HashBuiltIn.isHash(qualifierType);
            }
        });

        // Loop-variable built-ins; counter and index are int.
        ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("counter", intType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("index", intType));
        // All five loop tests are boolean.
        for (String builtIn : ContainerUtil.ar("hasNext", "isEvenItem", "isOddItem", "isFirst", "isLast")) {
            ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn(builtIn, booleanType));
        }
        ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemParity", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemParityCap", stringType));
        // The type of itemCycle depends on its arguments and is left to
        // FtlArgumentDependentBuiltIn.ITEM_CYCLE.
        ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemCycle", FtlArgumentDependentBuiltIn.ITEM_CYCLE));

        // children and ancestors are collections of nodes, while parent and root are single nodes.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("children", new FtlCollectionType(FtlNodeType.INSTANCE)));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("parent", FtlNodeType.INSTANCE));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("root", FtlNodeType.INSTANCE));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("ancestors", new FtlCollectionType(FtlNodeType.INSTANCE)));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeName", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeType", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeNamespace", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nextSibling", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("previousSibling", stringType));

        // The result of switch depends on its arguments, so FtlArgumentDependentBuiltIn.SWITCH
        // computes it.
        ourBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("switch", FtlArgumentDependentBuiltIn.SWITCH));

        // Deprecated numeric conversions, each typed as its named Java primitive.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("byte", PsiType.BYTE));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("double", PsiType.DOUBLE));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("float", PsiType.FLOAT));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("int", PsiType.INT));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("long", PsiType.LONG));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("short", PsiType.SHORT));

        // These reuse the same result type as the string date, time and datetime conversions.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToDate", formattedDateTime));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToTime", formattedDateTime));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToDatetime", formattedDateTime));

        // eval always gets a null type, so its result stays unknown.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("eval", new NullableConstantFunction<>(null)));

        // Every type-test name in this list is registered as a boolean ObjectBuiltIn.
        for (String name : ContainerUtil.ar("hasContent", "hasApi", "isString", "isNumber", "isBoolean", "isMarkupOutput",
                "isDate", "isDateLike", "isDateOnly", "isTime", "isDatetime", "isUnknownDateLike",
                "isMethod", "isTransform", "isMacro", "isHash", "isHashEx", "isSequence",
                "isCollection", "isCollectionEx", "isEnumerable", "isIndexable", "isDirective", "isNode")) {
            ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn(name, PsiType.BOOLEAN));
        }
        // api keeps the qualifier's type.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("api", FtlBuiltIn::getQualifierType));

        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("interpret", inner -> new FtlCallableType(true)));
        // namespace matches only when the qualifier is callable and reports isMacro; asInstanceOf
        // yields null for any other type, which rejects it.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor("namespace", stringType) {
            @Override
            public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
                FtlCallableType callableType = qualifierType.asInstanceOf(FtlCallableType.class);
                return callableType != null && callableType.isMacro();
            }
        });

        // new types a call from the class named by a constant string qualifier.
        // "java.util.ArrayList"?new resolves the class, finds three public constructors and
        // returns a composite of three callables, each resolving to ArrayList.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("new", inner -> {
            // Only a constant qualifier has a value here; a computed class name skips straight to
            // the fallback.
            Object value = inner.getQualifier().getConstantValue();
            if (value instanceof String) {
                JavaPsiFacade facade = JavaPsiFacade.getInstance(inner.getProject());
                PsiClass psiClass = facade.findClass((String) value, inner.getResolveScope());
                if (psiClass != null) {
                    List<FtlCallableType> results = new SmartList<>();
                    // Every constructor overload shares this one result type, built from the class
                    // itself.
                    FtlPsiType returnType = FtlPsiType.wrap(facade.getElementFactory().createType(psiClass));
                    for (PsiMethod method : psiClass.getConstructors()) {
                        // Only public constructors are offered.
                        if (method.hasModifierProperty(PsiModifier.PUBLIC)) {
                            // A constructor has no return type of its own, so getResultType is
                            // overridden to report the class type.
                            results.add(new FtlMethodType(method, PsiSubstitutor.EMPTY) {
                                @Override
                                public FtlType getResultType() {
                                    return returnType;
                                }
                            });
                        }
                    }
                    // Several constructors become one composite, one is returned as is, and none
                    // falls through to the fallback.
                    if (results.size() > 1) {
                        return new FtlCompositeType(results.toArray(FtlCallableType.EMPTY_ARRAY));
                    }
                    else if (results.size() == 1) {
                        return results.get(0);
                    }
                }
            }
            // Reached when the qualifier is not a constant string, the class is not found, or it
            // has no public constructor.
            return new FtlCallableType(false);
        }));

        // default returns the qualifier's type and takes one "defaultValue" argument of that same
        // type.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("default", inner ->
                FtlCallableType.createLightFunctionType(inner, inner.getQualifierType(), "defaultValue", inner.getQualifierType())) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                // The replacement is offered only for a call with exactly one positional argument:
                // x?default("a") gives the text !"a". Any other form returns null.
                if (builtIn.getParent() instanceof FtlMethodCallExpression) {
                    FtlMethodCallExpression methodCall = (FtlMethodCallExpression) builtIn.getParent();
                    FtlExpression[] positionalArguments = methodCall.getArgumentList().getPositionalArguments();
                    if (positionalArguments.length == 1) {
                        return "!" + positionalArguments[0].getText();
                    }
                }
                return null;
            }
        });
        // exists is boolean and always proposes "??" as its replacement.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("exists", PsiType.BOOLEAN) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                return "??";
            }
        });
        // ifExists keeps the qualifier type and always proposes "!".
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("ifExists", FtlBuiltIn::getQualifierType) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                return "!";
            }
        });
        // webSafe is flagged as deprecated but does not override getQuickFixReplacement.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("webSafe", stringType) {
            @Override
            public boolean isDeprecated() {
                return true;
            }
        });
    }

    /**
     * Called first from the static initializer, so every string built-in, truncate ones included,
     * precedes the other categories.
     */
    private static void registerStringBuiltIns() {
        // substring has a (from) and a (from, toExclusive) overload, both returning a string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("substring", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, stringType, "from", intType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "from", intType, "toExclusive", intType));
        }));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("boolean", PsiType.BOOLEAN));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("capFirst", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("uncapFirst", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("capitalize", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("chopLinebreak", stringType));
        // Parsing a string into a date, time or datetime uses the same composite as the deprecated
        // numberTo* entries.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("date", formattedDateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("time", formattedDateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("datetime", formattedDateTime));
        // A single string argument named "substring" that returns boolean. It is shared by
        // endsWith, contains and startsWith. The ensure* pair returns a string instead.
        NullableFunction<FtlBuiltIn, FtlType> stringToBoolean = inner -> FtlCallableType.createLightFunctionType(inner, booleanType, "substring", stringType.fun(inner));
        // endsWith, contains and startsWith all share stringToBoolean.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("endsWith", stringToBoolean));
        // The ensure* pair takes the same "substring" argument but returns a string.
        NullableFunction<FtlBuiltIn, FtlType> stringToString = inner -> FtlCallableType.createLightFunctionType(inner, stringType.fun(inner), "substring", stringType.fun(inner));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("ensureEndsWith", stringToString));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("ensureStartsWith", stringToString));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("html", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("xhtml", stringType));
        // todo simple element
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("groups", inner -> new FtlCollectionType(stringType.fun(inner))));
        // (substring) and (substring, from) overloads returning int, shared by indexOf and
        // lastIndexOf.
        NullableFunction<FtlBuiltIn, FtlType> indexOfType = inner ->
                new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(inner, intType, "substring", stringType.fun(inner)),
                        FtlCallableType.createLightFunctionType(inner, intType, "substring", stringType.fun(inner), "from", intType)
                );
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("indexOf", indexOfType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("lastIndexOf", indexOfType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jString", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jsString", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jsonString", stringType));
        // length is int.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("length", PsiType.INT));
        // (length) and (length, fillWith) overloads returning a string, shared by leftPad and
        // rightPad.
        NullableFunction<FtlBuiltIn, FtlType> leftPadType = inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, stringType, "length", intType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "length", intType, "fillWith", stringType));
        };
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("leftPad", leftPadType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("rightPad", leftPadType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("contains", stringToBoolean));
        // matches takes "regex" and optionally "flags". Its result is both a boolean and a
        // collection of strings, so either use of the result type-checks.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("matches", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            FtlCompositeType returnType = new FtlCompositeType(FtlPsiType.wrap(PsiType.BOOLEAN), new FtlCollectionType(stringType));
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, returnType, "regex", stringType),
                    FtlCallableType.createLightFunctionType(inner, returnType, "regex", stringType, "flags", stringType)
            );
        }));
        // Parsing a string to a number is typed as int here.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("number", PsiType.INT));
        // replace takes "substring" and "replacement", with an optional third "flags" string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("replace", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, stringType, "substring", stringType, "replacement", stringType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "substring", stringType, "replacement", stringType, "flags", stringType)
            );
        }));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("rtf", stringType));
        // url is either a plain string or a call with a "locale" string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("url", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    stringType,
                    FtlCallableType.createLightFunctionType(inner, stringType, "locale", stringType)
            );
        }));

        // split returns a collection of strings; it takes "separator" and an optional "flags".
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("split", inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            FtlType collectionOfStrings = new FtlCollectionType(stringType);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, collectionOfStrings, "separator", stringType),
                    FtlCallableType.createLightFunctionType(inner, collectionOfStrings, "separator", stringType, "flags", stringType)
            );
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("startsWith", stringToBoolean));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("string", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("trim", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("upperCase", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("lowerCase", stringType));
        // wordList, like groups, yields a collection of strings.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("wordList", inner -> new FtlCollectionType(stringType.fun(inner))));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("xml", stringType));
        // esc and noEsc produce markup output instead of a string.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("esc", inner -> FtlMarkupOutputType.INSTANCE));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("noEsc", inner -> FtlMarkupOutputType.INSTANCE));
        // markupString matches only when the qualifier type is the FtlMarkupOutputType instance
        // itself, because == compares references and not contents.
        ourBuiltIns.add(new FtlBuiltInDescriptor("markupString", stringType) {
            @Override
            public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
                return qualifierType == FtlMarkupOutputType.INSTANCE;
            }
        });
        // todo substr variable
        NullableFunction<FtlBuiltIn, FtlType> substringType = inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return FtlCallableType.createLightFunctionType(inner, stringType, "substring", stringType);
        };
        // These six names share one call signature: a single "substring" string argument and a
        // string result.
        for (String name : ContainerUtil.ar("removeBeginning", "removeEnding", "keepBefore", "keepBeforeLast", "keepAfter", "keepAfterLast")) {
            ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn(name, substringType));
        }

        // todo paths variable
        // todo replacements, leftOvers
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("absoluteTemplateName", inner -> {
            // absoluteTemplateName is either a plain string or a call with a "baseName" string.
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(stringType, FtlCallableType.createLightFunctionType(inner, stringType, "baseName", stringType));
        }));

        // Runs last, so the truncate entries follow all other string built-ins in lookup order.
        registerTruncateTemplates();
    }

    /**
     * Registers six names, each base followed by its "_m" form: truncate, truncate_m, truncate_w,
     * truncate_w_m, truncate_c, truncate_c_m. All share one function with three overloads that add
     * "length", then "terminator", then "terminatorLength".
     */
    private static void registerTruncateTemplates() {
        Function<FtlBuiltIn, FtlType> truncateType = inner -> {
            FtlType stringType = FtlBuiltIns.stringType.fun(inner);
            return new FtlCompositeType(
                    FtlCallableType.createLightFunctionType(inner, stringType, "length", intType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "length", intType, "terminator", stringType),
                    FtlCallableType.createLightFunctionType(inner, stringType, "length", intType, "terminator", stringType, "terminatorLength", intType)
            );
        };
        for (String name : ContainerUtil.ar("truncate", "truncate_w", "truncate_c")) {
            ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn(name, truncateType));
            ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn(name + "_m", truncateType));
        }
    }

    /**
     * Builds a new Map<String, String> type on each call, parsed in the element's context so it
     * resolves in that element's scope.
     */
    @NotNull
    private static FtlPsiType getStringStringMap(FtlBuiltIn inner) {
        FtlPsiType ftlType = FtlPsiType.wrap(JavaPsiFacade.getElementFactory(inner.getProject()).createTypeFromText(MAP_STRING_STRING, inner));
        //noinspection ConstantConditions
        return ftlType;
    }

    /**
     * Builds a hash of 40 string entries. Each of the four sizes adds itself plus four size pairs,
     * giving 20. Each of "iso" and "xs" adds itself plus three accuracies, each with two zone
     * forms, giving 10, so 20 for the two.
     */
    @NotNull
    private static FtlHashType getDateFormatHash(FtlBuiltIn inner) {
        FtlType stringType = new FtlPsiType(getStringType(inner));
        FtlCustomVariable hash = new FtlCustomVariable("string", inner);
        // The file's naming style picks one spelling for every entry, so a hash holds only camel
        // names or only snake names.
        boolean usingCamelCase = FtlPsiUtil.isUsingCamelCase(inner.getContainingFtlFile());
        String[] dateFormatSizes = ContainerUtil.ar("short", "medium", "long", "full");
        for (String dateFormatSize : dateFormatSizes) {
            hash.addSubVariable(new FtlLightVariable(dateFormatSize, inner, stringType));
            for (String timeFormatSize : dateFormatSizes) {
                // Pairs read as "shortMedium" in camel case or "short_medium" in snake case.
                hash.addSubVariable(new FtlLightVariable(
                        usingCamelCase
                                ? dateFormatSize + StringUtil.capitalize(timeFormatSize)
                                : dateFormatSize + "_" + timeFormatSize,
                        inner, stringType));
            }
        }
        for (String isoType : ContainerUtil.ar("iso", "xs")) {
            hash.addSubVariable(new FtlLightVariable(isoType, inner, stringType));
            for (String isoAccuracy : DATE_FORMAT_ACCURACIES) {
                // "iso" with "h" gives "isoH" or "iso_h". The zone loop then adds "isoHNZ" and
                // "isoHU", or "iso_h_nz" and "iso_h_u".
                String parameter = usingCamelCase ? isoType + StringUtil.capitalize(isoAccuracy) : isoType + "_" + isoAccuracy;
                hash.addSubVariable(new FtlLightVariable(parameter, inner, stringType));
                for (String isoZone : ContainerUtil.ar(usingCamelCase ? "NZ" : "_nz", usingCamelCase ? "U" : "_u")) {
                    hash.addSubVariable(new FtlLightVariable(parameter + isoZone, inner, stringType));
                }
            }
        }
        return new FtlHashType(hash);
    }

    /**
     * Adds 24 date built-ins: eight per zone plus eight plain iso ones. Zone entries return a
     * plain string and get explicit snake and camel names. The plain iso entries are calls taking
     * one "format" string.
     */
    private static void addDateFormatBuiltIns(Function<FtlBuiltIn, FtlType> stringType) {
        // For "utc" this yields pairs such as "iso_utc_ms_nz" and "isoUtcMsNZ", since capitalizing
        // "ms" gives "Ms".
        for (String zone : ContainerUtil.ar("utc", "local")) {
            String snake = "iso_" + zone;
            String camel = "iso" + StringUtil.capitalize(zone);
            ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(snake, camel, stringType));
            ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(snake + "_nz", camel + "NZ", stringType));
            for (String accuracy : DATE_FORMAT_ACCURACIES) {
                ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(snake + "_" + accuracy, camel + StringUtil.capitalize(accuracy), stringType));
                ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(snake + "_" + accuracy + "_nz", camel + StringUtil.capitalize(accuracy) + "NZ", stringType));
            }
        }
        Function<FtlBuiltIn, FtlType> formatFunction =
                inner -> FtlCallableType.createLightFunctionType(inner, stringType.fun(inner), "format", stringType.fun(inner));
        // Only "iso" is registered with a single name.
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso", formatFunction));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_nz", "isoNZ", formatFunction));
        for (String accuracy : DATE_FORMAT_ACCURACIES) {
            ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_" + accuracy, "iso" + StringUtil.capitalize(accuracy), formatFunction));
            ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_" + accuracy + "_nz", "iso" + StringUtil.capitalize(accuracy) + "NZ", formatFunction));
        }
    }

    /**
     * Looks up java.lang.String through the element's manager and resolve scope, so the type
     * belongs to that element's project and scope.
     */
    @NotNull
    private static PsiClassType getStringType(PsiElement inner) {
        PsiClassType string = PsiType.getJavaLangString(inner.getManager(), inner.getResolveScope());
        //noinspection ConstantConditions
        return string;
    }

    /**
     * A null name matches every built-in. A null qualifier, or one whose type is null, skips
     * qualifier checks altogether. Either spelling matches, so "iso_utc" and "isoUtc" find the
     * same descriptor.
     */
    @NotNull
    public static List<FtlBuiltInDescriptor> getBuiltIns(@Nullable FtlExpression qualifier, @Nullable final String name) {
        // When the type is known the qualifier is non-null, so it can be passed to
        // acceptsQualifier as the context element.
        final FtlType qualifierType = qualifier == null ? null : qualifier.getType();
        Condition<FtlBuiltInDescriptor> condition = descriptor ->
                (name == null || name.equals(descriptor.getCamelCaseName()) || name.equals(descriptor.getSnakeCaseName()))
                        && (qualifierType == null || descriptor.acceptsQualifier(qualifierType, qualifier));
        // findAll keeps the set's order, so current results follow registration order.
        List<FtlBuiltInDescriptor> result = ContainerUtil.findAll(ourBuiltIns, condition);
        // Deprecated matches are appended after the current ones.
        result.addAll(ContainerUtil.findAll(ourDeprecatedBuiltIns, condition));
        return result;
    }
}
