// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;

/**
 * The server's commands by name: those of plugin.yml and those registered while running.
 */
public class StandInCommandMap {

	private final Map<String, Command> commands = new HashMap<>();

	/**
	 * fallbackPrefix is ignored; Bukkit adds prefix:name too.
	 */
	public boolean register(String fallbackPrefix, Command command) {
		return commands.putIfAbsent(command.getName().toLowerCase(), command) == null;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginCommand getPluginCommand(String name) {
		return getCommand(name) instanceof PluginCommand ? (PluginCommand) getCommand(name) : null;
	}

}
