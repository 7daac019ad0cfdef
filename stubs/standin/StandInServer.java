// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server that the plug-in runs on here: its plug-ins, commands, event handlers, services,
 * online players and tick clock, and the console as a command sender. It prints what it does.
 */
public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {

	private final File workDir;
	private final PrintStream out;
	private final StandInCommandMap commandMap = new StandInCommandMap();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private Thread mainThread;

	private record Handler(Listener listener, Method method) {
	}

	private record Task(long due, Runnable runnable) {
	}

	public StandInServer(File workDir, PrintStream out) {
		this.workDir = workDir;
		this.out = out;
	}

	/**
	 * Loads the plug-in of plugin.yml as a server does, with the Vault stand-in first when asked,
	 * enables it and runs 20 ticks.
	 */
	@SuppressWarnings("unchecked")
	public void start(boolean vault) throws Exception {
		Bukkit.setServer(this);
		mainThread = Thread.currentThread();
		if(vault) {
			plugins.put("Vault", () -> "Vault");
			services.put(Economy.class, new StandInEconomy());
		}
		Map<String, Object> description;
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(workDir, "plugins/" + name));
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		for(String command : commands == null ? new HashSet<String>() : commands.keySet()) {
			commandMap.register(name, new PluginCommand(command));
		}
		plugins.put(name, plugin);
		out.println("Enabling " + name + " " + description.get("version"));
		plugin.onEnable();
		tick(20);
	}

	public StandInCommandMap getCommandMap() {
		return commandMap;
	}

	public StandInEconomy getEconomy() {
		return (StandInEconomy) services.get(Economy.class);
	}

	public StandInPlayer getPlayer(String name) {
		return players.get(name);
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == mainThread;
	}

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			currentTick++;
			for(Task task : new ArrayList<>(tasks)) {
				if(task.due() <= currentTick) {
					tasks.remove(task);
					try {
						task.runnable().run();
					}catch(RuntimeException e) {
						e.printStackTrace(out);
					}
				}
			}
		}
	}

	public void schedule(Runnable task, long delay) {
		tasks.add(new Task(currentTick + delay, task));
	}

	public void join(String name, String... permissions) {
		if(players.containsKey(name)) {
			out.println(name + " is already online");
			return;
		}
		players.put(name, new StandInPlayer(name, new HashSet<>(Arrays.asList(permissions)), out));
		out.println(name + " joined the game");
	}

	/**
	 * The quit or the kick event, then the player is gone.
	 */
	public void leave(StandInPlayer player, boolean kicked) {
		callEvent(kicked ? new PlayerKickEvent(player) : new PlayerQuitEvent(player));
		players.remove(player.getName());
		out.println(player.getName() + " left the game");
	}

	/**
	 * The chat events, the first one on a chat thread of its own and the second one cancelled if
	 * the first was; a line that stays uncancelled goes to every player.
	 */
	public void chat(StandInPlayer player, String message) {
		AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(player, message);
		Thread chatThread = new Thread(() -> callEvent(async));
		chatThread.start();
		try {
			chatThread.join();
		}catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		PlayerChatEvent chat = new PlayerChatEvent(player, message);
		chat.setCancelled(async.isCancelled());
		callEvent(chat);
		if(!chat.isCancelled()) {
			for(StandInPlayer p : new ArrayList<>(players.values())) {
				p.sendMessage("<" + player.getName() + "> " + message);
			}
		}
	}

	/**
	 * Calls the handlers whose parameter takes the event, from the lowest priority up.
	 */
	public void callEvent(Event event) {
		// Every handler whose parameter type matches is called, even when the event is already
		// cancelled. Bukkit, unlike this stub, skips handlers marked ignoreCancelled for a
		// cancelled event, and it throws when an async event is fired on the main thread or a sync
		// event off it.
		for(Handler handler : handlers) {
			Method method = handler.method();
			if(method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler.listener(), event);
				}catch(Exception e) {
					out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method);
					(e.getCause() != null ? e.getCause() : e).printStackTrace(out);
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.getAnnotation(EventHandler.class) != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>((T) services.get(service)) : null;
	}

	@Override
	public String getBukkitVersion() {
		return "1.16.5-R0.1-SNAPSHOT";
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	/**
	 * Runs the command line (without its slash) for the sender; an unknown command is reported.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		out.println(sender.getName() + " issued command: /" + commandLine);
		String[] words = commandLine.split(" ");
		Command command = commandMap.getCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}catch(RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
		}
		return true;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is ignored and the size is not checked. Bukkit's createInventory, unlike this
		// stub, keeps the owner as the inventory's holder and throws for a size that is not a
		// multiple of 9 from 9 to 54.
		return new StandInInventory(size, title);
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to console] " + message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

}
