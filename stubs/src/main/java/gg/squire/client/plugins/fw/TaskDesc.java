package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the task framework's task description: the name shown while the task acts, its
 * priority (higher runs first), whether acting ends the tick, and whether the task object listens
 * on the event bus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    int priority();

    boolean blocking() default false;

    boolean register() default false;
}
