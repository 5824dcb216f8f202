/*
 * Runs the random-teleport mod end to end against a simulated server and client. Most tests join
 * players whose messages land in the shared lines list, issue commands through the server, tick
 * it, and check those lines and the player's position. Other tests write the config file, connect
 * or disconnect the client, or drive the settings screen. The mod is loaded once per test class in
 * the static block. Before each test, reset disconnects the client, clears its singleplayer server
 * and restores the default local settings, so no test depends on another having run first.
 */
package com.fenvilix.localrtp;

import static org.junit.jupiter.api.Assertions.*;

import com.fenvilix.localrtp.config.RtpConfig;
import com.fenvilix.localrtp.network.RtpConfigPayload;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;
import standin.Launch;

/** The mod as the launcher loads it in singleplayer; each test starts unconnected, on the defaults. */
class LocalRtpTest {
    /**
     * The config file sits under the same game directory that is passed to Launch.load; tests
     * delete and rewrite it directly before calling RtpConfig.load or the reload command.
     */
    static final Path CONFIG_FILE = Path.of("target/test-game/config/localrtp.json");
    /**
     * The Mod Menu entrypoint returned by loading the mod; open() builds the settings screen from
     * its factory.
     */
    static final ModMenuApi MENU;
    /**
     * The client is one instance shared by every test, so reset has to undo its connection and its
     * singleplayer server.
     */
    final Minecraft client = Minecraft.getInstance();
    final MinecraftServer server = new MinecraftServer();
    /**
     * Each server line a joined player receives is added here in order, such as "T RED ..." for a
     * message or "P id data" for a payload.
     */
    final List<String> lines = new ArrayList<>();

    static {
        try {
            // A static initializer cannot throw checked exceptions, so a load failure is rethrown
            // as an ExceptionInInitializerError and every test in the class fails.
            MENU = Launch.load(Path.of("target/test-game"), true);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeEach
    void reset() {
        client.disconnect();
        client.singleplayerServer = null;
        // Tests assign the local config's fields directly, so the defaults are copied back before
        // each test.
        RtpConfig.local().copyFrom(new RtpConfig());
    }

    /**
     * A null player runs the command as the console; the result is the command's return value, 1
     * for a started teleport and 0 from the console.
     */
    int run(ServerPlayer player, String command) {
        return server.performCommand(player, command);
    }

    /**
     * Throws IndexOutOfBoundsException if no line has arrived yet.
     */
    String last() {
        return lines.get(lines.size() - 1);
    }

    private ServerPlayer join(String name, Identifier dimension, double y) {
        ServerPlayer player = server.join(name, Set.of(), lines::add);
        // Places the player at the centre of block column 0,0, at the given height, in the named
        // dimension.
        player.teleportTo(server.getLevel(dimension), 0.5, y, 0.5, Set.of(), 0, 0, false);
        return player;
    }

    /**
     * At 20 ticks per second, 60 ticks are the three-second countdown.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /**
     * The block at the feet must be replaceable, such as air, and the block below must not be, so
     * the player stands on something solid.
     */
    private boolean standsSafe(ServerPlayer player) {
        BlockPos feet = player.blockPosition();
        return player.level().getBlockState(feet).canBeReplaced()
                && !player.level().getBlockState(new BlockPos(feet.getX(), feet.getY() - 1, feet.getZ())).canBeReplaced();
    }

    @Test
    void overworldTeleportLandsOnSafeGroundBetweenTheRadiiAfterTheCountdown() {
        RtpConfig.local().minRadius = 100;
        RtpConfig.local().maxRadius = 300;
        ServerPlayer player = join("Overworld", Level.OVERWORLD, 71);
        assertEquals(1, run(player, "rtp"));
        // After 60 ticks the countdown has not yet moved the player; the teleport comes within the
        // next 20 ticks.
        tick(60);
        assertEquals(0.5, player.position().x());
        tick(20);
        assertEquals(List.of("T GREEN Teleporting in 3 seconds. Don't move!", "T YELLOW Teleporting in 3...",
                "T YELLOW Teleporting in 2...", "T YELLOW Teleporting in 1...", "T AQUA Looking for a safe spot...",
                "T GREEN Teleported to a random location!"), lines);
        // This is the horizontal distance from the start column. The bounds allow 2 blocks either
        // side of the configured 100 to 300.
        double distance = Math.hypot(player.position().x() - 0.5, player.position().z() - 0.5);
        assertTrue(distance > 98 && distance < 302 && standsSafe(player), "distance " + distance);
    }

    @Test
    void netherLandsOnTheCaveFloorAndTheEndsVoidGivesUpAfterTwentyTries() {
        // A zero countdown starts the search at once; the Nether and End players below both rely
        // on it.
        RtpConfig.local().countdownSeconds = 0;
        ServerPlayer player = join("Nether", Level.NETHER, 41);
        run(player, "rtp");
        tick(11);
        assertEquals(41.1, player.position().y(), 1e-9);
        assertTrue(standsSafe(player));
        player = join("End", Level.END, 61);
        run(player, "rtp");
        // The End player is still searching after 29 ticks, and the failure message arrives on the
        // 30th.
        tick(29);
        assertEquals("T AQUA Looking for a safe spot...", last());
        tick(1);
        assertEquals("T RED No safe spot was found. Try again.", last());
    }

    @Test
    void rulesRefuseOrCancelTheTeleportAndTheConsoleGetsZero() {
        // The console has no player, so the command returns 0.
        assertEquals(0, run(null, "rtp"));
        ServerPlayer player = join("Rules", Level.NETHER, 41);
        run(player, "rtp");
        run(player, "rtp");
        assertEquals("T RED You are already waiting for a random teleport.", last());
        // Moving one block along x, and then the single tick, is enough to cancel the pending
        // teleport.
        player.teleportTo(player.level(), 1.5, 41, 0.5, Set.of(), 0, 0, false);
        tick(1);
        assertEquals("T RED Teleport cancelled: you moved.", last());
        run(player, "rtp");
        // Dropping health to 19 counts as taking damage.
        player.setHealth(19);
        tick(1);
        assertEquals("T RED Teleport cancelled: you took damage.", last());
        RtpConfig.local().countdownSeconds = 0;
        run(player, "rtp");
        // This teleport completes, so the next command hits the 60-second cooldown.
        tick(11);
        run(player, "rtp");
        assertEquals("T RED You can use /rtp again in 60 seconds.", last());
        RtpConfig.local().supportNether = false;
        RtpConfig.local().supportEnd = false;
        run(player, "rtp");
        assertEquals("T RED Random teleport is not allowed in the Nether.", last());
        run(join("End off", Level.END, 61), "rtp");
        assertEquals("T RED Random teleport is not allowed in the End.", last());
    }

    /** Opens the screen; from its end: Done, four toggles and boxes, allow water, max radius, its label, min radius. */
    private List<AbstractWidget> open() {
        client.setScreenAndShow(MENU.getModConfigScreenFactory().create(null));
        // Counting within this sublist, index 0 is the min radius box, 1 the max radius label, 2
        // the max radius box and 3 the allow water toggle, as the tests use them.
        return client.screen.widgets.subList(client.screen.widgets.size() - 12, client.screen.widgets.size());
    }

    @Test
    void firstStartWritesTheDefaultsAndReloadClampsTheFileOrFallsBackFromABrokenOne() throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        // With no file, loading writes one with the defaults, in which minRadius is 1000.
        RtpConfig.load();
        assertTrue(Files.readString(CONFIG_FILE).contains("\"minRadius\": 1000"));
        Files.writeString(CONFIG_FILE, "{\"minRadius\": -5, \"maxRadius\": -10}");
        run(null, "reload");
        // The radii -5 and -10 are clamped so that their sum reads 0.
        assertEquals(0, RtpConfig.local().minRadius + RtpConfig.local().maxRadius);
        Files.writeString(CONFIG_FILE, "{\"minRadius\": 5, broken");
        // The broken JSON leaves the default minRadius of 1000, and the file keeps its broken
        // text.
        run(null, "reload");
        assertEquals(1000, RtpConfig.local().minRadius);
        assertEquals("{\"minRadius\": 5, broken", Files.readString(CONFIG_FILE));
    }

    @Test
    void clientUsesTheServerSettingsWhileConnectedAndDropsThemOnDisconnect() throws Exception {
        // This player has no localrtp:config channel, and the empty lines list at the end shows
        // that it never gets a payload.
        server.join("Vanilla", Set.of(), lines::add);
        RtpConfig.local().minRadius = 111;
        client.connect(server.connection(client::handle));
        RtpConfig.local().minRadius = 222;
        // While connected, the active settings are the ones the server sent at connect time (111),
        // not later local edits (222).
        assertEquals(111, RtpConfig.active().minRadius);
        Files.writeString(CONFIG_FILE, "{\"minRadius\": 333}");
        // The reload reads 333 from the file and reaches the connected client, and a later local
        // change to 5 does not affect what the client uses.
        run(null, "reload");
        RtpConfig.local().minRadius = 5;
        assertEquals(333, RtpConfig.active().minRadius);
        assertTrue(lines.isEmpty());
        client.disconnect();
        // After disconnecting, the active settings fall back to the local ones.
        assertEquals(5, RtpConfig.active().minRadius);
    }

    @Test
    void screenSavesOnCloseAndTextThatIsNotANumberKeepsTheOldValue() {
        List<AbstractWidget> widgets = open();
        ((EditBox) widgets.get(0)).type("12ab");
        ((EditBox) widgets.get(2)).type("4000");
        widgets.get(3).onClick();
        client.screen.onClose();
        RtpConfig.load();
        // "12ab" is not a number, so min radius keeps 1000. Max radius saves as 4000, and the
        // click turns allowWater from its default false to true.
        assertEquals("1000 4000 true", RtpConfig.local().minRadius + " " + RtpConfig.local().maxRadius + " " + RtpConfig.local().allowWater);
    }

    @Test
    void screenIsReadOnlyWithANoticeWhileARemoteServerControlsTheSettings() {
        RtpConfig.local().maxRadius = 7777;
        client.connect(server.connection(client::handle));
        // The local value changes after connecting, but the screen shows the 7777 the server sent.
        RtpConfig.local().maxRadius = 5000;
        List<AbstractWidget> widgets = open();
        ((EditBox) widgets.get(2)).type("1");
        widgets.get(3).onClick();
        // Index 1 counts from the start of the whole widget list.
        assertTrue(client.screen.widgets.get(1).toString().contains("controlled by the server"));
        assertEquals("7777", ((EditBox) widgets.get(2)).getValue());
        client.screen.onClose();
        // Closing does not write the server's values into the local settings.
        assertEquals("5000 false", RtpConfig.local().maxRadius + " " + RtpConfig.local().allowWater);
    }

    @Test
    void singleplayerSaveReachesTheConnectedClients() {
        // With its own server set as the singleplayer server, the client acts as the host, so the
        // saved screen values go out to players joined with the localrtp:config channel.
        client.singleplayerServer = server;
        client.connect(server.connection(client::handle));
        server.join("Lan", Set.of("localrtp:config"), lines::add);
        ((EditBox) open().get(2)).type("2500");
        client.screen.onClose();
        // The last line has the form "P id base64"; fields 1 and 2 are the id and data for
        // decoding.
        String[] payload = last().split(" ");
        assertEquals(2500, ((RtpConfigPayload) PayloadTypeRegistry.decode(payload[1], payload[2])).maxRadius());
    }
}
