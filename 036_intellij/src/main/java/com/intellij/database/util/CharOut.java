package com.intellij.database.util;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where text is written to: a string builder, or a consumer that takes each piece as it comes. */
public interface CharOut {
  @NotNull CharOut append(@NotNull CharSequence seq);

  /** How much text it took so far. */
  long length();

  /** The sink itself, or what it writes to, where it is of the class; else null. */
  @Nullable <T> T tryCast(@NotNull Class<T> aClass);

  final class Util {
    private Util() {
    }

    public static @NotNull CharOut newSink() {
      return newSink(new StringBuilder());
    }

    public static @NotNull CharOut newSink(@NotNull StringBuilder sb) {
      return new CharOut() {
        @Override
        public @NotNull CharOut append(@NotNull CharSequence seq) {
          sb.append(seq);
          return this;
        }

        @Override
        public long length() {
          return sb.length();
        }

        @Override
        public <T> T tryCast(@NotNull Class<T> aClass) {
          return aClass.isInstance(sb) ? aClass.cast(sb) : aClass.isInstance(this) ? aClass.cast(this) : null;
        }

        @Override
        public String toString() {
          return sb.toString();
        }
      };
    }

    /** A sink that hands each piece to the consumer. */
    public static @NotNull CharOut newSink(@NotNull Consumer<? super String> consumer) {
      return new CharOut() {
        long length;

        @Override
        public @NotNull CharOut append(@NotNull CharSequence seq) {
          length += seq.length();
          consumer.consume(seq.toString());
          return this;
        }

        @Override
        public long length() {
          return length;
        }

        @Override
        public <T> T tryCast(@NotNull Class<T> aClass) {
          return aClass.isInstance(this) ? aClass.cast(this) : null;
        }
      };
    }
  }

  /** Writes to another sink; subclasses change what goes through. */
  class Wrapper implements CharOut {
    private final CharOut myDelegate;

    public Wrapper(@NotNull CharOut delegate) {
      myDelegate = delegate;
    }

    public @NotNull CharOut getDelegate() {
      return myDelegate;
    }

    @Override
    public @NotNull CharOut append(@NotNull CharSequence seq) {
      myDelegate.append(seq);
      return this;
    }

    @Override
    public long length() {
      return myDelegate.length();
    }

    @Override
    public <T> T tryCast(@NotNull Class<T> aClass) {
      return aClass.isInstance(this) ? aClass.cast(this) : myDelegate.tryCast(aClass);
    }

    @Override
    public String toString() {
      return myDelegate.toString();
    }
  }
}
