// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

/**
 * Type, amount, data value and meta; two stacks are equal when all four are.
 */
public class ItemStack {

	private Material type;
	private int amount;
	private short durability;
	private StandInMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	/**
	 * A copy of the meta, a banner meta for a banner; changes apply once it is set back.
	 */
	public ItemMeta getItemMeta() {
		// For air too; Bukkit gives null.
		return meta != null ? meta.copy() : StandInMeta.create(type);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : ((StandInMeta) itemMeta).copy();
		// Always true; Bukkit gives false for meta unfit for the type.
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ItemStack)) {
			return false;
		}
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && durability == other.durability && Objects.equals(meta, other.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta);
	}

	/**
	 * The form in which a configuration file keeps the stack.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("damage", (int) durability);
		if(meta != null) {
			map.put("meta", meta.serialize());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
		if(map.get("meta") != null) {
			StandInMeta meta = StandInMeta.create(item.type);
			meta.deserialize((Map<String, Object>) map.get("meta"));
			item.meta = meta;
		}
		return item;
	}

}
