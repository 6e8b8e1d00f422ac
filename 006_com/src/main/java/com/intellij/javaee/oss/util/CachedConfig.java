package com.intellij.javaee.oss.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * What a server's configuration files say, read once per key (server home, server name, VM options...) and read again when
 * the files' stamp changes: the subclass gives the stamp of the files it reads and reads them in {@link #update}.
 */
public abstract class CachedConfig<T> {
  private static final Logger LOG = Logger.getInstance(CachedConfig.class);

  private boolean myUpdated;
  private long myStamp;

  /** The stamp of the files the configuration is read from; a change makes it read again. */
  protected abstract long getStamp(T data);

  /** Reads the configuration from the files. */
  protected abstract void update(T data);

  /** A file's stamp: its last modification, 0 where it is missing. */
  protected static long getStamp(@Nullable File file) {
    return file == null ? 0 : file.lastModified();
  }

  /**
   * The configuration cached under the data's key, made by the factory where there is none yet and read again where its
   * stamp has changed; null where reading it failed.
   */
  @Nullable
  public static <T, C extends CachedConfig<? super T>> C get(@NotNull Map<Key, C> cache, @NotNull Factory<T, ? extends C> factory, T data) {
    Key key = factory.createKey(data);
    synchronized (cache) {
      C config = cache.get(key);
      if (config == null) {
        config = factory.createConfig(data);
        cache.put(key, config);
      }
      try {
        CachedConfig<? super T> base = config;
        long stamp = base.getStamp(data);
        if (!base.myUpdated || stamp != base.myStamp) {
          base.update(data);
          base.myStamp = stamp;
          base.myUpdated = true;
        }
        return config;
      }
      catch (RuntimeException e) {
        LOG.info(e);
        cache.remove(key);
        return null;
      }
    }
  }

  /** Makes the cache key of some data and a new configuration for it. */
  public interface Factory<T, C extends CachedConfig<? super T>> {
    @NotNull
    Key createKey(T data);

    @NotNull
    C createConfig(T data);
  }

  /** A cache key: the strings the configuration depends on. */
  public static class Key {
    private final String[] myParts;

    public Key(String... parts) {
      myParts = parts.clone();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Key && Arrays.equals(myParts, ((Key)o).myParts);
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(myParts);
    }

    @Override
    public String toString() {
      return Arrays.toString(myParts);
    }
  }
}
