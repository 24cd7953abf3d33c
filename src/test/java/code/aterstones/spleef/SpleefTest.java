/*
 * Drives the plugin through the stub server's typed actions and checks the chat and block text
 * they print. Before each test, an admin marks a 3-by-3 snow floor at y 60, creates game "arena"
 * for two and puts its sign on stone at 5,64,0, and then bob joins. The tests cover marks, sign
 * text, restarts, the info stick, sign protection, a full round and message translation.
 */
package code.aterstones.spleef;

import static org.junit.Assert.*;

import code.aterstones.spleef.utils.Broadcaster;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpleefTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	// Game "arena" for two on snow at y 60; its sign stands on stone.
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		says("First corner set.*Second corner set.*arena created.*Sign registered", "join admin spleef.create spleef.sign",
				"fill world 0 60 0 2 60 2 SNOW_BLOCK", "hold admin WOOD_AXE", "right admin 0 60 0", "left admin 2 60 2",
				"cmd admin spleef create arena 2", "fill world 5 63 0 5 63 0 STONE", "sign admin 5 64 0 [Spleef] arena", "join bob", "tick 20");
	}

	private String run(String... lines) throws Exception {
		String out = "";
		// Each server.run also ticks the scheduler once, so anything tasks print in that tick is
		// included.
		for (String line : lines) out += server.run(line);
		return out;
	}

	private void says(String pattern, String... lines) throws Exception {
		String out = run(lines);
		// (?s) lets .* span line breaks; on failure the whole output becomes the message.
		assertTrue(out, out.matches("(?s).*" + pattern + ".*"));
	}

	@Test
	public void quitDropsMarks() throws Exception {
		// The rejoined admin has no marks, so create is expected to answer with the no-cuboid
		// message.
		says("Mark two corners", "quit admin", "join admin spleef.create", "cmd admin spleef create other 2");
	}

	@Test
	public void signsShowTheirGame() throws Exception {
		says("No such game", "sign admin 6 64 0 [Spleef] nogame");
		says("SIGN_POST \\| §b\\[Spleef\\] \\| \\[a\\[1\\]\\] \\| §7Waiting\\.\\.\\. \\| 0/2", "cmd admin spleef create a[1] 2", "sign admin 7 64 0 [Spleef] a[1]", "tick 20", "look world 7 64 0");
	}

	@Test
	public void deleteDropsSigns() throws Exception {
		says("arena deleted", "cmd admin spleef delete arena");
		says("This sign's game doesn't exist", "right bob 5 64 0");
		assertEquals("AIR\n", run("tick 20", "look world 5 64 0"));
	}

	@Test
	public void signsLastAcrossRestarts() throws Exception {
		server.stop();
		Path signs = folder.getRoot().toPath().resolve("plugins/Spleef/signs.yml");
		Files.write(signs, "world:\n- x=5,y=64,z=0\n- x=1,y=2\n".getBytes());
		server = new Server(folder.getRoot());
		says("0/2", "tick 20", "look world 5 64 0");
		server.stop();
		// The entry that lacks z is dropped: only the complete line is written back on stop.
		assertEquals("world:\n- x=5,y=64,z=0\n", new String(Files.readAllBytes(signs)));
	}

	@Test
	public void infoItemTellsSignState() throws Exception {
		// With the stick held, each right-click reports a state: an unregistered sign, a
		// registered sign in a loaded world, a deleted game, then an unloaded world.
		says("not registered", "hold admin STICK", "sign admin 6 64 0 [Spleef] nogame", "right admin 6 64 0");
		says("registered.*world is loaded", "right admin 5 64 0");
		says("Its game doesn't exist", "cmd admin spleef delete arena", "right admin 5 64 0");
		says("world is not loaded", "cmd admin spleef create arena 2", "unload world", "right admin 5 64 0");
	}

	@Test
	public void protectsSignsAndTheirBlocks() throws Exception {
		// Bob joined without permissions and is refused; admin, holding spleef.sign, deletes the
		// sign.
		says("bob: .*may not", "break bob 5 64 0");
		says("rests on this block.*STONE", "break bob 5 63 0", "look world 5 63 0");
		says("Sign deleted.*AIR", "break admin 5 64 0", "look world 5 64 0");
	}

	@Test
	public void playsRoundToItsWinner() throws Exception {
		Player bob = server.getPlayer("bob");
		bob.setGameMode(GameMode.CREATIVE);
		// Bob starts in creative mode, far off at 9,64,9, with stone in hand; joining must clear
		// the stone, and the end of the round must restore all three.
		run("hold bob STONE", "move bob 9 64 9", "join alice", "right bob 5 64 0");
		assertNull(bob.getInventory().getContents()[0]);
		says("bob: .*arena starts", "right alice 5 64 0");
		says("in a game already", "right alice 5 64 0");
		says("carl: .*can't join arena", "join carl", "right carl 5 64 0");
		says("Running \\| 2/2", "tick 20", "look world 5 64 0");
		bob.setLevel(5);
		bob.setExp(0.5f);
		// Alice breaks the snow under her and falls below y 60, so bob wins; the broadcast also
		// reaches carl outside the game, and the snow comes back.
		says("alice: .*out of arena.*carl: .*bob won arena.*SNOW_BLOCK", "break alice 1 60 1", "move alice 1 59 1", "look world 1 60 1");
		assertEquals(GameMode.CREATIVE, bob.getGameMode());
		assertEquals(9, bob.getLocation().getBlockX());
		assertEquals(0, bob.getLevel());
		assertEquals(0, bob.getExp(), 0);
		assertNotNull(bob.getInventory().getContents()[0]);
		says("Waiting... \\| 0/2", "tick 20", "look world 5 64 0");
	}

	@Test
	public void translatesMessages() throws Exception {
		HashMap<String, Object> texts = new HashMap<>();
		texts.put("de", "Hallo (name)/n&aneu");
		ConfigurationSection cfg = new ConfigurationSection(new HashMap<String, Object>());
		cfg.set("m", texts);
		// This call is expected to use the "de" text while no "en" exists, turning "/n" into a
		// line break and "&a" into a colour.
		Broadcaster.sayTranslatedToPlayer(cfg, server.getPlayer("bob"), "m", false, "name:Bob");
		texts.put("en", "Hello (name)");
		Broadcaster.sayTranslatedToPlayer(cfg, server.getPlayer("bob"), "m", "name:Bob", "bad");
		// The direct calls wrote into the server's buffer; tick 0 adds no ticks beyond run's own
		// and returns that buffer.
		assertEquals("bob: Hallo Bob\n§aneu\nbob: §7[§3Spleef§7] §fHello Bob\n", run("tick 0"));
	}
}
