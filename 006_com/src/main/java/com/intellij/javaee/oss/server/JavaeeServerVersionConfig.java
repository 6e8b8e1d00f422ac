package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.util.CachedConfig;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The version of the server installed in a home folder, cached per home: read through {@link #getVersionDescriptor} and read
 * again when the file it came from changes; a home it could not be read from is tried again on each call.
 */
public abstract class JavaeeServerVersionConfig extends CachedConfig<JavaeePersistentData> {
  private static final Map<Key, JavaeeServerVersionConfig> ourCache = new HashMap<>();

  private JavaeeServerVersionDescriptor myDescriptor;
  private Exception myError;

  /** Reads the version of the server in the home folder; throws where the folder holds none. */
  protected abstract JavaeeServerVersionDescriptor getVersionDescriptor(String home) throws Exception;

  @Override
  protected long getStamp(JavaeePersistentData data) {
    return myDescriptor == null || myDescriptor.getFile() == null ? System.nanoTime() : getStamp(myDescriptor.getFile());
  }

  @Override
  protected void update(JavaeePersistentData data) {
    try {
      myDescriptor = getVersionDescriptor(data.getHome());
      myError = null;
    }
    catch (Exception e) {
      myDescriptor = null;
      myError = e;
    }
  }

  /** The version of the server in the data's home; throws what reading it threw. */
  protected static <T extends JavaeePersistentData> String get(Factory<T> factory, T data) throws Exception {
    JavaeeServerVersionConfig config = CachedConfig.get(ourCache, factory, data);
    if (config == null) throw new Exception("cannot read the server version of " + data.getHome());
    if (config.myError != null) throw config.myError;
    String version = config.myDescriptor == null ? null : config.myDescriptor.getVersion();
    if (version == null) throw new Exception("no server version found in " + data.getHome());
    return version;
  }

  /** Makes a version reader; one is kept per home folder. */
  public interface Factory<T extends JavaeePersistentData> extends CachedConfig.Factory<T, JavaeeServerVersionConfig> {
    @Override
    @NotNull
    default Key createKey(T data) {
      return new Key(data.getHome());
    }
  }
}
