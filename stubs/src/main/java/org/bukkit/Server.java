// Stand-in for the Minecraft server's console (see README.md): runs the plug-in of plugin.yml on its lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	private final World world = new World();
	private final Economy economy = new Economy();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;
	private Map<String, Object> commands;

	/**
	 * Any name gives the one world here; Bukkit returns null for a world it does not have.
	 */
	public World getWorld(String name) {
		return world;
	}

	/**
	 * Here the holder is dropped and any size accepted; Bukkit keeps the holder and requires a
	 * multiple of 9.
	 */
	public Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	// The server is its own plug-in and services manager; only the Economy is registered.
	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class ? new RegisteredServiceProvider<T>((T) economy) : null;
	}

	/**
	 * The plugin argument is ignored; Bukkit refuses listeners from a plug-in that is not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("to console: " + message);
	}

	private void fire(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Each matching public handler is called, with no priority order or
				// ignoreCancelled check as in Bukkit.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String name = words[at].replaceFirst("^/", "");
		if (commands.containsKey(name)) {
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	private void run(String[] words) throws Exception {
		Player player = players.get(words[0]);
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], new Location(world, Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4]))));
			fire(new PlayerJoinEvent());
		} else if (words[0].equals("op")) {
			players.get(words[1]).setOp(true);
		} else if (words[0].equals("money")) {
			if (words.length > 2) {
				economy.withdrawPlayer(words[1], economy.getBalance(words[1]) - Double.parseDouble(words[2]));
			}
			System.out.println(words[1] + " has " + economy.getBalance(words[1]));
		} else if (player == null) {
			dispatch(this, words, 0);
		} else if (words[1].startsWith("/")) {
			dispatch(player, words, 1);
		} else if (words[1].equals("rightclick")) {
			fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		} else if (words[1].equals("click")) {
			InventoryClickEvent click = new InventoryClickEvent(player, Integer.parseInt(words[2]), words.length > 3);
			fire(click);
			System.out.println(click.isCancelled() ? "click cancelled" : "click not cancelled");
		} else if (words[1].equals("inv")) {
			System.out.println(player.getInventory());
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Server server = Bukkit.server = new Server();
		server.commands = (Map<String, Object>) description.get("commands");
		server.plugin = (JavaPlugin) Class.forName((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		server.plugin.init(new File(args.length > 0 ? args[0] : "plugins", (String) description.get("name")));
		server.plugin.onEnable();
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			String line = in.nextLine();
			System.out.println("> " + line);
			try {
				server.run(line.trim().split(" +"));
			} catch (Exception e) {
				System.out.println("error: " + (e.getCause() == null ? e : e.getCause()));
			}
		}
		server.plugin.onDisable();
	}
}
