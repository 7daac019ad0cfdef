// Part of the stand-in server (see README): not the real game server or API.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * A banner's meta: besides name and lore, its base colour and its patterns in order.
 */
public class StandInBannerMeta extends StandInMeta implements BannerMeta {

	private DyeColor baseColor;
	private List<Pattern> patterns = new ArrayList<>();

	@Override
	public StandInMeta copy() {
		StandInBannerMeta copy = new StandInBannerMeta();
		copyTo(copy);
		copy.baseColor = baseColor;
		copy.patterns = new ArrayList<>(patterns);
		return copy;
	}

	@Override
	public DyeColor getBaseColor() {
		return baseColor;
	}

	@Override
	public void setBaseColor(DyeColor color) {
		this.baseColor = color;
	}

	@Override
	public void addPattern(Pattern pattern) {
		patterns.add(pattern);
	}

	@Override
	public Pattern getPattern(int i) {
		return patterns.get(i);
	}

	@Override
	public List<Pattern> getPatterns() {
		return new ArrayList<>(patterns);
	}

	@Override
	public void setPatterns(List<Pattern> patterns) {
		this.patterns = new ArrayList<>(patterns);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if(baseColor != null) {
			map.put("base-color", baseColor.name());
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for(Pattern pattern : patterns) {
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("color", pattern.getColor().name());
			entry.put("pattern", pattern.getPattern().name());
			list.add(entry);
		}
		map.put("patterns", list);
		return map;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deserialize(Map<String, Object> map) {
		super.deserialize(map);
		baseColor = map.get("base-color") == null ? null : DyeColor.valueOf((String) map.get("base-color"));
		patterns.clear();
		for(Map<String, Object> entry : (List<Map<String, Object>>) map.get("patterns")) {
			patterns.add(new Pattern(DyeColor.valueOf((String) entry.get("color")), PatternType.valueOf((String) entry.get("pattern"))));
		}
	}

}
