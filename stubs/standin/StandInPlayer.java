// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * An online player: the UUID is made from the name, so a player who joins again is equal to the
 * one who left. Permissions are checked as written.
 */
public class StandInPlayer implements Player {

	private final String name;
	private final UUID uuid;
	private final Set<String> permissions;
	private final PrintStream out;
	private final List<String> messages = new ArrayList<>();
	private final StandInInventory inventory = new StandInInventory(36, "inventory");
	private InventoryView view;

	public StandInPlayer(String name, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.permissions = permissions;
		this.out = out;
	}

	public List<String> getMessages() {
		return messages;
	}

	public InventoryView getOpenView() {
		return view;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		out.println("[to " + name + "] " + message);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		StandInInventory top = (StandInInventory) inventory;
		view = new InventoryView(this, top, top.getTitle());
		out.println(name + " opens '" + top.getTitle() + "' (" + top.getSize() + " slots)");
		top.show(out);
		return view;
	}

	/**
	 * A server fires its close event here, and such an event may only be fired on the main thread.
	 */
	@Override
	public void closeInventory() {
		if(!((StandInServer) Bukkit.getServer()).isPrimaryThread()) {
			throw new IllegalStateException("InventoryCloseEvent may only be triggered synchronously.");
		}
		// This stub fires no InventoryCloseEvent, unlike Bukkit, whose server fires one here; it
		// only checks the thread and prints.
		if(view != null) {
			out.println(name + " closes '" + view.getTitle() + "'");
			view = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandInPlayer && ((StandInPlayer) o).uuid.equals(uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

}
