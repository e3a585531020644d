// The jobs of JOBS.md, run through the stand-in server and its console.
package com.example.tpagui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JUnit builds a new instance for each test, so started begins false and every test restarts the
 * static server with its own empty plugins folder.
 */
class TpaGuiPluginTest {
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean started;

    // Starts the server once; gives what the lines printed.
    private String run(String... lines) throws Exception {
        if (!started) {
            started = true;
            // Output is captured before the plugin loads, so its enable line is part of the first
            // result.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            // Server state is static, so players, commands and listeners left by an earlier test
            // are dropped first.
            Bukkit.restart();
            Bukkit.load(getClass().getClassLoader(), plugins);
        }
        for (String line : lines) {
            Bukkit.run(line);
        }
        String printed = out.toString("UTF-8");
        out.reset();
        return printed;
    }

    private void assertPrints(String expected, String... lines) throws Exception {
        String printed = run(lines);
        assertTrue(printed.contains(expected), printed);
    }

    private Path config() throws IOException {
        return Files.createDirectories(plugins.toPath().resolve("TpaGui")).resolve("config.yml");
    }

    @Test
    void enableWritesBundledConfig() throws Exception {
        assertEquals("Enabled TpaGui\n", run());
        assertTrue(Files.readString(config()).contains("right-click: tpahere {player}"));
    }

    @Test
    void autoUpdateAddsMissingKeysAndKeepsOwnValuesUnlessFalse() throws Exception {
        Files.writeString(config(), "gui:\n  title: Mine\n");
        run();
        // (?s) lets .* cross lines: the own title survives, and a bundled key is added after it.
        assertTrue(Files.readString(config()).matches("(?s).*title: Mine.*left-click: tpa .*"));
        Files.writeString(config(), "auto-update-config: false\n");
        // Forces a second restart and load of the plugin over the edited file.
        started = false;
        run();
        assertEquals("auto-update-config: false\n", Files.readString(config()));
    }

    @Test
    void menuShowsEveryOtherPlayer() throws Exception {
        // The trailing C starts "Cy joined": Ann's one-row menu lists only Bob, and Cy, joining
        // later, is not in it.
        assertPrints("\"§3TPA GUI\" with 9 slots\n  slot 0: ENDER_PEARL \"§aBob\" lore=[§7Left click: tpa Bob, §7Right click: tpahere Bob]\nC",
                "join Ann", "join Bob", "as Ann tpagui", "join Cy");
    }

    @Test
    void itemKindFollowsConfigAndUnknownMaterialsFallBack() throws Exception {
        // STONEE names no Material, and water names one that the stub does not treat as an item;
        // both still give the kinds checked below.
        Files.writeString(config(), "bedrock-friendly:\n  player-item-material: STONEE\nitems:\n  empty:\n    material: water\n");
        assertPrints("slot 4: BARRIER", "join Ann", "as Ann tpagui");
        assertPrints("slot 0: ENDER_PEARL", "join Bob", "as Ann tpagui");
        Files.writeString(config(), "bedrock-friendly:\n  enabled: false\n");
        // The console may reload; with bedrock-friendly off, Bob becomes a head owned by him, with
        // empty lore.
        assertPrints("slot 0: PLAYER_HEAD \"§aBob\" lore=[] owner=Bob", "tpagui reload", "as Ann tpagui");
    }

    @Test
    void emptyMenuShowsInfoItemInTheMiddle() throws Exception {
        // Slot 4 is the middle of one 9-slot row; the trailing B starts "Bob joined", so nothing
        // else is listed.
        assertPrints("9 slots\n  slot 4: BARRIER \"§cNo players online\" lore=[]\nB", "join Ann", "as Ann tpagui", "join Bob");
    }

    @Test
    void leftAndRightClicksRunTheirCommands() throws Exception {
        // The stub reads a click as right only when the line ends in "right", so shift-left counts
        // as left; "menu" ends "Ann closed the menu", printed before the command.
        assertPrints("menu\nAnn issued server command: /tpa Bob\n", "join Ann", "join Bob", "as Ann tpagui", "click Ann 0 shift-left");
        assertPrints("menu\nAnn issued server command: /tpahere Bob\n", "as Ann tpagui", "click Ann 0 right");
    }

    @Test
    void clickOnPlayerWhoLeftRunsNothing() throws Exception {
        assertPrints("Ann closed the menu\n[Ann] §cThat player is no longer online.\nclick", "join Ann", "join Bob", "as Ann tpagui", "quit Bob", "click Ann 0");
    }

    @Test
    void everyClickInTheMenuIsCancelledAndOthersAreNot() throws Exception {
        assertPrints("joined\nclick not", "join Ann", "click Ann 0");
        // Slot 4 holds the info item, 5 is empty, 20 lands in Ann's own inventory and -999 in
        // none; all four are cancelled while the menu is open.
        assertPrints("[]\n" + "click cancelled\n".repeat(4), "as Ann tpagui", "click Ann 4", "click Ann 5", "click Ann 20", "click Ann -999");
    }

    @Test
    void reloadAppliesEditedConfigOnlyWhenPermitted() throws Exception {
        run("join Ann", "join Bob");
        // The file exists because enabling wrote it; the edit takes effect only on a reload.
        Files.writeString(config(), Files.readString(config()).replace("ENDER_PEARL", "paper"));
        assertPrints("[Ann] §cYou do not have permission to do that.", "as Ann tpagui reload");
        assertPrints("ENDER_PEARL", "as Ann tpagui");
        assertPrints("[CONSOLE] §aTpaGui config reloaded.", "tpagui reload");
        assertPrints("PAPER", "as Ann tpagui");
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreRefused() throws Exception {
        assertPrints("[CONSOLE] §cOnly players can use /tpagui.", "tpagui");
        assertPrints("/tpagui\n[Ann] §cYou do not have permission to do that.", "join Ann", "perm Ann tpagui.use false", "as Ann tpagui");
    }

    @Test
    void menuHasWholeRowsUpToSix() throws Exception {
        run("join Ann");
        // Ann plus 60 others: 10 others need two rows, and 60 overflow the six-row cap, so exactly
        // 54 slots are listed (55 split parts).
        for (int i = 1; i <= 60; i++) {
            run("join P" + i);
            if (i == 10) assertPrints("with 18 slots", "as Ann tpagui");
        }
        String printed = run("as Ann tpagui");
        assertTrue(printed.contains("with 54 slots") && printed.split("  slot ").length == 55, printed);
    }
}
