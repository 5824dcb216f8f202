/*
 * Holds the random-teleport settings as a JSON-serializable object, keeping one copy read from and
 * written to localrtp.json in the loader's config directory and an optional copy supplied from a
 * server. Callers read settings through active(), which returns the server copy only while the
 * injected remote check reports true and otherwise returns the lazily loaded local copy. Values
 * are clamped after every load, save and copy, so radii and timers are never negative and the
 * maximum radius is never below the minimum.
 */
package com.fenvilix.localrtp.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtpConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("localrtp");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("localrtp.json");

    // client side 是否在联机服务器上游玩
    private static volatile BooleanSupplier playingOnRemoteServer = () -> false;

    /**
     * Until a check is installed, the default supplier returns false, so active() keeps returning
     * the local copy even if a remote snapshot is set.
     */
    public static void setPlayingOnRemoteServerCheck(BooleanSupplier check) {
        playingOnRemoteServer = check;
    }

    public int minRadius = 1000;
    public int maxRadius = 5000;
    public boolean allowWater = false;
    public int cooldownSeconds = 60;
    public int countdownSeconds = 3;
    public boolean cancelOnMoveOrDamage = true;
    public boolean supportNether = true;
    public boolean supportEnd = true;

    // 本地原始config
    private static RtpConfig local;

    // remote的config
    private static volatile RtpConfig remote;

    public static RtpConfig local() {
        if (local == null) {
            load();
        }
        return local;
    }

    // 给逻辑使用
    public static RtpConfig active() {
        // The volatile field is read once, so the null check and the returned value see the same
        // snapshot even if clearRemote runs in between.
        RtpConfig snapshot = remote;
        if (snapshot != null && playingOnRemoteServer.getAsBoolean()) {
            return snapshot;
        }
        return local();
    }

    // 只有 client设置 才会为true
    public static boolean isRemoteControlled() {
        return remote != null && playingOnRemoteServer.getAsBoolean();
    }

    public static void setRemote(RtpConfig snapshot) {
        remote = snapshot;
    }

    public static void clearRemote() {
        remote = null;
    }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which the check below handles.
                local = GSON.fromJson(reader, RtpConfig.class);
                if (local == null) {
                    local = new RtpConfig();
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load localrtp config", e);
                local = new RtpConfig();
            }
        } else {
            // When no file exists, the defaults are written out. Because local is already set,
            // save's call to local() does not reload.
            local = new RtpConfig();
            save();
        }
        local.clamp();
    }

    public static void save() {
        local().clamp();
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(local, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save localrtp config", e);
        }
    }

    /**
     * Order matters: min is fixed first, so max is compared against the corrected min. For
     * example, min -50 and max 20 become 0 and 20, while min 3000 and max 1000 become 3000 and
     * 3000.
     */
    public void clamp() {
        minRadius = Math.max(0, minRadius);
        maxRadius = Math.max(minRadius, maxRadius);
        cooldownSeconds = Math.max(0, cooldownSeconds);
        countdownSeconds = Math.max(0, countdownSeconds);
    }

    public void copyFrom(RtpConfig other) {
        this.minRadius = other.minRadius;
        this.maxRadius = other.maxRadius;
        this.allowWater = other.allowWater;
        this.cooldownSeconds = other.cooldownSeconds;
        this.countdownSeconds = other.countdownSeconds;
        this.cancelOnMoveOrDamage = other.cancelOnMoveOrDamage;
        this.supportNether = other.supportNether;
        this.supportEnd = other.supportEnd;
        // Clamping after the copy keeps the values valid even when the source was never clamped.
        this.clamp();
    }
}
