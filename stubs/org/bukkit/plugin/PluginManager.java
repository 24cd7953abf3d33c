// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Consumer<Event>> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) handlers.add(event -> {
				if (!m.getParameterTypes()[0].isInstance(event)) return;
				try {
					m.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					// Handler exceptions propagate to callEvent's caller here, whereas Bukkit logs
					// them and continues with the other handlers.
					throw new IllegalStateException(e.getCause());
				}
			});
		}
	}

	public void callEvent(Event event) {
		for (Consumer<Event> handler : handlers) handler.accept(event);
	}
}
