package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.plugins.fw.TaskManager;

import java.time.Instant;
import java.util.List;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

import squire.chambers.tasks.EnableRunTask;

@Singleton
public class SquireChambersPlugin extends Plugin {
    private static final List<Class<? extends Task>> TASKS = List.of(EnableRunTask.class);

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;

    @Getter
    private final TaskManager manager = new TaskManager();
    @Getter
    private Instant started;
    @Getter
    private boolean active;

    @Override
    public void startUp() {
        started = Instant.now();
        active = true;
        eventBus.register(this);
        for (Class<? extends Task> type : TASKS) {
            Task task = injector.getInstance(type);
            if (type.getAnnotation(TaskDesc.class).register()) {
                eventBus.register(task);
            }
            manager.add(task);
        }
    }

    @Override
    public void shutDown() {
        active = false;
        manager.getTasks().forEach(eventBus::unregister);
        manager.clear();
        eventBus.unregister(this);
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        manager.tick();
    }
}
