// Stand-in for the Bukkit API, written from what this plug-in calls; not the real API (see README).
package org.bukkit;

public final class ChatColor {

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

	/**
	 * Turns altColorChar followed by a colour or format code into the section sign and that code.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++) {
			if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", "");
	}

}
