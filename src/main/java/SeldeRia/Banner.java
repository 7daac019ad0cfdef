/*
 * Builds a banner ItemStack step by step: callers set a base color, display name, lore lines and
 * an ordered list of pattern layers, then call getBanner to turn them into BannerMeta. Pattern
 * layers sit in a map keyed by position, which getBanner reads by index, so addPattern and
 * removePattern keep the keys running 0..n-1. A stack passed to setItemStack overrides all of this
 * and is returned as is.
 */
package SeldeRia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

public class Banner {

    private String name = "Banner";
    /**
     * Keys are layer positions 0..size-1 and getBanner looks them up by index, so a gap would make
     * the fetched info null.
     */
    private Map<Integer, BannerInfo> types = new HashMap<Integer, BannerInfo>();
    private int patternCount = 0;
    private DyeColor color;
    private List<String> lores = new ArrayList<String>();
    private ItemStack item = null;
    /**
     * Takes the minor version number from the Bukkit version string, e.g. "1.16.5-R0.1-SNAPSHOT"
     * gives "1.16.5", then "1#16#5", then "16". The dots are swapped for '#' because split takes a
     * regex.
     */
    private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

    public Banner(String BannerName){
        this.name = BannerName;
    }

    public Banner setBaseColor(DyeColor color){
        this.color = color;
        return this;
    }

    public Banner setDisplayName(String BannerName){
        this.name = BannerName;
        return this;
    }

    public Banner setLores(String... lore){
        // Replaces the whole lore rather than appending, so each call leaves exactly the given
        // lines.
        lores.clear();
        lores = new ArrayList<String>();
        for(String l : lore){
            lores.add(l);
        }
        return this;
    }

    public ItemStack getBanner(){
        // Once setItemStack has supplied a stack, that stack is returned and every field below is
        // ignored; otherwise a new stack is built on each call.
        if(this.item != null)
            return this.item;
        // valueOf throws IllegalArgumentException if the running server's Material enum has no
        // constant with the chosen name.
        ItemStack banner = new ItemStack(Material.valueOf(versionId >= 13 ? "LEGACY_BANNER" : "BANNER"));
        BannerMeta meta = (BannerMeta) banner.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lores);
        meta.setBaseColor(this.color);
        for(int i = 0; i < this.types.size(); i++){
            BannerInfo info = this.types.get(i);
            PatternType type = info.getPatternType();
            DyeColor color = info.getColor();
            meta.addPattern(new Pattern(color, type));
        }
        banner.setItemMeta(meta);
        return banner;
    }

    public Banner addPattern(PatternType type, DyeColor color){
        this.types.put(patternCount, new BannerInfo(type, color));
        patternCount++;
        return this;
    }

    public Banner removePattern(PatternType type){
        // Drops every layer of the given type, then re-keys the survivors from 0 so the keys stay
        // contiguous; e.g. {0:A, 1:B, 2:A} with A removed leaves {0:B} and a patternCount of 1.
        this.types.values().removeIf(info -> info.getPatternType() == type);
        this.patternCount = 0;
        List<BannerInfo> kept = new ArrayList<BannerInfo>();
        for(BannerInfo typed : this.types.values()){
            kept.add(typed);
        }
        this.types.clear();
        for(BannerInfo typed : kept){
            this.types.put(patternCount, typed);
            this.patternCount++;
        }
        return this;
    }

    public class BannerInfo {

        private DyeColor color;
        private PatternType type;

        public BannerInfo(PatternType type, DyeColor color){
            this.type = type;
            this.color = color;
        }

        public DyeColor getColor(){
            return color;
        }

        public PatternType getPatternType(){
            return type;
        }

    }

    public void removeLores(){
        this.lores.clear();
    }

    public void setItemStack(ItemStack item){
        this.item = item;
    }

}
