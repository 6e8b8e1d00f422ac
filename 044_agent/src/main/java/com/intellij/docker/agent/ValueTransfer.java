/*
 * Copies values from a source object onto a target through getter and setter pairs.
 * NotNullTransfer sets a value only when the getter yields non-null, and CombiningArrayTransfer
 * appends the target's existing array after the source's. CompositeTransfer runs a list of such
 * transfers in the order they were added. ValuesMerge applies a secondary source and then an
 * optional priority source to one target, so later writes override earlier ones.
 */
package com.intellij.docker.agent;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Stream;

public interface ValueTransfer<SRC, TRG> {

  void transferFromTo(SRC source, TRG target);

  public static class NotNullTransfer<SRC, TRG, VAL> implements ValueTransfer<SRC, TRG> {

    protected final Function<? super SRC, VAL> myGetter;
    protected final BiConsumer<? super TRG, VAL> mySetter;

    public NotNullTransfer(Function<? super SRC, VAL> getter, BiConsumer<? super TRG, VAL> setter) {
      myGetter = getter;
      mySetter = setter;
    }

    @Override
    public void transferFromTo(SRC source, TRG target) {
      VAL sourceVal = myGetter.apply(source);
      // Null means the value is absent, so the target keeps whatever it already had.
      if (sourceVal != null) {
        mySetter.accept(target, sourceVal);
      }
    }
  }


  public static class CombiningArrayTransfer<SRC, TRG, VAL> implements ValueTransfer<SRC, TRG> {

    private final Function<? super SRC, VAL[]> mySourceGetter;
    private final Function<? super TRG, VAL[]> myTargetGetter;
    private final BiConsumer<? super TRG, VAL[]> mySetter;
    private final Class<? extends VAL> myValueClass;

    public CombiningArrayTransfer(Class<? extends VAL> valueClass,
                                  Function<? super SRC, VAL[]> sourceGetter,
                                  Function<? super TRG, VAL[]> targetGetter,
                                  BiConsumer<? super TRG, VAL[]> setter) {
      myValueClass = valueClass;
      mySourceGetter = sourceGetter;
      myTargetGetter = targetGetter;
      mySetter = setter;
    }

    @Override
    public void transferFromTo(SRC source, TRG target) {
      VAL[] sourceVal = mySourceGetter.apply(source);
      // A null or empty source array leaves the target untouched, unlike a replacing
      // NotNullTransfer, which would also set an empty array.
      if (sourceVal == null || sourceVal.length == 0) return;
      VAL[] targetVal = myTargetGetter.apply(target);
      VAL[] resultVal;
      // With nothing on the target, the source array instance itself is handed to the setter, not
      // a copy.
      if (targetVal == null || targetVal.length == 0) {
        resultVal = sourceVal;
      }
      else {
        // Source elements come first: source [a, b] and target [c] give [a, b, c].
        resultVal = combineArrays(myValueClass, sourceVal, targetVal);
      }
      mySetter.accept(target, resultVal);
    }

    static <VAL> VAL[] combineArrays(Class<? extends VAL> valueClass, VAL[] l, VAL[] r) {
      // Generic arrays can't be created directly, so Array.newInstance builds one with valueClass
      // as its component type for toArray to fill.
      IntFunction<VAL[]> arrayNew = size -> (VAL[])Array.newInstance(valueClass, size);
      return Stream.concat(Stream.of(l), Stream.of(r)).toArray(arrayNew);
    }
  }

  public static class CompositeTransfer<S, T> implements ValueTransfer<S, T> {

    /**
     * Insertion order is run order, which matters when two transfers write the same target
     * property: the later one wins.
     */
    private final List<ValueTransfer<S, T>> myValueTransfers = new LinkedList<>();

    public <V> void mapIfNotNull(Function<? super S, V> getter, BiConsumer<? super T, V> setter) {
      addValueTransfer(new NotNullTransfer<>(getter, setter));
    }

    public <V> void mergeArrays(boolean replaceNotCombine,
                                Class<? extends V> valueClass,
                                Function<? super S, V[]> sourceGetter,
                                Function<? super T, V[]> targetGetter,
                                BiConsumer<? super T, V[]> setter) {
      // Replacing reuses NotNullTransfer, so any non-null source array, even an empty one,
      // overwrites the target's; targetGetter and valueClass go unused in this mode.
      if (replaceNotCombine) {
        addValueTransfer(new NotNullTransfer<>(sourceGetter, setter));
      }
      else {
        addValueTransfer(new CombiningArrayTransfer<>(valueClass, sourceGetter, targetGetter, setter));
      }
    }

    @Override
    public void transferFromTo(S source, T target) {
      for (ValueTransfer<S, T> valueTransfer : myValueTransfers) {
        valueTransfer.transferFromTo(source, target);
      }
    }

    protected void addValueTransfer(ValueTransfer<S, T> valueTransfer) {
      myValueTransfers.add(valueTransfer);
    }

    /**
     * Number of transfers registered so far through mapIfNotNull, mergeArrays or addValueTransfer.
     */
    public int countValueTransfers() {
      return myValueTransfers.size();
    }
  }

  public static class ValuesMerge<PRI, SRC, TRG> {

    private final ValueTransfer<PRI, TRG> myPriorityTransfer;
    private final ValueTransfer<SRC, TRG> mySecondaryTransfer;

    public ValuesMerge(ValueTransfer<PRI, TRG> priorityTransfer,
                       ValueTransfer<SRC, TRG> secondaryTransfer) {
      mySecondaryTransfer = secondaryTransfer;
      myPriorityTransfer = priorityTransfer;
    }

    // secondary values go first so that priority values applied afterwards win
    TRG mergeWithPriority(PRI priorityArg,
                          SRC secondaryArg,
                          TRG targetArg) {
      mySecondaryTransfer.transferFromTo(secondaryArg,targetArg);
      // The priority source is optional, and a null one leaves the secondary result as the final
      // one; the secondary argument is passed on without a null check.
      if (priorityArg != null) {
        myPriorityTransfer.transferFromTo(priorityArg, targetArg);
      }
      // The same target instance that was passed in is returned, now holding both sets of values.
      return targetArg;
    }
  }
}
