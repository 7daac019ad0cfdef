// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {

	DyeColor getBaseColor();

	void setBaseColor(DyeColor color);

	void addPattern(Pattern pattern);

	Pattern getPattern(int i);

	List<Pattern> getPatterns();

	void setPatterns(List<Pattern> patterns);

}
