// Stand-in of the game's list of online players, which holds the view and simulation distances.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final List<Player> players = new ArrayList<>();
    private int viewDistance = 10;
    private int simulationDistance = 10;

    public List<Player> getPlayers() {
        return players;
    }

    /** getViewDistance */
    public int m_11312_() {
        return viewDistance;
    }

    /** setViewDistance */
    public void m_11217_(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /** getSimulationDistance */
    public int m_184213_() {
        return simulationDistance;
    }

    /** setSimulationDistance */
    public void m_184211_(int simulationDistance) {
        this.simulationDistance = simulationDistance;
    }
}
