/*
 * Runs random teleports as per-player tasks. startRtp checks the dimension, the cooldown and any
 * duplicate request, then queues an RtpTask. tick then advances every task, first through a
 * countdown and then through one location try per tick, until a spot is found, the attempts run
 * out, or the task is cancelled. Two static maps keyed by player UUID hold the cooldown start
 * times and the live tasks.
 */
package com.fenvilix.localrtp;

import com.fenvilix.localrtp.config.RtpConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class RtpManager {
    /**
     * Each failed try uses one tick, so a failing search lasts at most 20 ticks after the
     * countdown.
     */
    private static final int MAX_SEARCH_ATTEMPTS = 20;
    /**
     * Holds the wall-clock millis of each player's last successful teleport. A stale entry is
     * removed when the next request finds it expired.
     */
    private static final Map<UUID, Long> cooldowns = new HashMap<>();
    private static final Map<UUID, RtpTask> activeTasks = new HashMap<>();
    private static final Random random = new Random();

    private static void send(ServerPlayer player, String key, ChatFormatting color, Object... args) {
        player.sendSystemMessage(Component.translatable("localrtp.message." + key, args).withStyle(color));
    }

    /**
     * ticksRemaining counts down in ticks. The position and health captured here are the baseline
     * for the cancel checks.
     */
    private static class RtpTask {
        public final ServerPlayer player;
        public int ticksRemaining;
        public int attemptsLeft;
        public boolean searching;
        public final Vec3 initialPos;
        public final float initialHealth;

        public RtpTask(ServerPlayer player, int ticksRemaining) {
            this.player = player;
            this.ticksRemaining = ticksRemaining;
            this.attemptsLeft = MAX_SEARCH_ATTEMPTS;
            this.searching = false;
            this.initialPos = player.position();
            this.initialHealth = player.getHealth();
        }
    }

    public static void startRtp(ServerPlayer player) {
        UUID uuid = player.getUUID();
        RtpConfig config = RtpConfig.active();

        if (player.level().dimension() == Level.NETHER && !config.supportNether) {
            send(player, "not_supported_nether", ChatFormatting.RED);
            return;
        }
        if (player.level().dimension() == Level.END && !config.supportEnd) {
            send(player, "not_supported_end", ChatFormatting.RED);
            return;
        }

        Long lastUse = cooldowns.get(uuid);
        if (lastUse != null) {
            // Integer division truncates. With cooldownSeconds 30 and 29.9 s elapsed,
            // secondsPassed is 29 and the message reports 1 second left.
            long secondsPassed = (System.currentTimeMillis() - lastUse) / 1000;
            if (secondsPassed < config.cooldownSeconds) {
                send(player, "cooldown", ChatFormatting.RED, config.cooldownSeconds - secondsPassed);
                return;
            } else {
                cooldowns.remove(uuid);
            }
        }

        // Only one task is allowed per player, and a second request is refused rather than
        // replacing it.
        if (activeTasks.containsKey(uuid)) {
            send(player, "already_waiting", ChatFormatting.RED);
            return;
        }

        // The countdown is converted at 20 ticks per second, so 5 s gives 100 ticks. With no
        // countdown a 10-tick delay still runs, so the loading_chunks message still fires.
        if (config.countdownSeconds > 0) {
            activeTasks.put(uuid, new RtpTask(player, config.countdownSeconds * 20));
            send(player, "teleporting_in_dont_move", ChatFormatting.GREEN, config.countdownSeconds);
        } else {
            activeTasks.put(uuid, new RtpTask(player, 10));
        }
    }

    public static void tick() {
        if (activeTasks.isEmpty()) return;
        RtpConfig config = RtpConfig.active();
        Iterator<Map.Entry<UUID, RtpTask>> iterator = activeTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            RtpTask task = iterator.next().getValue();
            if (tickTask(task, config)) {
                iterator.remove();
            }
        }
    }

    private static boolean tickTask(RtpTask task, RtpConfig config) {
        // The task of a disconnected player is dropped without a message or a cooldown.
        if (task.player.hasDisconnected()) return true;

        if (config.cancelOnMoveOrDamage) {
            // Only a health drop below the queued value cancels; healing does not.
            if (task.player.getHealth() < task.initialHealth) {
                send(task.player, "cancelled_damage", ChatFormatting.RED);
                return true;
            }
            // A squared distance over 0.1 means a move of about 0.32 blocks from the start
            // cancels, whatever caused it.
            if (task.player.position().distanceToSqr(task.initialPos) > 0.1) {
                send(task.player, "cancelled_move", ChatFormatting.RED);
                return true;
            }
        }

        if (!task.searching) {
            // Announces each whole second: 5 at 100 ticks, 4 at 80, and so on. At 0 ticks the > 0
            // check suppresses the message.
            if (task.ticksRemaining % 20 == 0 && task.ticksRemaining > 0) {
                int secondsLeft = task.ticksRemaining / 20;
                send(task.player, "teleporting_in", ChatFormatting.YELLOW, secondsLeft);
            }
            if (task.ticksRemaining == 10) {
                send(task.player, "loading_chunks", ChatFormatting.AQUA);
            }

            // The decrement comes before the check, so a task queued with N ticks searches on tick
            // N+1, in the same call that flips searching.
            task.ticksRemaining--;
            if (task.ticksRemaining >= 0) return false;
            task.searching = true;
        }

        return trySearchStep(task, config);
    }

    private static boolean trySearchStep(RtpTask task, RtpConfig config) {
        ServerLevel world = task.player.level();
        BlockPos targetPos = tryOneLocation(task.player, world, config);
        if (targetPos != null) {
            // The player lands block-centred on X and Z, 0.1 above the chosen Y, in the current
            // level, keeping yaw and pitch.
            task.player.teleportTo(world, targetPos.getX() + 0.5, targetPos.getY() + 0.1, targetPos.getZ() + 0.5, Collections.emptySet(), task.player.getYRot(), task.player.getXRot(), true);
            send(task.player, "teleported", ChatFormatting.GREEN);
            // The cooldown starts only on success, so a failed or cancelled request can be retried
            // at once.
            cooldowns.put(task.player.getUUID(), System.currentTimeMillis());
            return true;
        } else {
            task.attemptsLeft--;
            if (task.attemptsLeft <= 0) {
                send(task.player, "failed", ChatFormatting.RED);
                return true;
            }
        }
        return false;
    }

    /**
     * The radius is drawn from [minRadius, maxRadius) and the angle from a full circle, around the
     * player's current block. For example, radius 100 at angle 0 gives x+100, z+0. The int casts
     * truncate toward zero.
     */
    private static BlockPos tryOneLocation(ServerPlayer player, ServerLevel world, RtpConfig config) {
        int minRadius = config.minRadius;
        int maxRadius = config.maxRadius;
        int radiusDiff = maxRadius - minRadius;

        BlockPos center = player.blockPosition();
        double randomRadius = minRadius + random.nextDouble() * radiusDiff;
        double angle = random.nextDouble() * 2 * Math.PI;

        int x = center.getX() + (int) (Math.cos(angle) * randomRadius);
        int z = center.getZ() + (int) (Math.sin(angle) * randomRadius);

        // Forces the target chunk to full generation synchronously (x >> 4 is the chunk
        // coordinate), so the reads below see generated terrain.
        world.getChunk(x >> 4, z >> 4, ChunkStatus.FULL, true);

        int y = getSafeY(world, x, z, config);

        if (y != -1) {
            return new BlockPos(x, y, z);
        }
        return null;
    }

    private static int getSafeY(ServerLevel world, int x, int z, RtpConfig config) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // The Nether's roof would fool the heightmap, so this scans down from 120 to 33 and takes
        // the first safe Y.
        if (world.dimension() == Level.NETHER) {
            for (int y = 120; y > 32; y--) {
                if (isSafe(world, mutable, x, y, z, config)) return y;
            }
            return -1;
        } else {
            // MOTION_BLOCKING gives the Y just above the highest motion-blocking block, which is
            // normally the feet position. One below and one above are tried after it.
            int topY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);

            // Rejects empty columns, where the height sits at the minimum Y, and columns whose top
            // is at the build limit.
            if (topY <= world.getMinY() || topY >= world.getMaxY()) return -1;

            if (isSafe(world, mutable, x, topY, z, config)) return topY;
            if (isSafe(world, mutable, x, topY - 1, z, config)) return topY - 1;
            if (isSafe(world, mutable, x, topY + 1, z, config)) return topY + 1;

            return -1;
        }
    }

    private static boolean isSafe(ServerLevel world, BlockPos.MutableBlockPos mutable, int x, int y, int z, RtpConfig config) {
        BlockState feet = world.getBlockState(mutable.set(x, y, z));
        BlockState head = world.getBlockState(mutable.set(x, y + 1, z));
        BlockState ground = world.getBlockState(mutable.set(x, y - 1, z));

        // The feet and head cells must be replaceable and the floor must not be. Liquid blocks
        // count as replaceable, so plain water or lava fails here, and the later fluid checks
        // catch non-replaceable floors holding water.
        if (!feet.canBeReplaced() || !head.canBeReplaced() || ground.canBeReplaced()) return false;
        if (ground.is(Blocks.BEDROCK) || ground.is(Blocks.BARRIER)) return false;
        if (ground.is(Blocks.LAVA) || ground.is(Blocks.FIRE) || ground.is(Blocks.MAGMA_BLOCK) || ground.is(Blocks.CACTUS))
            return false;
        if (!config.allowWater && (ground.is(Blocks.WATER) || ground.getFluidState().is(FluidTags.WATER))) return false;
        if (ground.is(BlockTags.FIRE)) return false;

        return true;
    }
}
