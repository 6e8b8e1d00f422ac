/*
 * Gives the microservices icons as static constants, grouped by use into nested classes. Java
 * initializes each nested class on its first use, so its icons are loaded through IconManager only
 * then, each from its resource path with this class passed alongside.
 */
package icons;

import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Icons of the microservices support: message queue providers and the gutter marks.
 */
public final class MicroservicesIcons {
  private static @NotNull Icon load(String path) {
    return IconManager.getInstance().getIcon(path, MicroservicesIcons.class);
  }

  public static final class Gutter {
    public static final @NotNull Icon MessageQueueReceiver = load("/icons/microservices/gutter/messageQueueReceiver.svg");
  }

  public static final class MQ {
    public static final @NotNull Icon ActiveMQ = load("/icons/microservices/mq/activeMQ.svg");
    public static final @NotNull Icon AmazonSQS = load("/icons/microservices/mq/amazonSQS.svg");
    public static final @NotNull Icon Kafka = load("/icons/microservices/mq/kafka.svg");
    public static final @NotNull Icon RabbitMQ = load("/icons/microservices/mq/rabbitMQ.svg");
  }
}
