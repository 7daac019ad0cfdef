// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item's name and lore. A lore set empty counts as equal to none, but comes back as an empty
 * list.
 */
public class StandInMeta implements ItemMeta {

	private String displayName;
	private List<String> lore;

	public static StandInMeta create(Material type) {
		return type == Material.LEGACY_BANNER ? new StandInBannerMeta() : new StandInMeta();
	}

	public StandInMeta copy() {
		StandInMeta copy = new StandInMeta();
		copyTo(copy);
		return copy;
	}

	protected void copyTo(StandInMeta copy) {
		copy.displayName = displayName;
		copy.setLore(lore);
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && serialize().equals(((StandInMeta) o).serialize());
	}

	@Override
	public int hashCode() {
		return serialize().hashCode();
	}

	@Override
	public String toString() {
		return serialize().toString();
	}

	/**
	 * The values that are set, as a configuration file keeps them; an empty lore is left out.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		if(displayName != null) {
			map.put("display-name", displayName);
		}
		if(lore != null && !lore.isEmpty()) {
			map.put("lore", new ArrayList<>(lore));
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public void deserialize(Map<String, Object> map) {
		displayName = (String) map.get("display-name");
		setLore((List<String>) map.get("lore"));
	}

}
