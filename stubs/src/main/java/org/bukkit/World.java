// Stand-in for the server's World: only passed along with a Location.
package org.bukkit;

public class World {
}
