// Stand-in of the game's server: three levels, one rule set, the player list and the tasks handed to
// the server thread.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<ServerLevel> levels = List.of(level("overworld"), level("the_nether"), level("the_end"));

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    private ServerLevel level(String path) {
        return new ServerLevel(this, new ResourceKey(new ResourceLocation("minecraft", path)));
    }

    /** getAllLevels */
    public List<ServerLevel> m_129785_() {
        return levels;
    }

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getPlayerCount */
    public int m_7416_() {
        return playerList.getPlayers().size();
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    /** Hands the task to the server thread, which runs it in runAllTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
