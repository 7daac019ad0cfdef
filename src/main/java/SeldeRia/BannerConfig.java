/*
 * Exposes the plugin's settings as static accessors over the Main plugin's configuration.
 * loadConfig must run first: it registers defaults, writes them into the file, caches every
 * Messages entry for getLine, and decides whether Vault economy support is on. Most getters read
 * the live config on each call, while getLine serves text cached at load time. Per-player
 * cooldowns are stored in the same config under PlayerCooldown.<uuid>.Value as an expiry time, and
 * each change is saved to disk.
 */
package SeldeRia;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.scheduler.BukkitRunnable;

public class BannerConfig {

    /**
     * Keyed by the full path "Messages.<constant name>". Only loadConfig fills it, so it stays
     * empty until that runs and ignores later edits to the file.
     */
    private static Map<String, String> messages = new HashMap<String, String>();

    public static void loadConfig(){
        FileConfiguration cfg = Main.getInstance().getConfig();
        // With copyDefaults on, any key missing from the file takes the default registered below,
        // and the later saveConfig writes those keys out.
        cfg.options().copyDefaults(true);
        cfg.addDefault("Prefix", "&7[&cBannerBuilder&7]");
        cfg.addDefault("CommandEnabled", true);
        cfg.addDefault("CommandName", "selderia");
        cfg.addDefault("PermissionEnabled", true);
        cfg.addDefault("PermissionName", "selderia.*");
        cfg.addDefault("PermissionMessage", "&cAccess Denied!");
        cfg.addDefault("BannerRename", true);
        cfg.addDefault("InventoryFull", "&cYour Inventory is full!");
        cfg.addDefault("VaultSupport", true);
        cfg.addDefault("NeededMoney", 7.0);
        cfg.addDefault("ExecutedCommands", Arrays.asList(new String[]{"example give %player% diamond 1"}));
        cfg.addDefault("Messages.SeldeRia_Vault_Money", "%prefix% &cRequired money to finalize the purchase&7:&a %money%");
        cfg.addDefault("Messages.SeldeRia_Vault_Money_Notice_Not_Enough", "%prefix% &4Notice, you have not enough money");
        cfg.addDefault("Messages.SeldeRia_Vault_Money_Notice_Enough", "%prefix% &aYou have enough money");
        cfg.addDefault("Messages.SeldeRia_Banner_Line1", "           &aYour Banner");
        cfg.addDefault("Messages.SeldeRia_Banner_Line2", "&7Click if your Banner is finished!");
        cfg.addDefault("Messages.SeldeRia_Inventory_BaseColor", "Select Base Color");
        cfg.addDefault("Messages.SeldeRia_Inventory_LayerColor", "Select Layer Color");
        cfg.addDefault("Messages.SeldeRia_Inventory_AddLayer", "Add Layer");
        cfg.addDefault("Messages.SeldeRia_Inventory_Item_Vault_Bought", "%prefix% §aYou have successfully bought a banner");
        cfg.addDefault("Messages.SeldeRia_Inventory_Item_Vault_Bought_Failed", "%prefix% §cYou do not have enough money to buy a Banner");
        cfg.addDefault("Messages.SeldeRia_Inventory_Item_BackToLayer", "&cBack to Layer");
        cfg.addDefault("Messages.SeldeRia_Inventory_Item_Next", "&cNext");
        cfg.addDefault("Messages.SeldeRia_Inventory_Item_Back", "&cBack");
        cfg.addDefault("Messages.SeldeRia_History_Inventory", "&4SeldeRia History");
        cfg.addDefault("Messages.SeldeRia_History_Site_Back", "&3Back &7(&a%site%&7)");
        cfg.addDefault("Messages.SeldeRia_History_Site_Next", "&cNext Site &7(&a%site%&7)");
        cfg.addDefault("Messages.SeldeRia_History_Item_Created", "&6Created by&7: &a%playername%");
        cfg.addDefault("Messages.SeldeRia_History_Item_Date", "&6Date&7:&c %date%");
        cfg.addDefault("Messages.SeldeRia_History_Item_Inventory", "&5SeldeRia History");
        cfg.addDefault("Messages.SeldeRia_History_Item_Banner_Information", "&cBanner Information");
        cfg.addDefault("Messages.SeldeRia_History_Item_Banner_Information_Name", "&6Name&7:&f %itemname%");
        cfg.addDefault("Messages.SeldeRia_History_Item_Banner", "%itemname%");
        cfg.addDefault("Messages.SeldeRia_History_Item_Added", "%prefix% &aThe banner has been added to your inventory!");
        cfg.addDefault("Messages.SeldeRia_History_Item_Door_Line1", "&7⇦ &cClick to go back!");
        cfg.addDefault("Messages.SeldeRia_History_Item_Door_Line2", "&6⇨ Site &f%site%");
        cfg.addDefault("Messages.SeldeRia_RenameBanner_Message", "&aEnter a name for your Banner!");
        cfg.addDefault("Messages.SeldeRia_Cooldown_Delay", "&cYour cooldown is still active %time% ms left until the next usage!");
        cfg.addDefault("PlayerCooldownEnabled", false);
        cfg.addDefault("PlayerCooldownValue", 0);
        // Caches one string per Messages constant, which is either the file's value or the default
        // registered above.
        for(Messages message : Messages.values()){
            messages.put("Messages." + message.name(), cfg.getString("Messages." + message.name()));
        }
        Main.getInstance().saveConfig();
        Main.getInstance().reloadConfig();
        // Without the Vault plugin, support stays off whatever VaultSupport says. When Vault is
        // present, the config flag decides and the economy lookup is scheduled either way.
        if(Bukkit.getPluginManager().getPlugin("Vault") == null){
            Main.VaultEnabled = false;
            Bukkit.getConsoleSender().sendMessage("§cVault Support has been disabled!");
        }
        else {
            Main.VaultEnabled = cfg.getBoolean("VaultSupport");
            enableVault();
        }
    }

    private static void enableVault(){
        // Runs ten ticks later on the server thread, so Main.economy stays unset until then. A
        // provider that registers within that window is still found.
        new BukkitRunnable(){
            @Override
            public void run(){
                RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
                // If no Economy provider is registered, Vault support is switched off even when
                // the config enabled it.
                if(rsp != null){
                    Bukkit.getConsoleSender().sendMessage("§aVault Support has been enabled!");
                    Main.economy = rsp.getProvider();
                }
                else {
                    Bukkit.getConsoleSender().sendMessage("§cVault Support has been disabled!");
                    Main.VaultEnabled = false;
                }
            }
        }.runTaskLater(Main.getInstance(), 10);
    }

    public static boolean isPlayerCooldownEnabled(){
        return Main.getInstance().getConfig().getBoolean("PlayerCooldownEnabled");
    }

    public static long getPlayerCooldownValue(){
        return Main.getInstance().getConfig().getLong("PlayerCooldownValue");
    }

    /**
     * Returns the stored expiry time in epoch milliseconds. It returns 0 when cooldowns are
     * disabled or the player has no entry, because getLong defaults to 0 for a missing path.
     */
    public static long getPlayerCooldown(Player player){
        long cooldown = 0;
        if(isPlayerCooldownEnabled()) {
            String path = "PlayerCooldown." + player.getUniqueId().toString() + ".Value";
            cooldown = Main.getInstance().getConfig().getLong(path);
        }
        return cooldown;
    }

    /**
     * Stores now plus the configured length, e.g. a value of 5000 at time 1,000,000 stores
     * 1,005,000. The file is saved and reloaded so the new entry is on disk and read back.
     */
    public static void setPlayerCooldown(Player player){
        if(isPlayerCooldownEnabled()){
            long cooldownValue = getPlayerCooldownValue();
            // A length of 0 or less writes nothing, so no cooldown is recorded.
            if(cooldownValue > 0){
                String path = "PlayerCooldown." + player.getUniqueId().toString() + ".Value";
                Main.getInstance().getConfig().set(path, System.currentTimeMillis() + cooldownValue);
                Main.getInstance().saveConfig();
                Main.getInstance().reloadConfig();
            }
        }
    }

    /**
     * Setting the path to null deletes the entry. Nothing is removed while cooldowns are disabled,
     * so an entry written earlier stays in the file.
     */
    public static void removePlayerCooldown(Player player){
        if(isPlayerCooldownEnabled()){
            String path = "PlayerCooldown." + player.getUniqueId().toString() + ".Value";
            Main.getInstance().getConfig().set(path, null);
            Main.getInstance().saveConfig();
            Main.getInstance().reloadConfig();
        }
    }

    public static List<String> getExecutedCommands(){
        return Main.getInstance().getConfig().getStringList("ExecutedCommands");
    }

    public static double getVaultAmount(){
        return Main.getInstance().getConfig().getDouble("NeededMoney");
    }

    public static boolean isRename(){
        return Main.getInstance().getConfig().getBoolean("BannerRename");
    }

    public static boolean isPermission(){
        return Main.getInstance().getConfig().getBoolean("PermissionEnabled");
    }

    public static boolean isCommand(){
        return Main.getInstance().getConfig().getBoolean("CommandEnabled");
    }

    public static String getPermission(){
        return Main.getInstance().getConfig().getString("PermissionName");
    }

    /**
     * Turns '&' codes into section-sign color codes, e.g. "&7[&cBannerBuilder&7]" becomes
     * "§7[§cBannerBuilder§7]".
     */
    public static String getPrefix(){
        return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix"));
    }

    public static String getCommand(){
        return Main.getInstance().getConfig().getString("CommandName");
    }

    /**
     * Joins the translated prefix and message with a single space; the default gives
     * "§7[§cBannerBuilder§7] §cAccess Denied!".
     */
    public static String getPermissionMessage(){
        return getPrefix() + " " +  ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("PermissionMessage"));
    }

    public static String getInventoryFull(){
        return getPrefix() + " " +  ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("InventoryFull"));
    }

    /**
     * The suffix must be the name of a Messages constant cached by loadConfig; otherwise the
     * lookup yields null and replace throws. %prefix% is filled before the '&' codes are
     * translated, so codes in both parts are converted together.
     */
    public static String getLine(String suffix){
        return ChatColor.translateAlternateColorCodes('&', messages.get("Messages." + suffix).replace("%prefix%", getPrefix()));
    }

}
