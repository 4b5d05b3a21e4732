package gg.squire.client.plugins.fw;

/**
 * Stand-in for the task framework's task: {@link #run()} is called once per game tick by the
 * {@link TaskManager} and returns true when the task acted. {@link #sleep(int)} never blocks: it asks
 * the manager to skip the next game ticks.
 */
public abstract class Task {
    private int sleepTicks;

    public abstract boolean run();

    public void sleep(int ticks) {
        sleepTicks = Math.max(sleepTicks, ticks);
    }

    int takeSleepTicks() {
        int ticks = sleepTicks;
        sleepTicks = 0;
        return ticks;
    }
}
