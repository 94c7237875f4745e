/*
 * Spawns stationary human NPC shopkeepers for each key under the "all" config section and sells
 * items through 36-slot inventories, charging through the Vault economy service. For every shop
 * key, the plugin builds an NPC, an inventory, and slot-to-stack and slot-to-price maps, and keeps
 * them in static maps keyed by that shop key. Each NPC carries metadata named after its shop key,
 * which is how both event handlers find the shop: right-clicking air within one block of the NPC
 * opens its inventory, and a left-click on a top slot withdraws the price and gives the stack.
 * /nssreload rebuilds every shop, and /nss moves one shop's NPC to the player and saves the new
 * position. The Vault lookups and the entity manager are set up in onEnable before any shop is
 * built or any event can arrive.
 */
package io.github.mitanex.npcspawn;

import de.kumpelblase2.remoteentities.CreateEntityContext;
import de.kumpelblase2.remoteentities.EntityManager;
import de.kumpelblase2.remoteentities.RemoteEntities;
import de.kumpelblase2.remoteentities.api.RemoteEntity;
import de.kumpelblase2.remoteentities.api.RemoteEntityType;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class NpcSpawn extends JavaPlugin implements Listener {
	public static Permission permission = null;
	public static Economy economy = null;
	public static Chat chat = null;
	/**
	 * Set from getConfig() in onEnable, so it starts as the same object; after /nssreload it holds
	 * a separately loaded copy of config.yml.
	 */
	protected static YamlConfiguration config;
	/**
	 * Path of config.yml in the data folder; only /nssreload reads it.
	 */
	private static File cfile;
	private static final Logger log = Logger.getLogger("Minecraft");
	// npc
	private EntityManager manager;
	// shop inventory
	private static HashMap<String, Inventory> inventories = new HashMap<String, Inventory>();
	// item stack per slot
	private static HashMap<String, HashMap<Integer, ItemStack>> stacks = new HashMap<String, HashMap<Integer, ItemStack>>();
	// using for item price
	private static HashMap<String, HashMap<Integer, Integer>> prices = new HashMap<String, HashMap<Integer, Integer>>();
	// spawned remote entity per shop
	private static HashMap<String, RemoteEntity> remoteEntity = new HashMap<String, RemoteEntity>();

	@Override
	public void onEnable() {
		config = (YamlConfiguration) this.getConfig();
		// get config
		config.options().copyDefaults(true);
		// With copyDefaults on, this writes any bundled default keys missing from config.yml to
		// disk before shops are read.
		saveConfig();
		NpcSpawn.cfile = new File(getDataFolder(), "config.yml");
		this.setupChat();
		this.setupPermissions();
		setupEconomy();
		// The manager must exist before the loop below, because spawnNPC prepares entities through
		// it.
		manager = RemoteEntities.createManager(this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		// Expects all.<key>.name, all.<key>.loc.{x,y,z} and
		// all.<key>.items.<item>.{id,amount,price,slot}; the world is always the one named
		// "world".
		for (String s : getConfig().getConfigurationSection("all").getKeys(
				false)) {
			// Any exception while spawning is swallowed, so the shop's inventory and maps are
			// still built even when its NPC is missing.
			try {
				Location loc = new Location(getServer().getWorld("world"),
						getConfig()
								.getConfigurationSection("all." + s + ".loc")
								.getDouble("x"), getConfig()
								.getConfigurationSection("all." + s + ".loc")
								.getDouble("y"), getConfig()
								.getConfigurationSection("all." + s + ".loc")
								.getDouble("z"));
				spawnNPC(getConfig().getConfigurationSection("all." + s)
						.getString("name"), loc, s); // npc

			} catch (Exception e) {
			}
			// The inventory is titled with the shop name; with 36 slots, configured slots must
			// fall in 0 to 35.
			Inventory i = Bukkit.getServer().createInventory(null, 36,
					getConfig().getConfigurationSection("all." + s)
							.getString("name")); // item

			HashMap<Integer, ItemStack> hmStack = new HashMap<Integer, ItemStack>();
			HashMap<Integer, Integer> hmPrice = new HashMap<Integer, Integer>();

			for (String item : getConfig()
					.getConfigurationSection("all." + s + ".items")
					.getKeys(false)) {
				ItemStack stack = new ItemStack(config
						.getConfigurationSection("all." + s + ".items." + item)
						.getInt("id"), config.getConfigurationSection(
						"all." + s + ".items." + item).getInt("amount"));
				ItemMeta im = stack.getItemMeta();
				// The lore reads "left-click to buy one set" plus the price and the currency word,
				// so a price of 50 gives "點左鍵購買一組50元".
				im.setLore(Arrays.asList("點左鍵購買一組"
						+ config.getConfigurationSection(
								"all." + s + ".items." + item).getInt("price")
						+ "元")); // using for lore
				stack.setItemMeta(im);
				i.setItem(config
						.getConfigurationSection("all." + s + ".items." + item)
						.getInt("slot"), stack);
				// Items sharing a slot overwrite each other here, in the price map and in the
				// inventory, so the last one read wins.
				hmStack.put(
						config.getConfigurationSection(
								"all." + s + ".items." + item).getInt("slot"),
						stack);
				hmPrice.put(
						config.getConfigurationSection(
								"all." + s + ".items." + item).getInt("slot"),
						config.getConfigurationSection(
								"all." + s + ".items." + item).getInt("price"));

			}
			// Replacing the maps for this key drops any stacks and prices from an earlier load.
			stacks.put(s, hmStack);
			prices.put(s, hmPrice);
			inventories.put(s, i);
		}
	}

	@Override
	public void onDisable() {
	}

	// Create shop npc, also used by /nss
	public void spawnNPC(String name, Location loc, String shop) {
		// The entity is a human that cannot be pushed and stays in place, created at loc with the
		// shop's display name.
		CreateEntityContext c = this.manager.prepareEntity(
				RemoteEntityType.Human).asPushable(false).asStationary(true)
				.atLocation(loc).withName(name);
		RemoteEntity re = c.create();
		// Overwrites the stored entity without despawning it, so callers despawn the previous one
		// first.
		remoteEntity.put(shop, re);
		// The metadata key is the shop key, and its presence is all the event handlers test for.
		re.getBukkitEntity().setMetadata(shop,
				new FixedMetadataValue(this, true));
		// The cast relies on a Human remote entity being backed by a Player.
		Player p = (Player) re.getBukkitEntity();
		p.setGameMode(GameMode.CREATIVE);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// The permission check guards both commands, including reload from the console.
		if (!sender.hasPermission("npcspawn.shop")) {
			sender.sendMessage("你沒有權限!!");
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("nssreload")) {
			// Only this field is reloaded from disk; the loop below still takes shop keys, names
			// and locations from getConfig(), while item keys, ids, amounts, prices and slots come
			// from this field.
			config = YamlConfiguration.loadConfiguration(cfile);
			sender.sendMessage(ChatColor.GREEN + "Reloaded Npc Shop item config!!");
			for (String s : getConfig().getConfigurationSection("all").getKeys(
					false)) {
				// The old NPC is despawned before a new one is spawned at the configured location.
				if (remoteEntity.get(s) != null) {
					remoteEntity.get(s).despawn(null);
				}
				try {
					Location loc = new Location(getServer().getWorld("world"),
							getConfig()
									.getConfigurationSection(
											"all." + s + ".loc")
									.getDouble("x"), getConfig()
									.getConfigurationSection(
											"all." + s + ".loc")
									.getDouble("y"), getConfig()
									.getConfigurationSection(
											"all." + s + ".loc")
									.getDouble("z"));
					spawnNPC(getConfig().getConfigurationSection("all." + s)
							.getString("name"), loc, s); // npc

				} catch (Exception e) {
				}
				Inventory i = Bukkit.getServer().createInventory(null, 36,
						getConfig().getConfigurationSection("all." + s)
								.getString("name")); // item

				HashMap<Integer, ItemStack> hmStack = new HashMap<Integer, ItemStack>();
				HashMap<Integer, Integer> hmPrice = new HashMap<Integer, Integer>();

				for (String item : config
						.getConfigurationSection("all." + s + ".items")
						.getKeys(false)) {
					ItemStack stack = new ItemStack(config
							.getConfigurationSection(
									"all." + s + ".items." + item).getInt("id"),
							config.getConfigurationSection(
									"all." + s + ".items." + item).getInt(
									"amount"));
					ItemMeta im = stack.getItemMeta();
					im.setLore(Arrays.asList("點左鍵購買一組"
							+ config.getConfigurationSection(
									"all." + s + ".items." + item).getInt(
									"price") + "元")); // using for lore
					stack.setItemMeta(im);
					i.setItem(
							config.getConfigurationSection(
									"all." + s + ".items." + item).getInt(
									"slot"), stack);
					hmStack.put(config.getConfigurationSection(
							"all." + s + ".items." + item).getInt("slot"), stack);
					hmPrice.put(config.getConfigurationSection(
							"all." + s + ".items." + item).getInt("slot"),
							config.getConfigurationSection(
									"all." + s + ".items." + item).getInt(
									"price"));

				}
				stacks.put(s, hmStack);
				prices.put(s, hmPrice);
				inventories.put(s, i);
			}
			return true;
		}
		if (!(sender instanceof Player)) {
			sender.sendMessage("You are not a player.!!");
			return true;
		}
		// /nss needs exactly one argument, the shop key.
		if (args.length != 1) {
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("nss")) {
			// A new entity is spawned at the player's position, and that position is written back
			// as the shop's location. Its earlier entity is despawned first.
			Player p = (Player) sender;
			if (remoteEntity.get(args[0]) != null) {
				remoteEntity.get(args[0]).despawn(null);
			}
			this.spawnNPC(
					getConfig().getConfigurationSection("all." + args[0])
							.getString("name"), p.getLocation(), args[0]);
			// The new position goes into getConfig() and is saved; the world is not stored, and
			// loading always uses "world".
			getConfig().set("all." + args[0] + ".loc.x", p.getLocation().getX());
			getConfig().set("all." + args[0] + ".loc.y", p.getLocation().getY());
			getConfig().set("all." + args[0] + ".loc.z", p.getLocation().getZ());
			saveConfig();

		}
		return true;

	}

	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		// Only clicks on air count, so clicking a block near the NPC does nothing here.
		if (!e.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			return;
		}
		// Searches one block in each direction; if several shop NPCs are that close, each opens in
		// turn and the last one stays open.
		for (Entity shop : e.getPlayer().getNearbyEntities(1, 1, 1)) {
			for (String s : getConfig().getConfigurationSection("all").getKeys(
					false)) {
				if (shop.hasMetadata(s)) {
					e.getPlayer().openInventory(inventories.get(s));
				}
			}
		}

	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {

		// The shop is found again from a tagged entity near the clicker, so clicks are handled
		// only while the player stays within one block of it.
		for (Entity shop : e.getWhoClicked().getNearbyEntities(1, 1, 1)) {
			for (String s : getConfig().getConfigurationSection("all").getKeys(
					false)) {
				if (!shop.hasMetadata(s)) {
					continue;
				}
				// getInventory() is the top inventory; the method returns when that is the
				// player's own inventory.
				if (e.getInventory() == e.getWhoClicked().getInventory()) {
					return;
				}
				Inventory shopInventory = inventories.get(s);
				if (shopInventory == null
						|| !shopInventory.equals(e.getInventory())) {
					continue;
				}
				if (e.getAction() == InventoryAction.NOTHING) {
					return;
				}
				// Raw and local slot numbers match only in the 36-slot top inventory; the player's
				// own slots start at raw slot 36, so clicks there are cancelled below.
				if (e.getRawSlot() == e.getSlot()) {
					if (e.isLeftClick()
							&& (e.getWhoClicked().getInventory().firstEmpty() != -1)) {
						Player p = (Player) e.getWhoClicked();
						ItemStack is = stacks.get(s).get(e.getRawSlot());
						Integer price = prices.get(s).get(e.getRawSlot());
						// slot without a configured item
						if (is == null || price == null) {
							e.setCancelled(true);
							continue;
						}

						// Example: a balance of 40 and a price of 50 give -10, so the purchase is
						// refused.
						if (economy.getBalance(p.getName())
								- price < 0) {
							p.sendMessage("你沒有足夠的金錢!!");
							e.setCancelled(true);
							return;
						}
						// The slot is cleared and then refilled with the stored stack, so the shop
						// display stays as configured.
						e.setCurrentItem(new ItemStack(Material.AIR));
						inventories.get(s).setItem(e.getRawSlot(), is);
						economy.withdrawPlayer(e.getWhoClicked().getName(),
								price);
						e.getWhoClicked().getInventory().addItem(is);
						// Cancelling stops the clicked item from moving to the cursor; the
						// purchased stack was already added to the player.
						e.setCancelled(true);
						// The message reads the amount from the refilled slot, which holds the
						// configured stack.
						p.sendMessage("你花了"
								+ price
								+ "元，購買了" + e.getCurrentItem().getAmount()
								+ "顆種子。");
					} else {
						Player p = (Player) e.getWhoClicked();
						p.sendMessage("背包已滿!!");
						e.setCancelled(true);
					}
				} else {
					// Any other click while the shop is open, including in the player's own slots,
					// is cancelled.
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {

	}

	/**
	 * Stores the registered Vault provider in the static field, leaving it null when none is
	 * registered; onEnable ignores the returned flag.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
		}
		return (permission != null);
	}

	/**
	 * Works like setupPermissions, for the Vault chat service.
	 */
	private boolean setupChat() {
		RegisteredServiceProvider<Chat> chatProvider = getServer()
				.getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class);
		if (chatProvider != null) {
			chat = chatProvider.getProvider();
		}

		return (chat != null);
	}

	/**
	 * Works like setupPermissions for the economy service, which onInventoryClick uses for
	 * balances and withdrawals.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}
}
