// Stand-in of the game's dedicated server: loads the mod as Forge does, starts the server and takes
// console lines from standard input.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class Main {
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public Main(Path world, PrintStream out) throws Exception {
        this.out = out;
        loadMod();
        server = new MinecraftServer(world);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        for (Map.Entry<String, ForgeConfigSpec> config : ModLoadingContext.get().getServerConfigs().entrySet()) {
            config.getValue().load(world.resolve("serverconfig").resolve(config.getKey()));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (main.console(line == null ? "stop" : line));
    }

    /**
     * Builds the class whose @Mod value is the mod id of META-INF/mods.toml, then registers each
     * @Mod.EventBusSubscriber class found beside that file on the FORGE bus.
     */
    private static void loadMod() throws Exception {
        URL descriptor = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        String modId = new TomlParser().parse(descriptor).<List<Config>>get("mods").get(0).get("modId");
        Path root = Path.of(descriptor.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .<Class<?>>map(Main::load).toList();
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            // Forge registers each @Mod.EventBusSubscriber class on the bus its annotation names.
            // This stub puts every one on the FORGE bus, whatever bus it names, and reads only the
            // first entry of mods.
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    private static Class<?> load(String file) {
        try {
            String name = file.substring(0, file.length() - ".class".length()).replace(File.separatorChar, '.');
            return Class.forName(name, false, Main.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one console line, then the tasks handed to the server; false once the server has stopped. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    Player player = new Player(words[1], server.m_129785_().get(0));
                    server.m_6846_().getPlayers().add(player);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                }
                case "leave" -> {
                    Player player = player(words[1]);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    server.m_6846_().getPlayers().remove(player);
                }
                case "summon" -> summon(words[1], words.length > 2 ? level(words[2]) : server.m_129785_().get(0));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        tick();
                    }
                }
                case "status" -> status();
                case "gamerule" -> server.m_129900_().m_46170_(switch (words[1]) {
                    case "doMobSpawning" -> GameRules.f_46134_;
                    default -> throw new IllegalArgumentException("Unknown game rule: " + words[1]);
                }).m_46246_(Boolean.parseBoolean(words[2]), server);
                case "as" -> {
                    player(words[1]);
                    dispatcher.execute(words[2], new CommandSourceStack(server, 0, out));
                }
                case "stop" -> {
                    // On stop the game's server also saves its levels and player data. Here only
                    // ServerStoppingEvent is posted.
                    MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
                    return false;
                }
                default -> dispatcher.execute(line, new CommandSourceStack(server, 4, out));
            }
        } catch (RuntimeException e) {
            out.println(e.getMessage());
        }
        server.runAllTasks();
        return true;
    }

    private Player player(String name) {
        return server.m_6846_().getPlayers().stream().filter(player -> player.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player " + name + " is online"));
    }

    private ServerLevel level(String dimension) {
        return server.m_129785_().stream().filter(level -> level.m_46472_().m_135782_().toString().equals(dimension))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown dimension: " + dimension));
    }

    private void summon(String kind, ServerLevel level) {
        level.m_8583_().add(switch (kind) {
            case "hostile" -> new Monster(level);
            case "passive" -> new Mob(level);
            default -> throw new IllegalArgumentException("Unknown mob kind: " + kind);
        });
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        for (ServerLevel level : server.m_129785_()) {
            if (server.m_129900_().m_46207_(GameRules.f_46140_)) {
                // A tick here only advances day time, and only while doDaylightCycle is on. The
                // game's server also advances game time every tick and ticks weather, entities and
                // chunks in each level.
                level.m_8615_(level.m_46468_() + 1);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        server.runAllTasks();
    }

    private void status() {
        GameRules rules = server.m_129900_();
        out.printf("players=%d view=%d simulation=%d doDaylightCycle=%b doWeatherCycle=%b randomTickSpeed=%d doMobSpawning=%b%n",
                server.m_7416_(), server.m_6846_().m_11312_(), server.m_6846_().m_184213_(),
                rules.m_46207_(GameRules.f_46140_), rules.m_46207_(GameRules.f_46150_),
                rules.m_46215_(GameRules.f_46143_), rules.m_46207_(GameRules.f_46134_));
        for (ServerLevel level : server.m_129785_()) {
            out.printf("%s time=%d clearTime=%d raining=%b thundering=%b hostile=%d passive=%d noai=%d%n",
                    level.m_46472_().m_135782_(), level.m_46468_(), level.getClearTime(), level.isRaining(),
                    level.isThundering(), count(level, entity -> entity instanceof Monster),
                    count(level, entity -> entity instanceof Mob && !(entity instanceof Monster)),
                    count(level, entity -> entity instanceof Mob mob && mob.m_21525_()));
        }
    }

    private static long count(ServerLevel level, Predicate<Entity> test) {
        return level.m_8583_().stream().filter(test).count();
    }
}
