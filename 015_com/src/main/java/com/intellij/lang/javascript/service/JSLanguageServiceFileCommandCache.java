package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Results of a service's commands about a file, kept while the file is unchanged: a result is given again for a command
 * of the same arguments on the file at the same modification count.
 */
public class JSLanguageServiceFileCommandCache {
  private final JSLanguageServiceBase myService;
  private final Map<Object, Object> myValues = new ConcurrentHashMap<>();

  public JSLanguageServiceFileCommandCache(@NotNull JSLanguageServiceBase service) {
    myService = service;
  }

  public @NotNull JSLanguageServiceBase getService() {
    return myService;
  }

  public @Nullable Object getCachedValue(@NotNull PsiFile file, @NotNull JSLanguageServiceCommand command) {
    return myValues.get(key(file, command));
  }

  /** The kept result, else the service's answer, waited for at most the timeout in milliseconds (null where it does not come). */
  public <T> @Nullable T calculateWithCache(@NotNull PsiFile file, @NotNull JSLanguageServiceCommand command,
                                            @NotNull JSLanguageServiceCommandProcessor<T> processor, long timeout) {
    Object key = key(file, command);
    @SuppressWarnings("unchecked") T cached = (T)myValues.get(key);
    if (cached != null) return cached;
    Future<T> future = myService.sendCommand(command, processor);
    T result = JSLanguageServiceUtil.awaitFuture(future, timeout);
    if (result != null) {
      // a file's older results (made at other modification counts) are dropped
      myValues.keySet().removeIf(k -> ((Key)k).file.equals(((Key)key).file) && ((Key)k).stamp != ((Key)key).stamp);
      myValues.put(key, result);
    }
    return result;
  }

  private static Object key(@NotNull PsiFile file, @NotNull JSLanguageServiceCommand command) {
    Object arguments = command instanceof com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand
                       ? JSLanguageServiceQueue.GSON.toJson(((com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand)command).toSerializableObject())
                       : command;
    Object owner = file.getVirtualFile() != null ? file.getVirtualFile() : file;
    return new Key(owner, file.getModificationStamp(), command.getCommand(), arguments);
  }

  private static final class Key {
    final Object file;
    final long stamp;
    final String command;
    final Object arguments;

    Key(Object file, long stamp, String command, Object arguments) {
      this.file = file;
      this.stamp = stamp;
      this.command = command;
      this.arguments = arguments;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Key && file.equals(((Key)o).file) && stamp == ((Key)o).stamp && command.equals(((Key)o).command) &&
             Objects.equals(arguments, ((Key)o).arguments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(file, stamp, command, arguments);
    }
  }
}
