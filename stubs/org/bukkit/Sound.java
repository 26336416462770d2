// Stands in for the Bukkit API's Sound.
package org.bukkit;

public enum Sound {
    ORB_PICKUP, BAT_TAKEOFF
}
