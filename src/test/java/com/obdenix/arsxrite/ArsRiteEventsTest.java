/*
 * Posts events on MinecraftForge.EVENT_BUS and checks what the listeners leave behind: Ars
 * Nouveau's max mana and regen, spell damage turned into mana while the soul blade is in use, and
 * the per-tick syncing between Ars mana and Rite of Returning's RorMana tag. Each test builds
 * fresh players and reads back the event, the player's persistent tags or the Ars capability from
 * CapabilityRegistry, which holds one capability per player, so no mana carries over between
 * tests. A further test checks mods.toml and that the mixin config names exactly the compiled
 * mixin classes.
 */
package com.obdenix.arsxrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.event.ManaRegenCalcEvent;
import com.hollingsworth.arsnouveau.api.event.MaxManaCalcEvent;
import com.hollingsworth.arsnouveau.api.event.SpellDamageEvent;
import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.obdenix.riteofreturning.event.LichRitualEvents;
import com.obdenix.riteofreturning.mana.ManaSystem;
import com.obdenix.riteofreturning.registry.ModItems;
import com.obdenix.riteofreturning.state.SoulCounterState;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArsRiteEventsTest {

    @BeforeAll
    static void load() {
        FMLLoader.load();
    }

    @Test
    void modsTomlNamesTheModAndMixinConfigListsEveryMixin() throws Exception {
        // A plain substring check, so the id must appear as modId="..." with no spaces around the
        // equals sign.
        assertTrue(resource("META-INF/mods.toml").contains("modId=\"" + ArsNouveauXRiteOfReturning.MODID + "\""));

        Set<String> listed = new TreeSet<>();
        // Only quoted runs of word characters ending in Mixin are captured, so an entry containing
        // a dot, such as one with a package prefix, is missed.
        Matcher matcher = Pattern.compile("\"(\\w+Mixin)\"").matcher(resource(FMLLoader.MIXIN_CONFIG));
        while (matcher.find()) {
            listed.add(matcher.group(1));
        }

        // Needs the classes unpacked in a folder: inside a jar the URI is not hierarchical and new
        // File throws.
        File dir = new File(getClass().getResource("/com/obdenix/arsxrite/mixin").toURI());
        Set<String> classes = new TreeSet<>();
        // Every file counts once .class is cut off, so a nested class file also has to be listed
        // in the config for the sets to match.
        Arrays.stream(dir.list()).forEach(name -> classes.add(name.replace(".class", "")));

        // Both sides are sorted sets, so order and duplicate entries in the config do not matter,
        // but a name on only one side fails.
        assertEquals(classes, listed);
    }

    @Test
    void maxManaIsAtLeastTheRiteBase() {
        // 100 is expected to become 200, while the next test keeps 500 before its bonuses, so 200
        // acts as a floor, not an addition.
        MaxManaCalcEvent event = new MaxManaCalcEvent(new ServerPlayer(), 100);
        MinecraftForge.EVENT_BUS.post(event);

        assertEquals(200, event.getMax());
    }

    @Test
    void maxManaAddsLichAndSoulBonuses() {
        ServerPlayer player = new ServerPlayer();
        LichRitualEvents.activate(player, 0.0F);
        // Stores 30 under RiteSouls, which getSoulManaBonus returns, and also adds 30 to RorMana.
        SoulCounterState.setSouls(player, 30);

        MaxManaCalcEvent event = new MaxManaCalcEvent(player, 500);
        MinecraftForge.EVENT_BUS.post(event);

        // 500 stays as it is because it is above the floor, the active lich adds 2000 and each of
        // the 30 souls adds one: 2530.
        assertEquals(500 + 2000 + 30, event.getMax());
    }

    @Test
    void nonPlayerAndStartPhaseAreLeftAlone() {
        // A non-player gets an empty Optional from CapabilityRegistry, and its max must pass
        // through unchanged.
        MaxManaCalcEvent event = new MaxManaCalcEvent(new LivingEntity(), 100);
        MinecraftForge.EVENT_BUS.post(event);
        assertEquals(100, event.getMax());

        ServerPlayer player = new ServerPlayer();
        // The takeover runs only on END ticks; the tick helper below posts END, and that does set
        // the init tag.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        assertFalse(player.getPersistentData().m_128441_("ArsXRiteTakeoverInit"));
    }

    @Test
    void blockedRegenIsZeroAndUnblockedUnchanged() {
        ServerPlayer blocked = new ServerPlayer();
        ArsManaBridge.setRegenBlocked(blocked, true);

        assertEquals(0.0D, regen(blocked));
        assertEquals(5.0D, regen(new ServerPlayer()));
    }

    @Test
    void riteShadowSymbioteFlagBlocksRegen() {
        ServerPlayer player = new ServerPlayer();
        // Only Rite's own shadow symbiote tag is set here, not the ArsManaBridge flag, and regen
        // must still drop to 0.
        CompoundTag shadow = new CompoundTag();
        shadow.m_128379_("ManaRegenBlocked", true);
        player.getPersistentData().m_128365_("RiteOfReturningShadowSymbiote", shadow);

        assertEquals(0.0D, regen(player));
    }

    @Test
    void soulBladeTurnsArsSpellsIntoMana() {
        ServerPlayer player = new ServerPlayer();
        player.startUsingItem(new ItemStack(ModItems.SOUL_BLADE.get()));

        SpellDamageEvent.Pre spell = new SpellDamageEvent.Pre(player, 8.0F);
        // post returns true when a listener cancels the event; 8 spell damage must be canceled,
        // set to 0 and turned into 40 mana.
        assertTrue(MinecraftForge.EVENT_BUS.post(spell));
        assertEquals(0.0F, spell.damage);
        assertEquals(40.0D, cap(player).getCurrentMana());

        LivingHurtEvent hurt = new LivingHurtEvent(player, new DamageSource("ars_nouveau.spell"), 0.5F);
        // Recognised by its ars_nouveau.spell source: 0.5 damage must be canceled and add 5 mana,
        // taking it from 40 to 45.
        assertTrue(MinecraftForge.EVENT_BUS.post(hurt));
        assertEquals(0.0F, hurt.getAmount());
        assertEquals(45.0D, cap(player).getCurrentMana());
    }

    @Test
    void otherItemOrOtherDamageIsLeftAlone() {
        ServerPlayer player = new ServerPlayer();
        player.startUsingItem(new ItemStack(new Item()));
        assertFalse(MinecraftForge.EVENT_BUS.post(new SpellDamageEvent.Pre(player, 8.0F)));

        player.startUsingItem(new ItemStack(ModItems.SOUL_BLADE.get()));
        LivingHurtEvent fall = new LivingHurtEvent(player, new DamageSource("fall"), 4.0F);
        assertFalse(MinecraftForge.EVENT_BUS.post(fall));
        assertEquals(4.0F, fall.getAmount());
        assertEquals(0.0D, cap(player).getCurrentMana());
    }

    @Test
    void takeoverTickMirrorsArsManaThenAppliesRiteChanges() {
        ServerPlayer player = new ServerPlayer();
        cap(player).setMaxMana(200);
        cap(player).setMana(80.0D);

        // The first END tick copies the Ars value of 80 into RorMana and ArsXRiteLastShadowMana
        // and sets the init flag.
        tick(player);
        CompoundTag data = player.getPersistentData();
        assertEquals(80, data.m_128451_("RorMana"));
        assertEquals(80, data.m_128451_("ArsXRiteLastShadowMana"));
        assertTrue(data.m_128471_("ArsXRiteTakeoverInit"));

        // A drop to 30 and then a rise to 70 in RorMana must each reach Ars mana on the next tick.
        ManaSystem.setMana(player, 30, 0);
        tick(player);
        assertEquals(30.0D, cap(player).getCurrentMana());

        ManaSystem.setMana(player, 70, 0);
        tick(player);
        assertEquals(70.0D, cap(player).getCurrentMana());
    }

    private static void tick(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static double regen(ServerPlayer player) {
        ManaRegenCalcEvent event = new ManaRegenCalcEvent(player, 5.0D);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getRegen();
    }

    private static IManaCap cap(ServerPlayer player) {
        return CapabilityRegistry.getMana(player).orElseThrow();
    }

    /**
     * A missing resource gives null, which try-with-resources allows, so the test fails with a
     * NullPointerException on readAllBytes.
     */
    private static String resource(String name) throws Exception {
        try (InputStream in = ArsRiteEventsTest.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
