// Stand-in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Unlike Bukkit's ChatColor enum, this stub has no color constants.
 */
public final class ChatColor {
    public static String translateAlternateColorCodes(char altChar, String text) {
        return Pattern.compile("(?i)" + Pattern.quote("" + altChar) + "([0-9a-fk-or])").matcher(text)
                .replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
    }
}
