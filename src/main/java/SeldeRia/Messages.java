/*
 * Lists message keys whose text is read from the banner configuration by constant name.
 */
package SeldeRia;

public enum Messages {
	
	/**
	 * Each constant's name doubles as its configuration key, so renaming a constant changes which
	 * line it reads.
	 */
	SeldeRia_Vault_Money,
	SeldeRia_Vault_Money_Notice_Not_Enough,
	SeldeRia_Vault_Money_Notice_Enough,
	SeldeRia_Banner_Line1,
	SeldeRia_Banner_Line2,
	SeldeRia_Inventory_BaseColor,
	SeldeRia_Inventory_LayerColor,
	SeldeRia_Inventory_AddLayer,
	SeldeRia_Inventory_Item_Vault_Bought,
	SeldeRia_Inventory_Item_Vault_Bought_Failed,
	SeldeRia_Inventory_Item_BackToLayer,
	SeldeRia_Inventory_Item_Next,
	SeldeRia_Inventory_Item_Back,
	SeldeRia_History_Inventory,
	SeldeRia_History_Site_Back,
	SeldeRia_History_Site_Next,
	SeldeRia_History_Item_Created,
	SeldeRia_History_Item_Date,
	SeldeRia_History_Item_Banner_Information,
	SeldeRia_History_Item_Banner_Information_Name,
	SeldeRia_History_Item_Inventory,
	SeldeRia_History_Item_Banner,
	SeldeRia_History_Item_Added,
	SeldeRia_History_Item_Door_Line1,
	SeldeRia_History_Item_Door_Line2,
	SeldeRia_RenameBanner_Message,
	SeldeRia_Cooldown_Delay;
	
	
	/**
	 * Passes the exact constant name, such as SeldeRia_Cooldown_Delay, to BannerConfig.getLine and
	 * returns whatever text that lookup gives.
	 */
	public static String getMessage(Messages m) {
		return BannerConfig.getLine(m.name());
	}

}
