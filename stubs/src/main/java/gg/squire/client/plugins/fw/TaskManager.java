package gg.squire.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import lombok.Getter;

/**
 * Stand-in for the task framework's task runner. On each game tick, unless a task asked it to sleep,
 * it runs every task once, highest priority first (ties in the order added); a blocking task that
 * acted ends the tick, and a task that throws is logged while the tick goes on.
 */
public class TaskManager {
    private static final Logger LOG = Logger.getLogger(TaskManager.class.getName());

    @Getter
    private final List<Task> tasks = new ArrayList<>();
    /** Name of the last task that acted. */
    @Getter
    private String currentTask;
    private int sleepTicks;

    public void add(Task task) {
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> describe(t).priority()).reversed());
    }

    public void clear() {
        tasks.clear();
    }

    /** Runs this tick's tasks; true when one of them acted. */
    public boolean tick() {
        if (sleepTicks > 0) {
            sleepTicks--;
            return false;
        }
        boolean anyActed = false;
        for (Task task : new ArrayList<>(tasks)) {
            TaskDesc desc = describe(task);
            boolean acted;
            try {
                acted = task.run();
            } catch (RuntimeException e) {
                LOG.warning(desc.name() + ": " + e);
                continue;
            } finally {
                sleepTicks = Math.max(sleepTicks, task.takeSleepTicks());
            }
            if (acted) {
                anyActed = true;
                currentTask = desc.name();
                if (desc.blocking()) {
                    break;
                }
            }
        }
        return anyActed;
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
