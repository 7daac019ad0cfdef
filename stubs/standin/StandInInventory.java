// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.io.PrintStream;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chest menu, or a player's own inventory of 36 slots. setItem keeps a copy, getItem gives the
 * stack in the slot itself, and addItem puts a copy of each stack in the first empty slot.
 */
public class StandInInventory implements PlayerInventory {

	private final ItemStack[] items;
	private final String title;

	public StandInInventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	/**
	 * Bukkit first fills similar stacks up to max size; here each takes an empty slot.
	 */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for(int i = 0; i < stacks.length; i++) {
			int slot = 0;
			while(slot < items.length && items[slot] != null) {
				slot++;
			}
			if(slot < items.length) {
				setItem(slot, stacks[i]);
			}else {
				left.put(i, stacks[i]);
			}
		}
		return left;
	}

	@Override
	public boolean contains(ItemStack item) {
		for(ItemStack stack : items) {
			if(stack != null && stack.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prints each slot's item, leaving out the filler panes.
	 */
	public void show(PrintStream out) {
		for(int i = 0; i < items.length; i++) {
			ItemMeta meta = items[i] != null && items[i].hasItemMeta() ? items[i].getItemMeta() : null;
			if(items[i] != null && items[i].getType() != Material.LEGACY_STAINED_GLASS_PANE) {
				out.println("  " + i + ": " + items[i].getType() + (meta == null ? "" : " " + meta));
			}
		}
	}

}
