/*
 * Keeps one saved tick value per dimension in a map keyed by the dimension's location string. The
 * whole map is persisted as pretty-printed JSON in a tickpause folder under the path the server
 * resolves. Callers set and read entries in memory and call saveAll to write the file; load
 * replaces the map with the file's contents.
 */
package com.norroren;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class TimeEventData {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_FILE_NAME = "TickPauseData.json";
    // Use a thread-safe map to store the day tick for each dimension. Key: ResourceLocation.toString()
    private static final ConcurrentHashMap<String, Long> dimensionTicks = new ConcurrentHashMap<>();

    public static long getLastTick(ServerLevel level) {
        // A dimension with no entry reads as 0, and the pause resync and resume would then write 0
        // as that level's time.
        return dimensionTicks.getOrDefault(getDimensionKey(level), 0L);
    }

    public static void setLastTick(ServerLevel level, long tick) {
        dimensionTicks.put(getDimensionKey(level), tick);
    }

    public static void saveAll(MinecraftServer server) {
        File dataFile = getSaveFile(server);
        if (dataFile == null) return;

        // Creates the tickpause folder first, because the writer cannot create missing
        // directories. The file is rewritten in full on each save.
        dataFile.getParentFile().mkdirs();

        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(dimensionTicks, writer);
        } catch (IOException e) {
            NorroRenMod.LOGGER.error("Failed to save tick data for world!", e);
        }
    }

    public static void load(ServerLevel level) {
        File dataFile = getSaveFile(level.m_7654_());
        // With no file, the map stays as it is.
        if (dataFile == null || !dataFile.exists()) {
            NorroRenMod.LOGGER.warn("No tick data file found. This is normal on first run.");
            return;
        }

        try (FileReader reader = new FileReader(dataFile)) {
            Type type = new TypeToken<ConcurrentHashMap<String, Long>>() {}.getType();
            ConcurrentHashMap<String, Long> loadedData = GSON.fromJson(reader, type);
            // An empty file parses to null and is skipped. An IO or parse error is logged and
            // leaves the map unchanged, because clear only runs after a successful parse.
            if (loadedData != null) {
                dimensionTicks.clear();
                dimensionTicks.putAll(loadedData);
            }
        } catch (IOException | JsonParseException e) {
            NorroRenMod.LOGGER.error("Failed to load tick data for world!", e);
        }
    }

    private static File getSaveFile(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).resolve("tickpause").resolve(DATA_FILE_NAME).toFile();
    }

    private static String getDimensionKey(ServerLevel level) {
        return level.m_46472_().m_135782_().toString();
    }
}
