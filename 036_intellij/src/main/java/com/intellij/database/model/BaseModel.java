/*
 * Maintains an in-memory tree of database objects in which each element keeps its children in
 * per-kind families, and a read-write lock guards the whole tree. Readers run under the read lock
 * through read. Changes run through modify: it takes the write lock, gathers the elements that the
 * modifier creates, changes or removes, then unlocks, passes the gathered sets to every listener
 * and flushes source deletions queued in the text storage. Elements report each change back to the
 * model through doingObjectCreate, doingObjectModify and doingObjectRemove, which also enforce
 * freezing. Family subclasses add lookup by name, position or object id on top of the lazily
 * allocated child list of BaseFamily.
 */
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModIdentifyingFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.script.CompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseModel implements BasicModModel {
  /**
   * Shared across all models so that each instance gets its own number for hashCode and toString.
   */
  private static final AtomicInteger ourModelCounter = new AtomicInteger(0);

  /**
   * incrementAndGet runs before the value is stored, so the first model gets 1, the next 2, and so
   * on.
   */
  private final int myModelInstanceNumber = ourModelCounter.incrementAndGet();
  /**
   * Every source-text call (save, load, versions, queued deletes, renames, write sessions) goes to
   * whichever storage is set here; it starts as BlackHoleTextStorage.INSTANCE until setTextStorage
   * replaces it.
   */
  private @NotNull ModelTextStorage myTextStorage = BlackHoleTextStorage.INSTANCE;

  private final @NotNull Logger log = Logger.getInstance(getClass());

  /**
   * These three sets are filled by the doingObject* callbacks while a modifier runs, and are
   * emptied both before the modifier starts and before the write lock is released.
   */
  private final THashSet<BaseElement<?>> myLastCreatedElements = new THashSet<>();
  private final THashSet<BaseElement<?>> myLastModifiedElements = new THashSet<>();
  private final THashSet<BaseElement<?>> myLastRemovedElements = new THashSet<>();

  /**
   * read takes the read lock and modify takes the write lock, so readers run together but never
   * alongside a modification.
   */
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * Holds the id of the thread that is running a modifier, or Long.MIN_VALUE when no modifier is
   * running; shouldCollectChanges treats any other value as "inside modify".
   */
  private volatile long myModificationThreadId = Long.MIN_VALUE;
  /**
   * Copy-on-write, so a listener may add or remove listeners while notifyListeners is iterating;
   * the loop keeps seeing the snapshot taken when it started.
   */
  private final CopyOnWriteArrayList<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();
  /**
   * When set, no changes are gathered, so listeners get no call for that modification.
   */
  private boolean myFastMode;
  /**
   * While true, every doingObject* callback throws, so any element change is refused before it
   * takes effect.
   */
  private boolean myFrozen;
  /**
   * While true, removed elements do not queue their source text for deletion; only preserveSources
   * sets it.
   */
  private boolean myPreserveSources;

  @Override
  public abstract @NotNull BasicModRoot getRoot();

  /**
   * Runs the reader under the read lock and releases the lock even when the reader throws. The
   * read lock of ReentrantReadWriteLock cannot be upgraded, so calling modify from inside a reader
   * on the same thread blocks forever.
   */
  @Override
  public <V> V read(final @NotNull ModelReader<? super BasicModel, V> reader) {
    final ReentrantReadWriteLock.ReadLock readLock = myLock.readLock();
    readLock.lock();
    try {
      return reader.perform(this);
    }
    finally {
      readLock.unlock();
    }
  }

  /**
   * Modifies the whole model starting at the root, with the model's current fast mode.
   */
  @Override
  public <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass, @NotNull ModelModifier<? super R> modifier) {
    modify(getRoot(), rootClass, modifier);
  }

  /**
   * Passes on the current fast mode, so a nested call inside a fast modification stays fast.
   */
  @Override
  public <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> clazz, @NotNull ModelModifier<? super M> modifier) {
    modify(element, clazz, myFastMode, modifier);
  }

  /**
   * Checks three preconditions before locking: the element has a model, this model contains it,
   * and it really is an instance of clazz. For example, passing an element as a class it does not
   * implement throws IllegalArgumentException and changes nothing.
   */
  public <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> clazz,
                                                           boolean fast,
                                                           @NotNull ModelModifier<? super M> modifier) {
    if (element.getModel() == null) throw new IllegalArgumentException("Orphan element (the element doesn't belong to any model)");
    if (!contains(element)) throw new IllegalArgumentException("Alien element (the element belong to another model)");

    final Class<? extends BasicElement> elementClass = element.getClass();
    if (!clazz.isAssignableFrom(elementClass)) {
      throw new IllegalArgumentException("Attempt to modify element of " + elementClass.getSimpleName() + " as an instance of " + clazz.getSimpleName());
    }

    // The isAssignableFrom check above guarantees that this cast matches the runtime class.
    @SuppressWarnings("unchecked") M modElement = (M)element;
    modify(modElement, fast, modifier);
  }

  /**
   * Times the wait for the lock and the modifier for trace logging. Listeners and the source flush
   * run in the finally block, so they also run when the modifier throws.
   */
  private <E extends BasicElement> void modify(@NotNull E element, final boolean fast, @NotNull ModelModifier<? super E> modifier) {
    final long time1 = System.currentTimeMillis();
    final ReentrantReadWriteLock.WriteLock writeLock = myLock.writeLock();
    writeLock.lock();
    final long time2 = System.currentTimeMillis();
    if (log.isTraceEnabled()) {
      log.trace("Model entered into modifying mode (lock delay was " + (time2 - time1) + " ms)");
    }

    // Saved so that the fast flag of an enclosing modification is restored afterwards.
    final boolean prevFast = myFastMode;

    try {
      myFastMode = fast;
      // Drops anything left in the sets so that only this modifier's changes are gathered.
      clearModifications();
      // From here until the finally block, shouldCollectChanges returns true unless fast mode is
      // on.
      myModificationThreadId = Thread.currentThread().getId();
      final long time3 = System.currentTimeMillis();
      modifier.perform(element);
      final long time4 = System.currentTimeMillis();
      // Only reached when the modifier returns normally; after an exception the raw sets are
      // passed on without this overlap pruning.
      compactListeners();
      if (log.isTraceEnabled()) {
        log.trace(String.format("Model was modified during %d ms, %d created, %d updated, %d removed ",
                                time4 - time3,
                                myLastCreatedElements.size(),
                                myLastModifiedElements.size(),
                                myLastRemovedElements.size()));
      }
    }
    finally {
      // Restores the outer fast mode before anything else in the cleanup.
      myFastMode = prevFast;
      // Reset before unlocking, so changes made by listeners outside the write section are not
      // gathered, because shouldCollectChanges needs this id.
      myModificationThreadId = Long.MIN_VALUE;
      // Copied and cleared under the lock, so the element sets do not keep dropped elements alive
      // between modifications and a modify on another thread cannot disturb what listeners get.
      final Set<BaseElement<?>> created = new HashSet<>(myLastCreatedElements);
      final Set<BaseElement<?>> modified = new HashSet<>(myLastModifiedElements);
      final Set<BaseElement<?>> removed = new HashSet<>(myLastRemovedElements);
      clearModifications();
      // Unlocked before notifying, so listeners run without the write lock and may read the model
      // or start their own modify.
      writeLock.unlock();
      final long time5 = System.currentTimeMillis();
      // Gets the copies made under the lock; the live sets are already empty at this point.
      notifyListeners(created, modified, removed);
      final long time6 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Listeners took " + (time6 - time5) + " ms");
      }

      final long time7 = System.currentTimeMillis();
      // Runs after listeners, so a listener can still load the source text of removed elements
      // before the queued deletes are flushed.
      removeDroppedSources();
      final long time8 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Dropping sources took " + (time8 - time7) + " ms");
      }
    }
  }

  /**
   * The frozen check comes first, so a frozen model throws before anything is recorded; otherwise
   * the creation is recorded only while changes are being gathered.
   */
  void doingObjectCreate(final @NotNull BaseElement<?> element) {
    doingAnyModification();
    if (shouldCollectChanges()) {
      myLastCreatedElements.add(element);
    }
  }

  /**
   * True only between the id being set in modify and its reset in the finally block, and only when
   * fast mode is off.
   */
  private boolean shouldCollectChanges() {
    return !myFastMode && myModificationThreadId != Long.MIN_VALUE;
  }

  void doingObjectModify(final @NotNull BaseElement<?> element) {
    doingAnyModification();
    if (shouldCollectChanges()) {
      myLastModifiedElements.add(element);
    }
  }

  /**
   * Also throws when the model is frozen, before the id reset or the delete queue is touched.
   */
  void doingObjectRemove(final @NotNull BaseElement<?> element) {
    doingAnyModification();
    // Long.MIN_VALUE is the "no id" value that the identifying families test for, so a removed
    // element no longer matches any real object id.
    if (element instanceof BasicModIdentifiedElement) ((BasicModIdentifiedElement)element).setObjectId(Long.MIN_VALUE);
    // Only source-aware elements and namespaces have text in the storage to drop, and
    // preserveSources can suppress the delete.
    if (!myPreserveSources && (element instanceof BasicSourceAware || element instanceof BasicNamespace)) {
      myTextStorage.queueDelete(element);
    }
    if (shouldCollectChanges()) {
      myLastRemovedElements.add(element);
    }
  }

  private void doingAnyModification() {
    if (myFrozen) throw new IllegalStateException("Model is frozen");
  }

  /**
   * Freezing blocks every later create, modify or remove callback until it is turned off again.
   */
  public void setFrozen(boolean frozen) {
    myFrozen = frozen;
  }

  /**
   * The same listener may be added twice; each added entry is called on every notification.
   */
  @Override
  public void addListener(@NotNull BasicModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeListener(@NotNull BasicModelListener listener) {
    myListeners.remove(listener);
  }

  /**
   * The storage decides how r is run inside its write session.
   */
  @Override
  public void writeSources(@NotNull Runnable r) {
    myTextStorage.writeSession(this, r);
  }

  /**
   * The order of the three removals decides which set an element ends up in: removal beats
   * creation and modification, and creation beats modification. For example, an element created
   * and then dropped in the same modifier is reported only as removed, and one created and then
   * renamed is reported only as created.
   */
  private void compactListeners() {
    myLastCreatedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastCreatedElements);
  }

  /**
   * Listeners are skipped when all three sets are empty; otherwise every listener gets the same
   * three views, in registration order.
   */
  private void notifyListeners(@NotNull Set<BaseElement<?>> created, @NotNull Set<BaseElement<?>> modified,
                               @NotNull Set<BaseElement<?>> removed) {
    if (!created.isEmpty() || !modified.isEmpty() || !removed.isEmpty()) {
      // The wrappers are views over the given sets, so a listener has to copy them to keep them
      // past its call.
      final Set<BasicElement> lastCreatedElements = Collections.unmodifiableSet(created);
      final Set<BasicElement> lastModifiedElements = Collections.unmodifiableSet(modified);
      final Set<BasicElement> lastRemovedElements = Collections.unmodifiableSet(removed);
      for (BasicModelListener listener : myListeners) {
        listener.modified(lastCreatedElements, lastModifiedElements, lastRemovedElements);
      }
    }
  }

  /**
   * Runs the deletions queued by doingObjectRemove during the modification.
   */
  private void removeDroppedSources() {
    myTextStorage.flushQueues();
  }

  private void clearModifications() {
    myLastCreatedElements.clear();
    myLastModifiedElements.clear();
    myLastRemovedElements.clear();
  }

  /**
   * Sets the flag for the duration of r and restores the previous value even if r throws, so
   * nested calls keep the outer setting.
   */
  public void preserveSources(Runnable r) {
    final boolean prev = myPreserveSources;
    myPreserveSources = true;
    try {
      r.run();
    }
    finally {
      myPreserveSources = prev;
    }
  }

  @Override
  public void saveSourceText(@NotNull BasicSourceAware object, @Nullable CompositeText sourceText) {
    myTextStorage.save(object, sourceText);
  }

  @Override
  public @Nullable CompositeText loadSourceText(@NotNull BasicSourceAware object) {
    return myTextStorage.load(object);
  }

  @Override
  public void setSchemaSourcesVersion(@NotNull BasicSchema schema, @Nullable Long version) {
    myTextStorage.setVersion(schema, version);
  }

  @Override
  public @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema schema) {
    return myTextStorage.getVersion(schema);
  }

  /**
   * Calls made afterwards, including the flush after each modify, go to the new storage.
   */
  @Override
  public void setTextStorage(@NotNull ModelTextStorage textStorage) {
    myTextStorage = textStorage;
  }

  /**
   * An element outside any model: it has no families and no children, getModel returns null, its
   * sync and outdated flags are constantly false and setting them is ignored, and drop throws.
   * BaseElement.isCow uses this class to tell a plain data delegate from a delegate that is
   * another element.
   */
  public static abstract class LightBaseElement implements BasicModElement, BasicNode {
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Such an element is not in any family, so there is nothing to drop it from.
     */
    @Override
    public void drop() {throw new UnsupportedOperationException("Light object");}

    @Override
    public @Nullable String getComment() {return null;}

    @Override
    public void resetSyncPending() {}

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {return JBIterable.empty();}

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {return JBIterable.empty();}

    @Override
    public @Nullable ModFamily<@NotNull ? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {return null;}

    @Override
    public void setSyncPending(boolean syncPending) {
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    @Override
    public void setOutdated(boolean outdated) {
    }

    @Override
    public boolean isOutdated() {
      return false;
    }

    @Override
    public boolean isDropped() {
      return false;
    }

    @Override
    public @Nullable BasicModModel getModel() {
      return null;
    }
  }

  /**
   * A model element whose property values live in a delegate D. The delegate is normally a fresh
   * data object, but substitute can point it at another element; the first modifying(true) after
   * that copies the values into a new data object, so writes never reach the shared element.
   */
  public static abstract class BaseElement<D extends BasicModElement> implements BasicModElement, BasicNode {
    /**
     * Holds either a data object from getMetaObject().newDataObject() or, after substitute,
     * another element with the same meta object.
     */
    protected D myDelegate;

    protected BaseElement(@Nullable D delegate) {
      myDelegate = delegate;
    }

    /** Whether any of its families holds an element. */
    public boolean hasChildren() {
      for (Family<?> family : getFamilies()) {
        if (!family.isEmpty()) return true;
      }
      return false;
    }

    @Override
    public abstract @NotNull BasicMetaObject<D> getMetaObject();

    @Override
    public abstract @NotNull BaseModel getModel();

    /**
     * Reports the change to the model first, which throws on a frozen model before the delegate is
     * copied. Pass false when the element's own data does not change, as families do when they add
     * or remove children.
     */
    protected void modifying(boolean delegate) {
      getModel().doingObjectModify(this);
      // copyProperties moves the current values from the shared delegate into the new data object,
      // so later writes change only this element.
      if (delegate && isCow()) {
        final D newDelegate = getMetaObject().newDataObject();
        BasicMetaUtils.copyProperties(myDelegate, newDelegate, false);
        myDelegate = newDelegate;
      }
    }

    @Override
    public abstract @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind);

    /**
     * Returns true whenever the delegate is not a light data object, that is, when it is another
     * element set by substitute.
     */
    public boolean isCow() {return !(myDelegate instanceof LightBaseElement);}

    /**
     * The assert only runs with assertions enabled; without them, an element that is not a
     * BaseElement fails with ClassCastException at the cast.
     */
    public void substitute(@NotNull BasicElement e, boolean recursive) {
      assert e instanceof BaseElement: "Only for hierarchical objects";
      substituteImpl((BaseElement) e, recursive);
    }

    /**
     * Leaves this element's own delegate alone and substitutes only its children, matching each
     * family to e's family of the same kind.
     */
    public void substituteChildren(@NotNull BasicElement e) {
      assert e instanceof BaseElement: "Only for hierarchical objects";
      for (ModFamily<?> family : getFamilies()) substituteFamily((BaseElement<?>)e, family);
    }

    /**
     * Finds the family in e with the same kind as f; requireNonNull throws when e has no family of
     * that kind.
     */
    private static @NotNull<D extends BasicModElement, E extends BaseElement<D>>
    BaseFamily<D, E> sameFamily(BasicModElement e, BaseFamily<D, E> f) {
      //noinspection unchecked
      return Objects.requireNonNull((BaseFamily<D, E>)((BasicModMixinElement)e).familyOf(f.getMetaObject().kind));
    }

    /**
     * Returns early when what is already the delegate; otherwise this element reads through to
     * what, and with recursive set its children are matched to what's children as well.
     */
    @SuppressWarnings("unchecked")
    protected void substituteImpl(final @NotNull BaseElement<D> what, boolean recursive) {
      assert what.getMetaObject() == getMetaObject(): "Wrong object";
      if (myDelegate == what) return;
      myDelegate = what.selfAsDelegate();
      if (recursive) {
        for (ModFamily<?> family : getFamilies()) substituteFamily(what, (BaseFamily)family);
      }
    }

    /**
     * Lets an element act as the delegate type; the unchecked cast relies on each element class
     * implementing its own D.
     */
    @SuppressWarnings("unchecked")
    D selfAsDelegate() { return (D)this; }

    /**
     * The raw cast lets a wildcard-typed family reach the generic overload below.
     */
    @SuppressWarnings("unchecked")
    private static void substituteFamily(@NotNull BaseElement<?> what, ModFamily<?> family) {
      substituteFamily(what, (BaseFamily)family);
    }

    /**
     * Pairs a family of this element with the same-kind family of what.
     */
    private static<D extends BasicModElement, E extends BaseElement<D>> void
    substituteFamily(@NotNull BaseElement<?> what, BaseFamily<D, E> family) {
      substituteFamilies(sameFamily(what, family), family);
    }

    /**
     * Makes where mirror what, kind by kind.
     */
    @SuppressWarnings("unchecked")
    private static<D extends BasicModElement, E extends BaseElement<D>> void
    substituteFamilies(@NotNull BaseFamily<D, E> what, @NotNull BaseFamily<D, E> where) {
      assert what.getMetaObject() == where.getMetaObject(): "Wrong object";
      // Equal sizes pair elements by iteration order, not by name, and substitute them
      // recursively. Different sizes clear where, which drops its elements and reports their
      // removal, and then recreate one element per element of what. For example, 3 children
      // against 2 gives 3 removals and 2 creations.
      if (where.size() == what.size()) {
        Iterator<E> fromIt = what.iterator();
        Iterator<E> toIt = where.iterator();
        while (fromIt.hasNext() && toIt.hasNext()) {
          toIt.next().substituteImpl(fromIt.next(), true);
        }
      }
      else {
        where.clear();
        // e itself is passed as the delegate of the new element, and substituteChildren then links
        // the grandchildren in the same way.
        for (final E e : what) where.createNewOne((D)e).substituteChildren(e);
      }
    }

    /**
     * Public drop also takes the element out of its parent family.
     */
    @Override
    public void drop() {
      internalDrop(true);
    }

    /**
     * Families call this with false when they take the element out of their own list themselves.
     */
    abstract void internalDrop(boolean removeFromParent);

    @Override
    public @Nullable String getComment() {
      return null;
    }

    /**
     * Clears the outdated flag as well as the sync-pending flag, which is how the createOrGet and
     * renew lookups mark an element as seen again.
     */
    @Override
    public void resetSyncPending() {
      setOutdated(false);
      setSyncPending(false);
    }
  }

  /**
   * A root that is not part of a model, with a fixed empty name and the same "ROOT" text as
   * BaseRoot.
   */
  public abstract static class LightBaseRoot extends LightBaseElement implements BasicModRoot {
    /**
     * Throws AssertionError, which does not depend on assertions being enabled, when the dbms maps
     * to a different meta model than this root's meta object.
     */
    protected @NotNull Dbms validateDbms(@NotNull Dbms dbms) {
      if (getMetaObject().getModel() != DbImplUtil.getMetaModel(dbms)) {
        throw new AssertionError(dbms.getName() + " does not match " + getMetaObject().getModel().dbms);
      }
      return dbms;
    }

    @Override
    public @NotNull String getName() {return DasUtil.NO_NAME;}

    /**
     * Computed on each call; only BaseRegularElement caches its display order.
     */
    @Override
    public @NotNull String getDisplayOrder() {return calculateDisplayOrder();}

    @Override
    public String toString() {
      return "ROOT";
    }
  }

  /**
   * The top element of a model: it has no parent, no schema and no sync-pending state, and it can
   * never be dropped.
   */
  public static abstract class BaseRoot<D extends BasicModRoot> extends BaseElement<D> implements BasicModRoot {
    /**
     * Calls getMetaObject from within the constructor, so a subclass's getMetaObject must not
     * depend on subclass fields, which are not yet initialized at this point.
     */
    protected BaseRoot() {
      super(null);
      myDelegate = getMetaObject().newDataObject();
    }

    protected BaseRoot(final @NotNull D delegate) {
      super(delegate);
    }

    @Override
    public @Nullable BaseElement<?> getParent() {return null;}

    @Override
    public @Nullable BasicSchema getSchema() {return null;}

    @Override
    public @NotNull String getName() {return DasUtil.NO_NAME;}

    @Override
    public @NotNull String getDisplayOrder() {return calculateDisplayOrder();}

    /**
     * Clearing is accepted and does nothing, but marking a root as sync pending throws.
     */
    @Override
    public void setSyncPending(boolean syncPending) {
      if (syncPending) throw new IllegalStateException("Cannot set the root element as sync pending");
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    /**
     * Final, so no root subclass can make itself droppable.
     */
    @Override
    public final void internalDrop(boolean removeFromParent) {
      throw new IllegalStateException("Cannot drop a root element");
    }

    @Override
    public boolean isDropped() {
      return false;
    }

    @Override
    public String toString() {
      return "ROOT";
    }
  }

  public abstract static class LightBaseRegularElement extends LightBaseElement {
    @Override
    public @Nullable Family<?> getParentFamily() {
      return null;
    }

    @Override
    public final @NotNull String getDisplayOrder() {return "\uFFFF";}

    @Override
    public String toString() {
      return identity(true) + ": " + getKind().name().toLowerCase(Locale.ROOT);
    }
  }

  /**
   * An element that lives in a parent family, takes its meta object from that family, and caches
   * its display order until the next modifying call.
   */
  public static abstract class BaseRegularElement<D extends BasicModElement> extends BaseElement<D> {
    protected final @NotNull BaseFamily<D, ? extends BaseElement<D>> myParentFamily;
    /**
     * Transient runtime state; the display order stays null until it is first requested.
     */
    private transient @Nullable String myDisplayOrder = null;
    private transient boolean myDropped = false;
    private transient boolean mySyncPending = false;

    public BaseRegularElement(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily) {
      this(parentFamily, null);
    }

    /**
     * myParentFamily is assigned before newDataObject is called because getMetaObject reads it.
     */
    public BaseRegularElement(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily, final @Nullable D delegate) {
      super(delegate);
      myParentFamily = parentFamily;
      myDelegate = delegate != null ? delegate : getMetaObject().newDataObject();
    }

    @Override
    public @NotNull BaseFamily<D, ? extends BaseElement<D>> getParentFamily() {return myParentFamily;}

    @Override
    public @NotNull BasicMetaObject<D> getMetaObject() { return getParentFamily().getMetaObject(); }

    /**
     * Invalidates the cached order because the change may alter what calculateDisplayOrder
     * returns.
     */
    @Override
    protected void modifying(boolean delegate) {
      super.modifying(delegate);
      myDisplayOrder = null;
    }

    @Override
    public final @NotNull String getDisplayOrder() {
      // Reads the field once into a local, so a concurrent reset to null between the test and the
      // return cannot make this method return null.
      final String cached = myDisplayOrder;
      return cached != null ? cached : (myDisplayOrder = calculateDisplayOrder());
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      this.mySyncPending = syncPending;
    }

    @Override
    public boolean isSyncPending() {
      return mySyncPending;
    }

    /**
     * Reports the removal first, so a frozen model throws before any child is touched, then drops
     * the children and finally marks this element as dropped.
     */
    @Override
    public final void internalDrop(boolean removeFromParent) {
      getModel().doingObjectRemove(this);
      BasicModMixinElement.dropChildren(this);
      if (removeFromParent) {
        // The family's remove calls internalDrop(false) on this element, so the removal callback
        // runs a second time and the owner is reported as modified; the removed set still holds
        // the element only once.
        getParentFamily().remove(e -> e == this);
      }
      myDropped = true;
    }

    @Override
    public boolean isDropped() {
      return myDropped;
    }

    @Override
    public String toString() {
      return identity(true)+": "+StringUtil.toLowerCase(getKind().name());
    }
  }

  /**
   * A light named element that keeps its four boolean properties as bits of a short: 1 surrogate,
   * 2 scripted, 4 quoted, 8 outdated.
   */
  public abstract static class LightBaseRegularNamedElement extends LightBaseRegularElement implements BasicModNamedElement {
    /**
     * Starts as the NO_NAME constant itself, so the identity checks against ModelConsts.NO_NAME in
     * renewAt and renew match it.
     */
    private @NotNull String myName = ModelConsts.NO_NAME;
    /**
     * For example, a name that is quoted and outdated gives 4 | 8 = 12.
     */
    private short myFlags = 0;

    @Override
    public @NotNull String getName() {return myName;}

    /**
     * Routed through deduplicate so that NO_NAME keeps its identity.
     */
    @Override
    public void setName(@NotNull String name) {
      myName = BaseModel.deduplicate(name);
    }

    @Override
    public boolean isNameSurrogate() {
      return getFlag((short)1);
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      setFlagProperty((short)1, nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return getFlag((short)2);
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      setFlagProperty((short)2, nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return getFlag((short)4);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      setFlagProperty((short)4, nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return getFlag((short)8);
    }

    @Override
    public void setOutdated(boolean outdated) {
      setFlagProperty((short)8, outdated);
    }

    private void setFlagProperty(final short flag, final boolean value) {
      setFlag(flag, value);

    }

    private boolean getFlag(short flag) {
      return (myFlags & flag) != 0;
    }

    /**
     * Setting ORs the bit in, and clearing ANDs with its complement; for example, clearing quoted
     * from 12 gives 12 & ~4 = 8.
     */
    private void setFlag(short flag, boolean b) {
      if (b) {
        myFlags |= flag;
      }
      else {
        myFlags &= ~flag;
      }
    }

    /**
     * The comment is discarded, and getComment above still returns null.
     */
    @Override
    public void setComment(@Nullable String comment) {

    }
  }

  /**
   * A named element inside a family; setComment is a no-op here too.
   */
  public abstract static class BaseRegularNamedElement<D extends BasicModNamedElement>
    extends BaseRegularElement<D>
    implements BasicModNamedElement {

    public BaseRegularNamedElement(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily) {
      super(parentFamily);
    }

    public BaseRegularNamedElement(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily, final @Nullable D delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public void setComment(@Nullable String comment) {

    }
  }

  /**
   * Holds the children of one kind under owner and creates them through a factory. An empty family
   * keeps myElements null, and every reader treats null as empty. Each method reads the volatile
   * field once into a local, so a concurrent clear that sets it to null does not disturb a call
   * that is already running.
   */
  public static class BaseFamily<D extends BasicModElement, E extends BaseElement<D>>
    implements ModFamily<E> {

    public final @NotNull BaseElement<?> owner;
    /**
     * Becomes a CopyOnWriteArrayList in createNewOne, or a singletonList in the singleton family,
     * and returns to null when the last element leaves.
     */
    protected volatile @Nullable List<E> myElements = null;

    private final BasicMetaObject<D> myMeta;
    /**
     * Gets this family and the delegate, where a null delegate means the element makes a fresh
     * data object.
     */
    private final BiFunction<BaseFamily<D, E>, D, E> myFactory;

    /**
     * Resolves the meta object as the child of the owner's meta object with this kind, and throws
     * NullPointerException when there is no such child.
     */
    public BaseFamily(@NotNull BaseElement<?> owner,
                      @NotNull ObjectKind kind,
                      @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      this(owner, Objects.requireNonNull(BasicMetaUtils.findChild(owner.getMetaObject(), kind)), factory);
    }

    public BaseFamily(@NotNull BaseElement<?> owner, @NotNull BasicMetaObject<D> meta, @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      this.owner = owner;
      myMeta = meta;
      myFactory = factory;
    }

    @Override
    public @NotNull BasicMetaObject<D> getMetaObject() { return myMeta; }

    /**
     * Together with markChildrenAsSyncPending this gives a mark-and-sweep: marking flags each
     * child, the createOrGet, renew and renewAt lookups clear the flag on elements they find, and
     * this removes the ones still flagged.
     */
    @SuppressWarnings("RedundantCast")
    @Override
    public void removeSyncPendingChildren() {
      remove(BasicModMixinElement::isSyncPending);
    }

    /**
     * Each child gets the flag; a root child would throw, but roots are never regular family
     * members.
     */
    @Override
    public void markChildrenAsSyncPending() {
      for (E e : this) {
        e.setSyncPending(true);
      }
    }

    protected @NotNull E instantiate(final @Nullable D delegate) {
      return myFactory.apply(this, delegate);
    }

    @Override
    public @NotNull E createNewOne() {
      return createNewOne(null);
    }

    /**
     * The owner is reported modified before anything changes, so a frozen model throws before
     * instantiation; the new element is reported as created only after it is in the list.
     */
    public @NotNull E createNewOne(final @Nullable D delegate) {
      final BaseModel model = owner.getModel();
      owner.modifying(false);
      final E newOne = instantiate(delegate);
      //noinspection ConstantConditions
      if (myElements == null) myElements = new CopyOnWriteArrayList<>();
      myElements.add(newOne);
      model.doingObjectCreate(newOne);
      return newOne;
    }

    @Override
    public @NotNull BasicModModel getModel() { return owner.getModel(); }

    /**
     * Throws rather than returning null when there are no elements, and last behaves the same.
     */
    @Override
    public @NotNull E first() {
      final List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) throw new IllegalStateException("Family is empty");
      return elements.get(0);
    }

    @Override
    public @NotNull E last() {
      final List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) throw new IllegalStateException("Family is empty");
      return elements.get(elements.size() - 1);
    }

    /**
     * Uses the list's equals-based indexOf, and returns -1 for null, for an empty family, and for
     * an element that is absent.
     */
    @Override
    public int indexOf(@Nullable BasicElement element) {
      if (element == null) return -1;
      final List<E> elements = myElements;
      if (elements == null) return -1;
      return elements.indexOf(element);
    }

    @Override
    public boolean hasChildren() {
      final List<E> elements = myElements;
      return elements != null && !elements.isEmpty();
    }

    @Override
    public boolean isEmpty() {
      final List<E> elements = myElements;
      return elements == null || elements.isEmpty();
    }

    @Override
    public int size() {
      final List<E> elements = myElements;
      return elements != null? elements.size() : 0;
    }

    /**
     * Returns the first element in list order that matches, or null.
     */
    @Override
    public @Nullable E find(@NotNull Predicate<? super E> predicate) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      for (E element : elements) {
        if (predicate.test(element)) {
          return element;
        }
      }
      return null;
    }

    @Override
    public Iterator<E> iterator() {
      final List<E> elements = myElements;
      return elements != null? elements.iterator() : Collections.emptyListIterator();
    }

    /**
     * Reports the owner as modified once, on the first match only, and when nothing matches no
     * modification is reported at all.
     */
    @Override
    public void remove(@NotNull Predicate<? super E> condition) {
      final List<E> elements = myElements;
      if (elements == null) return;
      final int n = elements.size();
      boolean modificationSent = false;

      // Walking backwards keeps the indices still to be visited valid after remove(i).
      for (int i = n - 1; i >= 0; i--) {
        E e = elements.get(i);
        if (condition.test(e)) {
          if (!modificationSent) {
            modificationSent = true;
            owner.modifying(false);
          }

          e.internalDrop(false);
          // With fewer than two elements the field is reset to null instead of removing from the
          // list, which also means a singleton family's immutable singletonList is never changed
          // in place. For example, when both of two elements match, index 1 is removed and index 0
          // then resets the field.
          if (elements.size() >= 2) {
            elements.remove(i);
          }
          else {
            myElements = null;
          }
        }
      }

      // Returns an empty list to the null form that the other methods expect.
      if (elements.isEmpty()) {
        myElements = null;
      }
    }

    /**
     * Lists of fewer than two elements are left alone and are not reported as changes.
     */
    @Override
    public void sort() {
      final List<E> elements = myElements;
      if (elements == null || elements.size() < 2) return;
      owner.modifying(false);
      // The owner has already been reported modified when this throws for an unexpected list type.
      if (!(elements instanceof ArrayList) && !(elements instanceof CopyOnWriteArrayList)) {
        throw new IllegalStateException("Unknown how to reorder elements inside a " + elements.getClass().getSimpleName());
      }
      final Comparator<? super E> comparator = getElementsComparator();
      //noinspection unchecked
      elements.sort(comparator);
    }

    /**
     * Subclasses can override this to sort by something other than display order.
     */
    protected Comparator<? super E> getElementsComparator() {return ModelUtil.DISPLAY_ORDER_COMPARATOR;}

    /**
     * Detaches the list before dropping, so drops that pass false for removeFromParent need no
     * list changes, and readers immediately see an empty family.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void clear() {
      final List<E> elements = myElements;
      if (elements == null) return;
      owner.modifying(false);
      // Reset after the owner's modifying call, so a frozen model leaves the family untouched.
      myElements = null;
      // Drops elements from last to first, matching the order used by remove.
      for (int i = elements.size()-1; i >= 0; i--) {
        final E e = elements.get(i);
        e.internalDrop(false);
      }
    }

    /**
     * The display name is the code of the family's object kind.
     */
    @Override
    public @NotNull String getDisplayName() {
      return myMeta.kind.code();
    }
  }

  /**
   * A family with at most one element.
   */
  public static class BaseSingletonFamily<D extends BasicModElement, E extends BaseElement<D>>
    extends BaseFamily<D, E>
    implements ModSingletonFamily<E> {

    public BaseSingletonFamily(@NotNull BaseElement<?> owner,
                               @NotNull ObjectKind kind,
                               @NotNull BiFunction<BaseFamily<D, E>, D, E> factory)
    {
      super(owner, kind, factory);
    }

    /**
     * Returns null when empty; otherwise the list is a singletonList, so index 0 exists.
     */
    @Override
    public @Nullable E get() {
      final List<E> elements = myElements;
      return elements != null? elements.get(0) : null;
    }

    /**
     * Like the base version, this reports the new element through doingObjectCreate, so creations
     * in a singleton family are passed to listeners.
     */
    @Override
    public @NotNull E createNewOne(@Nullable D delegate) {
      owner.modifying(false);
      // The precondition is that the family is empty, which createOrGet checks; the assert only
      // runs with assertions enabled.
      assert myElements == null;

      E newOne = instantiate(delegate);
      // An immutable list, which BaseFamily.remove handles through its fewer-than-two branch.
      myElements = Collections.singletonList(newOne);
      owner.getModel().doingObjectCreate(newOne);
      return newOne;
    }

    /**
     * Unlike the named lookups, this does not reset sync pending on an element that already
     * exists.
     */
    @Override
    public @NotNull E createOrGet() {
      if (isEmpty()) {
        return createNewOne();
      }
      else {
        return first();
      }
    }

    /**
     * With one element there is nothing to order, and no modification is reported.
     */
    @Override
    public void sort() { }
  }

  /**
   * Looks up named elements by name.
   */
  public static class BaseNamingFamily<D extends BasicModNamedElement,
                                                      E extends BaseElement<D> & BasicModNamedElement>
    extends BaseFamily<D, E>
    implements ModNamingFamily<E> {

    public BaseNamingFamily(@NotNull BaseElement<?> owner, @NotNull ObjectKind kind, @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      super(owner, kind, factory);
    }

    /**
     * A found element has its sync-pending flag cleared, and a missing one is created and then
     * named.
     */
    @Override
    public E createOrGet(final @NotNull String name) {
      E element = get(name);
      if (element == null) {
        element = createNewOne();
        element.setName(name);
      }
      else {
        element.resetSyncPending();
      }
      return element;
    }

    @Override
    public @Nullable E get(@NotNull String name) {
      return get(name, true);
    }

    /**
     * Scans in list order and returns the first match; the case-insensitive variant uses
     * String.equalsIgnoreCase.
     */
    @Override
    public @Nullable E get(@NotNull String name, boolean caseSensitive) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      for (E element : elements) {
        boolean matched = caseSensitive ? element.getName().equals(name) : element.getName().equalsIgnoreCase(name) ;
        if (matched) return element;
      }
      return null;
    }
  }

  /**
   * Matches arranged, named elements by position and name.
   */
  public static class BasePositioningNamingFamily<D extends BasicModArrangedElement & BasicModNamedElement,
                                                                 E extends BaseElement<D> & BasicModArrangedElement & BasicModNamedElement>
    extends BaseNamingFamily<D, E>
    implements ModPositioningNamingFamily<E>,
               BasePositioningFamilyMixin<D, E> {


    public BasePositioningNamingFamily(@NotNull BaseElement<?> owner,
                                       @NotNull ObjectKind kind,
                                       @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      super(owner, kind, factory);
    }

    /**
     * Tries, in order: the same position and name; an unnamed element at that position, which gets
     * the name; an element at position 0 with that name, which gets the position; and finally a
     * new element. For example, renewAt(3, "id") moves an "id" found at position 0 to 3.
     */
    @Override
    public E renewAt(final short position, @NotNull String name) {
      List<E> elements = myElements;
      E e = findFirst(elements, x -> x.getPosition() == position && x.getName().equals(name));
      if (e != null) {
        e.resetSyncPending();
        return e;
      }

      // Compares by identity with the NO_NAME constant, which deduplicate preserves.
      e = findFirst(elements, x -> x.getPosition() == position && x.getName() == ModelConsts.NO_NAME);
      if (e != null) {
        e.setName(name);
        e.resetSyncPending();
        return e;
      }

      // A request for an unnamed element at a nonzero position skips the position-0 step, so an
      // unrelated unnamed element at position 0 is not moved.
      if (position != 0 && name.equals(ModelConsts.NO_NAME)) {
        // do not try to find the element to update
      }
      else {
        // findFirst returns null for an empty family, so each step falls through to creation.
        e = findFirst(elements, x -> x.getPosition() == 0 && x.getName().equals(name));
        if (e != null) {
          e.setPosition(position);
          e.resetSyncPending();
          return e;
        }
      }

      // A created element keeps its initial sync-pending state, because only elements found by a
      // lookup are reset.
      e = createNewOne();
      e.setPosition(position);
      e.setName(name);
      return e;
    }
  }

  /**
   * Matches arranged elements by position only, through the mixin below.
   */
  public static class BasePositioningFamily<D extends BasicModArrangedElement,
                                                             E extends BaseElement<D> & BasicModArrangedElement>
    extends BaseFamily<D, E>
    implements BasePositioningFamilyMixin<D, E> {

    public BasePositioningFamily(@NotNull BaseElement<?> owner,
                                 @NotNull ObjectKind kind,
                                 @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      super(owner, kind, factory);
    }
  }

  /**
   * Reads myElements through a raw cast to BaseFamily, so only BaseFamily subclasses can implement
   * it.
   */
  private interface BasePositioningFamilyMixin<D extends BasicModArrangedElement,
                                                              E extends BaseElement<D> & BasicModArrangedElement>
    extends ModPositioningFamily<E> {
    /**
     * Returns the first element at the position with its sync-pending flag cleared; otherwise it
     * creates one and sets the position.
     */
    @Override
    default E createOrGetAt(short position) {
      List<E> elements = ((BaseFamily)this).myElements;
      // With no list yet, the family ends up holding a fresh list that contains only the new
      // element.
      if (elements == null) {
        //noinspection unchecked
        E element = (E)createNewOne();
        element.setPosition(position);
        List<E> newElements = new CopyOnWriteArrayList<>();
        newElements.add(element);
        ((BaseFamily)this).myElements = newElements;
        return element;
      }
      else {
        // Scans in list order, so among elements sharing a position the first one wins.
        for (E element : elements) {
          if (element.getPosition() == position) {
            element.resetSyncPending();
            return element;
          }
        }
      }
      //noinspection unchecked
      E element = (E)createNewOne();
      element.setPosition(position);
      return element;
    }

    /**
     * Returns null both for an empty family and for a missing position.
     */
    @Override
    default @Nullable E getByNaturalPosition(short position) {
      List<E> elements = ((BaseFamily)this).myElements;
      return findFirst(elements, e -> e.getPosition() == position);
    }
  }

  /**
   * Matches named elements by object id first and by name second.
   */
  public static class BaseNamingIdentifyingFamily<D extends BasicModNamedElement & BasicModIdentifiedElement,
                                                              E extends BaseElement<D> & BasicModNamedElement & BasicModIdentifiedElement>
    extends BaseNamingFamily<D, E>
    implements ModNamingIdentifyingFamily<E> {

    public BaseNamingIdentifyingFamily(@NotNull BaseElement<?> owner,
                                       @NotNull ObjectKind kind,
                                       @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      super(owner, kind, factory);
    }

    /**
     * Uses a rename handler that does nothing.
     */
    @Override
    public @NotNull E renew(long objectId, @NotNull String name) {
      return renew(objectId, name, (s, s2) -> {});
    }

    /**
     * Tries, in order: the object id, when one is given; an element with no id and the same name,
     * which gets the id; and finally a new element with both. For example, renew(42, "users") with
     * no element 42 but an unidentified "users" gives that element id 42.
     */
    @Override
    public @NotNull E renew(long objectId, @NotNull String name, @NotNull BiConsumer<String, String> renameHandler) {
      // Long.MIN_VALUE means no id, so lookup by id is skipped.
      if (objectId != Long.MIN_VALUE) {
        E e = getByObjectId(objectId);
        if (e != null) {
          String oldName = e.getName();
          e.setName(name);
          e.resetSyncPending();
          // Names are read back from the element, and the handler runs only when the old and new
          // values differ.
          String newName = e.getName();
          if (!Objects.equals(oldName, newName)) renameHandler.accept(oldName, newName);
          return e;
        }
      }

      List<E> elements = myElements;
      // Skipped for the NO_NAME constant by identity, so unnamed elements are never matched by
      // name.
      if (elements != null && name != ModelConsts.NO_NAME) {
        for (E e : elements) {
          if (e.getObjectId() == Long.MIN_VALUE && e.getName().equals(name)) {
            e.setObjectId(objectId);
            e.resetSyncPending();
            return e;
          }
        }
      }

      // The new element gets the id before the name and keeps its initial sync-pending state.
      E e = createNewOne();
      e.setObjectId(objectId);
      e.setName(name);
      return e;
    }

    /**
     * Shares its lookup code with BaseIdentifyingFamily through the static helpers there.
     */
    @Override
    public @NotNull E createOrGet(long objectId) {
      return BaseIdentifyingFamily.createOrGetImpl(objectId, this);
    }

    @Override
    public @Nullable E getByObjectId(long objectId) {
      return BaseIdentifyingFamily.getByObjectIdImpl(objectId, this);
    }
  }

  public static class BaseIdentifyingFamily<D extends BasicModIdentifiedElement,
                                                         E extends BaseElement<D> & BasicModIdentifiedElement>
    extends BaseFamily<D, E>
    implements ModIdentifyingFamily<E> {

    public BaseIdentifyingFamily(@NotNull BaseElement<?> owner,
                                 @NotNull ObjectKind kind,
                                 @NotNull BiFunction<BaseFamily<D, E>, D, E> factory) {
      super(owner, kind, factory);
    }

    @Override
    public @NotNull E createOrGet(long objectId) {
      return createOrGetImpl(objectId, this);
    }

    @Override
    public @Nullable E getByObjectId(long objectId) {
      return getByObjectIdImpl(objectId, this);
    }

    /**
     * Uses the id lookup; a found element has its sync-pending flag cleared, and a missing one is
     * created with the id.
     */
    static <E extends BaseElement<?> & BasicModIdentifiedElement> @NotNull E createOrGetImpl(long objectId, ModIdentifyingFamily<E> f) {
      E element = f.getByObjectId(objectId);
      if (element == null) {
        element = f.createNewOne();
        element.setObjectId(objectId);
      }
      else {
        ((BaseElement<?>)element).resetSyncPending();
      }
      return element;
    }

    /**
     * Scans in list order, returns the first element with a matching id, and returns null for an
     * empty family.
     */
    static <E extends BaseElement<?> & BasicModIdentifiedElement> @Nullable E getByObjectIdImpl(long objectId, BaseFamily<?,E> f) {
      final List<E> elements = f.myElements;
      if (elements == null) return null;
      for (E element : elements) {
        if (element.getObjectId() == objectId) {
          return element;
        }
      }
      return null;
    }

  }

  /**
   * Returns the current storage, the default one unless setTextStorage replaced it.
   */
  @Override
  public @NotNull ModelTextStorage getTextStorage() {
    return myTextStorage;
  }

  /**
   * An empty old name is ignored; any other rename is passed to the storage.
   */
  public void handleRename(@NotNull BaseElement<?> e, @NotNull String oldName) {
    if (oldName.isEmpty()) return;
    getTextStorage().handleRename(e, oldName);
  }

  /**
   * Returns the NO_NAME constant itself, so identity checks against it keep matching, and passes
   * every other name to DbUtil.intern.
   */
  static @NotNull String deduplicate(@NotNull String str) {
    return str == ModelConsts.NO_NAME ? ModelConsts.NO_NAME : DbUtil.intern(str);
  }

  /**
   * Returns null for a null iterable and when nothing matches, so a result of null cannot be told
   * apart from a matched null item.
   */
  @Nullable
  @Contract(value = "null,_ -> null", pure = true)
  protected static <X> X findFirst(@Nullable Iterable<X> items, @NotNull Predicate<X> predicate) {
    if (items != null)
      for (X item : items) if (predicate.test(item)) return item;
    return null;
  }

  /**
   * Gives the same result as Objects.equals.
   */
  protected static boolean eq(final @Nullable Object value1, final @Nullable Object value2) {
    if (value1 == value2) return true; // identical or both nulls
    if (value1 == null || value2 == null) return false; // one is null but the other is not
    return value1.equals(value2); // both are not null
  }

  /**
   * Overloads are chosen by static type, so SequenceIdentity values typed as Object go to the
   * general eq instead of this one.
   */
  protected static boolean eq(@Nullable SequenceIdentity value1, final @Nullable SequenceIdentity value2) {
    if (value1 == value2) return true; // identical or both nulls
    if (value1 == null || value2 == null) return false; // one is null but the other is not
    return ((SequenceIdentity)value1).equalsIgnoreNext(value2); // both are not null
  }

  /**
   * Instance numbers differ between models, which fits the identity equality inherited from
   * Object.
   */
  @Override
  public int hashCode() {
    return myModelInstanceNumber;
  }

  /**
   * For example, the third model created prints its dbms name followed by "model [instance 3]".
   */
  @Override
  public String toString() {
    return String.format("%s model [instance %d]", getDbms().getName(), myModelInstanceNumber);
  }

  /**
   * A family with no elements that satisfies each family interface: queries return empty answers,
   * clearing and removing do nothing, and every method that must create or return an element
   * throws UnsupportedOperationException.
   */
  public static class NullFamily<T extends BasicModNamedElement & BasicModArrangedElement & BasicModIdentifiedElement>
    implements ModPositioningNamingFamily<T>, ModNamingIdentifyingFamily<T>, ModSingletonFamily<T> {

    /**
     * A single shared raw instance that callers cast to the element type they need.
     */
    public static final NullFamily INSTANCE = new NullFamily();

    @Override
    public void markChildrenAsSyncPending() { }

    @Override
    public void removeSyncPendingChildren() { }

    @Override
    public @NotNull BasicModModel getModel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T first() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T last() {
      throw new UnsupportedOperationException();
    }

    @Override
    public int indexOf(@Nullable BasicElement element) {
      return -1;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      // Holds nothing, so it always reports itself empty.
      return true;
    }

    @Override
    public int size() {
      return 0;
    }

    @Override
    public @NotNull BasicMetaObject<T> getMetaObject() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T createNewOne() {
      throw new UnsupportedOperationException();
    }

    /**
     * There is never anything to remove, so the condition is not evaluated.
     */
    @Override
    public void remove(@NotNull Predicate condition) {

    }

    @Override
    public void sort() { }

    @Override
    public void clear() {

    }

    @Override
    public @NotNull Iterator<T> iterator() {
      return JBIterable.<T>empty().iterator();
    }

    @Override
    public @NotNull String getDisplayName() {
      return "null-family";
    }

    @Override
    public T renewAt(short position, @NotNull String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public T createOrGet(@NotNull String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public T createOrGetAt(short position) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @Nullable T get() {
      return null;
    }

    @Override
    public @NotNull T createOrGet() {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T renew(long objectId, @Nullable String name) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T renew(long objectId, @Nullable String name, BiConsumer<String, String> renameHandler) {
      throw new UnsupportedOperationException();
    }

    @Override
    public @NotNull T createOrGet(long objectId) {
      throw new UnsupportedOperationException();
    }
  }
}
