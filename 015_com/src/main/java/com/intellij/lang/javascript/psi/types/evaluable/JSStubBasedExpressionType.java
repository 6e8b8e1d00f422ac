/*
 * Represents the type of an object literal, function or class expression that is backed by a stub;
 * the type is computed only when it is evaluated, by running the type evaluator on that
 * expression. The expression is reached through one of two anchors. An AST anchor wraps a live PSI
 * element and is used when the type is built from source. A stub anchor holds a stub index and an
 * index into ELEMENT_TYPES, and is used when the type is read back from serialized text.
 * Serializing writes those two ints, so an AST anchor must be able to produce its stub index,
 * either computed from the PSI or set earlier by applyMappings. Equality and hashing both go
 * through the resolved expression.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationResultProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiAnchor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.ObjectStubBase;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.reference.SoftReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStubBasedExpressionType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType {
  // serialized by index, so the order must stay stable
  private static final IElementType[] ELEMENT_TYPES =
    {JSStubElementTypes.OBJECT_LITERAL_EXPRESSION, JSStubElementTypes.FUNCTION_EXPRESSION,
      JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION, FlowJSElementTypes.FLOW_JS_FUNCTION_EXPRESSION,
      ES6StubElementTypes.CLASS_EXPRESSION, FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION,
      JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION};

  /**
   * Decides how the expression is found; copies made with a new source share this same anchor
   * object.
   */
  @NotNull private final JSExpressionAnchor myAnchor;

  public JSStubBasedExpressionType(@NotNull StubBasedPsiElement<?> element, @NotNull final JSTypeSource source) {
    super(source);
    myAnchor = new JSExpressionAstAnchor(element);
  }

  /**
   * Reads the stub index first and the element type index second, the same order serialize writes
   * them.
   */
  public JSStubBasedExpressionType(@NotNull final JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    int stubIndex = JSTypeSerializer.readInt(inputStream);
    int elementIndex = JSTypeSerializer.readInt(inputStream);
    myAnchor = new JSExpressionStubAnchor(stubIndex, elementIndex);
  }

  /**
   * Used by copyWithNewSource so the copy keeps the existing anchor, including any indices it has
   * already cached.
   */
  private JSStubBasedExpressionType(@NotNull JSExpressionAnchor anchor, @NotNull final JSTypeSource source) {
    super(source);
    myAnchor = anchor;
  }

  @Override
  public void serialize(@NotNull StringBuilder stream) {
    super.serialize(stream);
    // Only in unit test mode, an AST anchor whose index was never cached reports an error; outside
    // tests, getStubIndex computes the index on demand.
    if (ApplicationManager.getApplication().isUnitTestMode() && myAnchor instanceof JSExpressionAstAnchor) {
      ((JSExpressionAstAnchor)myAnchor).assertStubIndexCached();
    }
    // The order of these two writes must match the reading constructor.
    JSTypeSerializer.writeInt(myAnchor.getStubIndex(), stream);
    JSTypeSerializer.writeInt(myAnchor.getElementTypeIndex(), stream);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes the resolved expression so the hash agrees with isEquivalentToWithSameClass; an
    // expression that cannot be resolved hashes to 0.
    JSExpression expression = findAssociatedExpression();
    return expression == null ? 0 : expression.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean ignoreErrorType) {
    // Two types whose expressions both fail to resolve (both null) count as equivalent.
    return Objects.equals(findAssociatedExpression(), ((JSStubBasedExpressionType)type).findAssociatedExpression());
  }

  @NotNull
  @Override
  protected JSStubBasedExpressionType copyWithNewSource(@NotNull final JSTypeSource source) {
    return new JSStubBasedExpressionType(myAnchor, source);
  }

  @Nullable
  public JSExpression findAssociatedExpression() {
    return myAnchor.findAssociatedExpression();
  }

  /**
   * Lets the caller supply the stub built for this type's PSI element, so the stub index is known
   * without computing it later; it does nothing for a stub anchor.
   */
  public void applyMappings(@NotNull Map<StubBasedPsiElement<?>, ObjectStubBase<?>> mappings) {
    if (myAnchor instanceof JSExpressionAstAnchor) {
      ((JSExpressionAstAnchor)myAnchor).applyMappings(mappings);
    }
  }

  @NotNull
  @Override
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    JSExpression expression = findAssociatedExpression();
    if (expression == null) return JSEvaluationTasks.EMPTY;

    // An empty object literal `{}` passes false and every other expression passes true, to be
    // combined with the strictness the context already has.
    JSEvaluateContext localContext = evaluateContext.withCombinedStrictness(!JSTypeEvaluator.isEmptyJSObjectLiteral(expression));
    JSTypeEvaluationResultProcessor processor = new JSTypeEvaluationResultProcessor();
    JSTypeEvaluator evaluator = JSTypeEvaluator.createEvaluator(processor, expression, localContext);
    evaluator.doEvaluateTypesStubSafely(expression);
    // The evaluator's results are gathered by the processor and handed on as an unmodifiable list
    // wrapped in a task.
    return JSEvaluationTasks.fromList(Collections.unmodifiableList(processor.getNotNullResult().getResults()));
  }

  private interface JSExpressionAnchor {
    @Nullable
    JSExpression findAssociatedExpression();

    int getStubIndex();

    int getElementTypeIndex();
  }

  /**
   * Both cached indices start at -1, meaning not yet known; each is filled on first use and then
   * reused.
   */
  private final class JSExpressionAstAnchor implements JSExpressionAnchor {
    @NotNull private final StubBasedPsiElement<?> myElement;
    private int myCachedStubIndex = -1;
    private int myCachedElementTypeIndex = -1;

    private JSExpressionAstAnchor(@NotNull StubBasedPsiElement<?> element) {
      myElement = element;
    }

    @Override
    @NotNull
    public JSExpression findAssociatedExpression() {
      // The cast needs the wrapped element to also be a JSExpression; otherwise a
      // ClassCastException is thrown here.
      return (JSExpression)myElement;
    }

    @Override
    public int getStubIndex() {
      int stubIndex = myCachedStubIndex;
      if (stubIndex == -1) {
        // When calcStubIndex returns -1 the element has no stub index, and serializing this type
        // fails with the exception below.
        stubIndex = PsiAnchor.calcStubIndex(myElement);
        if (stubIndex == -1) {
          throw new IllegalArgumentException(myElement.getElementType().getExternalId() + " not found");
        }
        myCachedStubIndex = stubIndex;
      }

      return stubIndex;
    }

    @Override
    public int getElementTypeIndex() {
      int index = myCachedElementTypeIndex;
      if (index == -1) {
        IElementType elementType = myElement.getElementType();
        // Gives the position in ELEMENT_TYPES, so an ES6 class expression yields 4; any element
        // type not in the list throws.
        index = ArrayUtil.indexOf(ELEMENT_TYPES, elementType);
        if (index == -1) {
          throw new IllegalArgumentException(elementType.getExternalId() + " is not supported");
        }
        myCachedElementTypeIndex = index;
      }

      return index;
    }

    private void applyMappings(@NotNull Map<StubBasedPsiElement<?>, ObjectStubBase<?>> mappings) {
      // An index that is already cached wins, so a mapping only fills an empty slot; when no
      // mapping is found an error is logged and the index stays -1, leaving getStubIndex to
      // compute it later.
      if (myCachedStubIndex == -1) {
        ObjectStubBase<?> stub = mappings.get(myElement);
        if (stub == null) {
          Logger.getInstance(JSStubBasedExpressionType.class).error("Mapping was not found");
        }
        else {
          if (ApplicationManager.getApplication().isUnitTestMode() && stub.getStubType() != myElement.getElementType()) {
            Logger.getInstance(JSStubBasedExpressionType.class).error("Mappings are invalid: stub type = " +
                                                                      stub.getStubType()  +", myElement type = "
                                                                       + myElement.getElementType());
          }
          // The stub's id is used as the stub index.
          myCachedStubIndex = stub.getStubId();
        }
      }
    }

    /**
     * Reports an error only for files whose stub builder is a JSFileStubBuilder; files built any
     * other way are skipped.
     */
    private void assertStubIndexCached() {
      if (myCachedStubIndex == -1) {
        final PsiFile scope = getScope();
        if (scope instanceof PsiFileImpl) {
          IStubFileElementType fileElementType = ((PsiFileImpl)scope).getElementTypeForStubBuilder();
          if (fileElementType != null && fileElementType.getBuilder() instanceof JSFileStubBuilder) {
            Logger.getInstance(JSStubBasedExpressionType.class).error("myStubIndex wasn't set");
          }
        }
      }
    }
  }

  /**
   * Built from the indices read back by deserialization; it restores the PSI element from the
   * scope file when asked and keeps it behind a soft reference, so it can be restored again after
   * the garbage collector clears it.
   */
  private final class JSExpressionStubAnchor implements JSExpressionAnchor {
    private final int myStubIndex;
    private final int myElementTypeIndex;
    @Nullable private SoftReference<StubBasedPsiElement<?>> myRestoredElement;

    private JSExpressionStubAnchor(int stubIndex, int elementTypeIndex) {
      myStubIndex = stubIndex;
      myElementTypeIndex = elementTypeIndex;
    }

    @Override
    @Nullable
    public JSExpression findAssociatedExpression() {
      // Returns the element cached by an earlier restore while it is still reachable.
      JSExpression element = (JSExpression)SoftReference.deref(myRestoredElement);
      if (element != null) {
        return element;
      }

      PsiFile file = getScope();
      if (file == null) {
        return null;
      }
      if (!(file instanceof PsiFileWithStubSupport)) {
        Logger.getInstance(JSStubBasedExpressionType.class).error("Not PsiFileWithStubSupport:" + file.getClass());
        return null;
      }
      // An index read from the stream that falls outside ELEMENT_TYPES throws
      // ArrayIndexOutOfBoundsException.
      IElementType elementType = ELEMENT_TYPES[myElementTypeIndex];
      PsiElement restoredElement = PsiAnchor.restoreFromStubIndex((PsiFileWithStubSupport)file, myStubIndex, elementType, false);
      // A null result also fails this check; the error is logged and nothing is cached, so the
      // next call tries the restore again.
      if (!(restoredElement instanceof JSExpression)) {
        Logger.getInstance(JSStubBasedExpressionType.class)
          .error("Not JSExpression: " + restoredElement + " expected element type: " + elementType.getExternalId() + " file: " +
                 file.getName() + " index: " + myStubIndex);
        return null;
      }

      // The element is cached only after a restore succeeds.
      myRestoredElement = new SoftReference<>((StubBasedPsiElement<?>)restoredElement);
      return (JSExpression)restoredElement;
    }

    @Override
    public int getStubIndex() {
      return myStubIndex;
    }

    @Override
    public int getElementTypeIndex() {
      return myElementTypeIndex;
    }
  }
}
