// Stand-in for the game host: the server. Its start loads the game data (the vanilla entries the
// code names, each mod's data/<namespace>/damage_type/*.json and assets/<namespace>/lang/en_us.json),
// makes the overworld and the nether, and posts RegisterCommandsEvent; players join, respawn and
// change dimension through it.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private static final Gson GSON = new Gson();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE);
        for (ResourceKey<DamageType> key : List.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA,
                DamageTypes.GENERIC, DamageTypes.MOB_ATTACK, DamageTypes.MOB_PROJECTILE)) {
            // Each of these six gets its key's path as message id and 0.1 exhaustion, unlike the
            // game's data, which gives each type its own message id and exhaustion.
            damageTypes.register(key.location(), new DamageType(key.location().getPath(), 0.1f));
        }
        for (ResourceKey<DamageType> key : List.of(DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD)) {
            damageTypes.register(key.location(), new DamageType(key.location().getPath(), 0), DamageTypeTags.BYPASSES_COOLDOWN);
        }
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        biomes.register(Biomes.PLAINS.location(), new Biome());
        for (Path root : ModLoader.modRoots()) loadModData(root, damageTypes);
        registryAccess.add(damageTypes);
        registryAccess.add(biomes);
        // Only two loot tables, fixed in code, unlike the game, which loads every table from data
        // packs.
        reloadableRegistries = new ReloadableServerRegistries.Holder(Map.of(
                BuiltInLootTables.END_CITY_TREASURE, new LootTable(List.of(new LootTable.Entry(Items.DIAMOND, 2, 7),
                        new LootTable.Entry(Items.IRON_INGOT, 4, 8), new LootTable.Entry(Items.EMERALD, 2, 6)), 2, 6),
                BuiltInLootTables.BASTION_TREASURE, new LootTable(List.of(new LootTable.Entry(Items.GOLD_INGOT, 3, 9),
                        new LootTable.Entry(Items.DIAMOND, 1, 3), new LootTable.Entry(Items.IRON_INGOT, 3, 9)), 3, 4)));
        // Only the overworld and the nether exist, while the game also makes the end.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
        if (ModLoader.getDist() == Dist.CLIENT) Minecraft.getInstance().disconnect();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    private static void loadModData(Path root, Registry<DamageType> damageTypes) {
        for (Path namespace : list(root.resolve("data"))) {
            for (Path file : list(namespace.resolve("damage_type"))) {
                JsonObject json = read(file, JsonObject.class);
                String name = file.getFileName().toString().replace(".json", "");
                // Only message_id and exhaustion are read, so other fields such as scaling are
                // ignored, and a file missing either one fails with a NullPointerException.
                damageTypes.register(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), name),
                        new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            }
        }
        for (Path namespace : list(root.resolve("assets"))) {
            Path lang = namespace.resolve("lang/en_us.json");
            // Only en_us files load, and a key in a later file overwrites the same key from an
            // earlier one.
            if (Files.exists(lang)) Language.getInstance().putAll(read(lang, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    private static List<Path> list(Path folder) {
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.list(folder)) {
            return files.sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> T read(Path file, java.lang.reflect.Type type) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** A player joins the overworld; the first to join is the client's own. */
    public ServerPlayer addPlayer(String name) {
        return addPlayer(name, new CompoundTag());
    }

    /** A player joins with the data saved from an earlier game, loaded before he logs in. */
    public ServerPlayer addPlayer(String name, CompoundTag saved) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        player.load(saved);
        overworld().addFreshEntity(player);
        if (ModLoader.getDist() == Dist.CLIENT && Minecraft.getInstance().player == null) {
            Minecraft.getInstance().connect(player);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A dead player comes back as a new player: Clone first, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, overworld(), dead.getName().getString());
        player.setPermissionLevel(dead.getPermissionLevel());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        dead.level().removeEntity(dead);
        overworld().addFreshEntity(player);
        if (dead.getClient() != null) Minecraft.getInstance().connect(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
