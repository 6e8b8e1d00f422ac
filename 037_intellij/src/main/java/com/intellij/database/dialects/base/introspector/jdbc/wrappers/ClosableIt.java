package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.util.Factory;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * An iterator over what a metadata query gives, that is closed when done (its result set with it). Each value is made
 * by {@link #nextImpl()}: null ends it, {@link #skip()} passes over a row. {@link #map} and {@link #filter} change this
 * iterator itself (callers need not take the result). A failure while reading goes to the error sink and ends it.
 */
public abstract class ClosableIt<T> implements Iterator<T>, AutoCloseable {
  private static final Object SKIP = new Object();

  private final List<Function<Object, Object>> myMaps = new ArrayList<>();
  private Object myNext;
  private boolean myComputed;
  protected @Nullable PairConsumer<String, Throwable> myErrorSink;

  /** The next value; null at the end, {@link #skip()} to pass over one. */
  protected abstract T nextImpl();

  @SuppressWarnings("unchecked")
  protected final T skip() {
    return (T)SKIP;
  }

  public @NotNull ClosableIt<T> withErrorSink(@Nullable PairConsumer<String, Throwable> errorSink) {
    myErrorSink = errorSink;
    return this;
  }

  protected void onError(@Nullable String title, @NotNull Throwable e) {
    if (myErrorSink != null) myErrorSink.consume(title, e);
  }

  @Override
  public boolean hasNext() {
    while (!myComputed) {
      Object value = nextImpl();
      if (value == null) {
        myNext = null;
        myComputed = true;
        break;
      }
      if (value == SKIP) continue;
      for (Function<Object, Object> map : myMaps) {
        value = map.apply(value);
        if (value == SKIP) break;
      }
      if (value == SKIP || value == null) continue;
      myNext = value;
      myComputed = true;
    }
    return myNext != null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T next() {
    if (!hasNext()) throw new NoSuchElementException();
    T result = (T)myNext;
    myComputed = false;
    myNext = null;
    return result;
  }

  @Override
  public void close() {
  }

  @SuppressWarnings("unchecked")
  public <R> @NotNull ClosableIt<R> map(@NotNull Function<? super T, ? extends R> function) {
    myMaps.add(o -> function.apply((T)o));
    return (ClosableIt<R>)this;
  }

  @SuppressWarnings("unchecked")
  public @NotNull ClosableIt<T> filter(@NotNull Predicate<? super T> condition) {
    myMaps.add(o -> condition.test((T)o) ? o : SKIP);
    return this;
  }

  public static <T> @NotNull ClosableIt<T> empty() {
    return from(java.util.Collections.emptyIterator());
  }

  public static <T> @NotNull ClosableIt<T> from(@NotNull Iterator<? extends T> iterator) {
    return new ClosableIt<>() {
      @Override
      protected T nextImpl() {
        while (iterator.hasNext()) {
          T next = iterator.next();
          if (next != null) return next;
        }
        return null;
      }
    };
  }

  /** The head's values, then those of the iterator the factory makes when the head ends (none where it makes null). */
  public static <T> @NotNull ClosableIt<T> lazyAppend(@NotNull ClosableIt<T> head, @NotNull Factory<? extends ClosableIt<T>> tail) {
    return new Chain<>(head, tail, false, false);
  }

  /** The head's values, or, where the head has none, those of the iterator the factory makes. */
  public static <T> @NotNull ClosableIt<T> lazyAppendIfEmpty(@NotNull ClosableIt<T> head, @NotNull Factory<? extends ClosableIt<T>> tail) {
    return new Chain<>(head, tail, true, false);
  }

  /** The values of the iterators the factory makes one after another, until it makes null. */
  public static <T> @NotNull ClosableIt<T> generate(@NotNull Factory<? extends ClosableIt<T>> factory) {
    return new Chain<>(empty(), factory, false, true);
  }

  private static final class Chain<T> extends ClosableIt<T> {
    private ClosableIt<T> myCurrent;
    private final Factory<? extends ClosableIt<T>> myTail;
    private final boolean myOnlyIfEmpty;
    private final boolean myRepeat;
    private boolean myTailTaken;
    private boolean myHeadHadValues;

    Chain(ClosableIt<T> head, Factory<? extends ClosableIt<T>> tail, boolean onlyIfEmpty, boolean repeat) {
      myCurrent = head;
      myTail = tail;
      myOnlyIfEmpty = onlyIfEmpty;
      myRepeat = repeat;
    }

    @Override
    protected T nextImpl() {
      while (true) {
        if (myCurrent != null && myCurrent.hasNext()) {
          myHeadHadValues = true;
          return myCurrent.next();
        }
        if (myTailTaken && !myRepeat) return null;
        if (myOnlyIfEmpty && myHeadHadValues) return null;
        if (myCurrent != null) myCurrent.close();
        myTailTaken = true;
        myCurrent = myTail.create();
        if (myCurrent == null) return null;
      }
    }

    @Override
    public void close() {
      if (myCurrent != null) myCurrent.close();
    }
  }

  /** An iterator over the rows of a result set: each row's value is {@link #calcValue()}. */
  public abstract static class ResultSetDelegateIt<T> extends ClosableIt<T> {
    protected final ResultSetWrapper myRs;
    private @Nullable Boolean myRowRead;
    private @Nullable AutoCloseable myAlsoClose;

    /** {@code rowRead}: true where the result set stands on its first row already, false where it has none. */
    protected ResultSetDelegateIt(@NotNull ResultSetWrapper rs, boolean rowRead) {
      myRs = rs;
      myRowRead = rowRead;
    }

    /** {@code alsoClose}: what is closed with the result set (the statement that gave it), if anything. */
    public ResultSetDelegateIt(@Nullable RemoteResultSet rs, @Nullable AutoCloseable alsoClose) throws SQLException {
      myRs = new ResultSetWrapper(rs);
      myRowRead = rs == null ? Boolean.FALSE : null;
      myAlsoClose = alsoClose;
    }

    protected abstract T calcValue() throws SQLException;

    @Override
    protected T nextImpl() {
      try {
        if (myRowRead != null) {
          boolean read = myRowRead;
          myRowRead = null;
          if (!read) return null;
        }
        else if (!myRs.next()) {
          return null;
        }
        return calcValue();
      }
      catch (SQLException | RuntimeException e) {
        onError(null, e);
        return null;
      }
    }

    @Override
    public void close() {
      ResultSetWrapper.close(myRs);
      if (myAlsoClose != null) {
        try {
          myAlsoClose.close();
        }
        catch (Exception ignored) {
        }
      }
    }
  }

  /** The values of another iterator, each turned by {@link #calcValue(Object)}. */
  public abstract static class DelegateIt<S, T> extends ClosableIt<T> {
    protected final ClosableIt<S> myDelegate;

    public DelegateIt(@NotNull ClosableIt<S> delegate) {
      myDelegate = delegate;
    }

    protected abstract T calcValue(S cur);

    @Override
    protected T nextImpl() {
      while (myDelegate.hasNext()) {
        T value = calcValue(myDelegate.next());
        if (value != null) return value;
      }
      return null;
    }

    @Override
    public void close() {
      myDelegate.close();
    }
  }

  /**
   * The groups of consecutive rows that belong together (a key's columns, a table's columns): iterating gives each
   * group, and {@link #groupIt()} the rows of the current one.
   */
  public static class GroupingIt<G, T> extends ClosableIt<G> {
    private final ClosableIt<T> myItems;
    private final Function<? super T, ? extends G> myGroupOf;
    private final BiPredicate<? super G, ? super G> mySameGroup;
    private T myPeeked;
    private G myGroup;

    public GroupingIt(@NotNull ClosableIt<T> items,
                      @NotNull Function<? super T, ? extends G> groupOf,
                      @NotNull BiPredicate<? super G, ? super G> sameGroup) {
      myItems = items;
      myGroupOf = groupOf;
      mySameGroup = sameGroup;
    }

    private @Nullable T peek() {
      if (myPeeked == null && myItems.hasNext()) myPeeked = myItems.next();
      return myPeeked;
    }

    @Override
    protected G nextImpl() {
      // the rows of the group before that were not read are passed over
      while (myGroup != null && peek() != null && mySameGroup.test(myGroup, myGroupOf.apply(myPeeked))) {
        myPeeked = null;
      }
      T first = peek();
      myGroup = first == null ? null : myGroupOf.apply(first);
      return myGroup;
    }

    /** The rows of the current group. */
    public @NotNull Iterator<T> groupIt() {
      G group = myGroup;
      return new Iterator<>() {
        @Override
        public boolean hasNext() {
          return group != null && peek() != null && mySameGroup.test(group, myGroupOf.apply(myPeeked));
        }

        @Override
        public T next() {
          if (!hasNext()) throw new NoSuchElementException();
          T result = myPeeked;
          myPeeked = null;
          return result;
        }
      };
    }

    @Override
    public void close() {
      myItems.close();
    }
  }

  /** Closes what it guards on leaving a block, unless it was released (handed on) before. */
  public static final class AutoCloseableGuard<T extends AutoCloseable> implements AutoCloseable {
    private T myValue;

    private AutoCloseableGuard(T value) {
      myValue = value;
    }

    public static <T extends AutoCloseable> @NotNull AutoCloseableGuard<T> guarded(T value) {
      return new AutoCloseableGuard<>(value);
    }

    public T get() {
      return myValue;
    }

    public T release() {
      T value = myValue;
      myValue = null;
      return value;
    }

    @Override
    public void close() {
      T value = release();
      if (value == null) return;
      try {
        value.close();
      }
      catch (RuntimeException e) {
        throw e;
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
