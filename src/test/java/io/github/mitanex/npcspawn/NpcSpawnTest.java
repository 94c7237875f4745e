/*
 * Runs the NpcSpawn plug-in end to end: run feeds a test's lines to Server.main through System.in,
 * with the temporary folder as the plugins directory, and returns all printed text. Tests check
 * that text and the config.yml saved under folder/NpcSpawn.
 */
package io.github.mitanex.npcspawn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test drives the stand-in server console with lines and reads what it printed or wrote.
public class NpcSpawnTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File config() {
		return new File(folder.getRoot(), "NpcSpawn/config.yml");
	}

	private String run(String lines) throws Exception {
		// The lines are encoded with the platform charset but read as UTF-8 by the server, which
		// agrees for the ASCII commands used here.
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// config.yml gains a carrot for 7 in slot 2 as the console echoes "nssreload".
		System.setOut(new PrintStream(out, true, "UTF-8") {
			@Override
			public void println(String line) {
				// Only the bare console nssreload matches, so "p /nssreload" echoes differently
				// and leaves the file alone.
				if (line.equals("> nssreload")) {
					YamlConfiguration file = YamlConfiguration.loadConfiguration(config());
					file.set("all.seed.items.carrot", Map.of("id", 391, "amount", 1, "price", 7, "slot", 2));
					file.save(config());
				}
				// The file is saved before the echo is printed, and the server runs a line only
				// after echoing it, so the reload already reads the carrot.
				super.println(line);
			}
		});
		try {
			Server.main(new String[] { folder.getRoot().getPath() });
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void startSavesConfigAndSpawnsTheNpc() throws Exception {
		// 0.5 64.0 0.5 is the bundled shop's location; the flags come from the stub's spawn line,
		// and the game mode line follows it.
		assertTrue(run("").contains("spawned NPC 種子商店 at 0.5 64.0 0.5 (Human, stationary, not pushable)\n"
				+ "種子商店 is in CREATIVE mode"));
		assertTrue(config().exists());
	}

	@Test
	public void nssSpawnsTheNpcAtThePlayerAndSavesIt() throws Exception {
		// Coordinates print as doubles, so 10 65 -3 shows as 10.0 65.0 -3.0; op p is needed or
		// /nss is refused.
		assertTrue(run("nssreload\njoin p 10 65 -3\nop p\np /nss seed").contains("spawned NPC 種子商店 at 10.0 65.0 -3.0"));
		assertTrue(Files.readString(config().toPath()).contains("x: 10.0\n      y: 65.0\n      z: -3.0"));
	}

	@Test
	public void nssreloadRespawnsAndShowsTheNewItems() throws Exception {
		// "bare", first, has no location and so no NPC.
		folder.newFolder("NpcSpawn");
		Files.writeString(config().toPath(), Files.readString(new File("src/main/resources/config.yml").toPath())
				.replace("all:", "all:\n  bare:\n    name: 空\n    items: {}"));
		String out = run("nssreload\njoin p 0 64 0\np rightclick");
		assertTrue(out.contains("Reloaded Npc Shop item config!!\ndespawned NPC 種子商店 at 0.5 64.0 0.5\nspawned"));
		assertTrue(out.contains("2: id 391 x1 lore [點左鍵購買一組7元]"));
	}

	@Test
	public void rightClickOpensTheShopWithinOneBlock() throws Exception {
		// p is 0.5, 1 and 0.5 from the NPC at 0.5 64 0.5 on each axis; far is 1.5 away in x.
		String out = run("join p 1 65 1\np rightclick\njoin far 2 64 0\nfar rightclick");
		assertTrue(out.contains("p opens 種子商店\n  0: id 295 x16 lore [點左鍵購買一組5元]\n  1: id 361"));
		assertFalse(out.contains("far opens"));
	}

	@Test
	public void leftClickBuysAndTheSlotStaysStocked() throws Exception {
		// money p 10 sets the balance; two buys at 5 leave 0.0, and the second works only because
		// slot 0 is still stocked.
		String out = run("join p 0 64 0\nmoney p 10\np rightclick\np click 0\np inv\np click 0\nmoney p");
		assertTrue(out.contains("to p: 你花了5元，購買了16顆種子。\nclick cancelled\n> p inv\np\n  0: id 295 x16"));
		assertTrue(out.contains("p has 0.0"));
	}

	@Test
	public void mistakesAreRefusedHarmlessly() throws Exception {
		// After one buy at 5 the balance is 995. The stub puts each bought stack in an empty slot
		// of p's 36, so after the seeds, 35 buys from slot 1 fill them and the last of the 36
		// clicks is refused.
		String out = run("join p 0 64 0\np /nss seed\np /nssreload\nnss seed\nop p\np /nss\np rightclick\np click 0\n"
				+ "p click 10\nmoney p 1000\np click 0\np click 36\nmoney p\n" + "p click 1\n".repeat(36));
		assertTrue(out.contains("> p /nss seed\nto p: 你沒有權限!!\n> p /nssreload\nto p: 你沒有權限!!\n"
				+ "> nss seed\nto console: You are not a player.!!\n> op p\n> p /nss\n> p rightclick"));
		assertTrue(out.contains("> p click 0\nto p: 你沒有足夠的金錢!!\nclick cancelled\n> p click 10\nclick not"));
		assertTrue(out.contains("> p click 36\nclick cancelled\n> money p\np has 995.0\n"));
		assertTrue(out.endsWith("to p: 背包已滿!!\nclick cancelled\n"));
	}
}
