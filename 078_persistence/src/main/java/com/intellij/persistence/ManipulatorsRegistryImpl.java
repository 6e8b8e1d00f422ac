/*
 * Maps element classes to manipulator factories and answers lookups by building every matching
 * manipulator, then merging them into one proxy through a DOM model merger. The constructor first
 * hands this registry to each extension, then installs PersistenceAction strategies. Void methods
 * run on every enabled implementation, boolean methods AND the results of the enabled ones, and
 * PersistenceAction children are merged again. getManipulator walks the element's filtered
 * implementations and collects manipulators of the requested type before merging them.
 */
package com.intellij.persistence;

import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.JavaMethod;
import com.intellij.util.xml.ModelMerger;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ManipulatorsRegistryImpl implements ManipulatorsRegistry {

    /**
     * Keys are target element classes; values are MyFactory instances, each building a manipulator
     * from an element assignable to its key.
     */
    private final MultiValuesMap<Class,Function> myManipulatorsMap = new MultiValuesMap<>();
    private final ModelMerger myModelMerger;

    public ManipulatorsRegistryImpl() {
        myModelMerger = DomService.getInstance().createModelMerger();
        // Each extension receives this registry while it is still being constructed, before any
        // merger strategy below has been added.
        for (Consumer<ManipulatorsRegistry> extension : EP_NAME.getExtensionList()) {
            extension.consume(this);
        }

        // Handles only void methods declared directly on PersistenceAction. Disabled
        // implementations are skipped, and the proxy call itself returns null.
        myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {

            public boolean accepts(final Method method) {
                return PersistenceAction.class.equals(method.getDeclaringClass()) && void.class.equals(method.getReturnType());
            }

            public Object invokeMethod(final JavaMethod method, final PersistenceAction proxy, final Object[] args, final List<? extends PersistenceAction> implementations)
                throws IllegalAccessException, InvocationTargetException {
                for (Object implementation : implementations) {
                    if (!((PersistenceAction)implementation).getPresentation().isEnabled()) continue;
                    method.invoke(implementation, args);
                }
                return null;
            }
        });
        // For boolean methods the merged result is the AND of the enabled implementations'
        // results, and stays true when none are enabled. A non-TRUE value such as false or null
        // makes it false, yet the remaining implementations are still invoked because invoke runs
        // before the AND.
        myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {
            public boolean accepts(final Method method) {
                return PersistenceAction.class.equals(method.getDeclaringClass()) && boolean.class.equals(method.getReturnType());
            }

            public Object invokeMethod(final JavaMethod method, final PersistenceAction proxy, final Object[] args, final List<? extends PersistenceAction> implementations)
                throws IllegalAccessException, InvocationTargetException {
                boolean result = true;
                for (Object implementation : implementations) {
                    if (!((PersistenceAction)implementation).getPresentation().isEnabled()) continue;
                    Object o =  method.invoke(implementation, args);
                    result = result && Boolean.TRUE.equals(o);
                }
                return result;
            }
        });
        // PersistenceAction child values are merged through the same merger, so nested actions
        // follow the same strategies.
        myModelMerger.addMergingStrategy(PersistenceAction.class, new ModelMerger.MergingStrategy<PersistenceAction>() {
            public PersistenceAction mergeChildren(final Class<PersistenceAction> type, final List<? extends PersistenceAction> implementations) {
                return myModelMerger.mergeModels(type, implementations);
            }
        });
    }

    /**
     * Manipulators are gathered in a set, so equal instances count once. When nothing matches, the
     * method returns null instead of an empty proxy.
     */
    public <N extends PersistenceManipulator> N getManipulator(final Object element, final Class<N> manipulatorClass) {
        final THashSet<N> manipulators = new THashSet<>();

        final List<Object> implementations = ModelMergerUtil.getFilteredImplementations(element);
        for (final Object v : implementations) {
            getManipulatorsInternal(v, manipulatorClass, manipulators);
        }
        return manipulators.isEmpty() ? null : myModelMerger.mergeModels(manipulatorClass, manipulators);
    }

    public <T> void registerManipulator(Class<? extends T> targetClass, final Class<? extends PersistenceManipulator<T>> manipulatorClass) {
        myManipulatorsMap.put(targetClass, new MyFactory<>(manipulatorClass));
    }

    public PersistenceAction getMergedPersistenceAction(final Collection<? extends PersistenceAction> actions) {
        return myModelMerger.mergeModels(PersistenceAction.class, actions);
    }

    /**
     * Creates a manipulator through the first entry of getConstructors(), which must accept the
     * element as its single argument.
     */
    private static class MyFactory<T> implements Function<T, PersistenceManipulator<T>> {

        private final Constructor<? extends PersistenceManipulator<T>> myConstructor;

        MyFactory(Class<? extends PersistenceManipulator<T>> clazz) {
            myConstructor = (Constructor<? extends PersistenceManipulator<T>>)clazz.getConstructors()[0];
        }

        public PersistenceManipulator<T> fun(T t) {
            try {
                return myConstructor.newInstance(t);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                ExceptionUtil.rethrowUnchecked(cause);
                assert false : cause;
                return null;
            } 
            catch (RuntimeException e) {
                throw e;
            }
            catch (Exception e) {
                assert false : e;
                return null;
            }
        }

        /**
         * Equality and hash use only the constructor, so two factories for the same manipulator
         * class are interchangeable as map values.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final MyFactory factory = (MyFactory)o;

            if (!myConstructor.equals(factory.myConstructor)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return myConstructor.hashCode();
        }
    }

    /**
     * Every map key the element's runtime class is assignable to contributes its factories. For
     * example, a factory registered for an interface runs for any element implementing it. Each
     * factory builds a fresh manipulator, which is kept only if its class is assignable to the
     * requested manipulator class.
     */
    private <T,V extends T> void getManipulatorsInternal(final Object element, Class<V> manipulatorClass, final Collection<T> manipulators) {
        Class thisClass = element.getClass();
        for (final Map.Entry<Class, Collection<Function>> entry : myManipulatorsMap.entrySet()) {
            if (ReflectionUtil.isAssignable(entry.getKey(), thisClass)) {
                for (Function<Object,PersistenceManipulator> factory : entry.getValue()) {
                    PersistenceManipulator<Object> manipulator = factory.fun(element);
                    if (ReflectionUtil.isAssignable(manipulatorClass, manipulator.getClass())) {
                        manipulators.add(manipulatorClass.cast(manipulator));
                    }

                }
            }
        }
    }
}
