// Stand-in for the server's Command.
package org.bukkit.command;

public class Command {
}
