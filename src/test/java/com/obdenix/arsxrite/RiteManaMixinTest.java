/*
 * Calls Rite of Returning's item, event and state methods directly and checks that they spend,
 * gain and read the Ars Nouveau mana capability rather than only Rite's RorMana tag, and that
 * Rite's own mana bar and its sync packet do nothing. Each test seeds a fresh player's Ars mana
 * through ArsManaBridge.forceSetMana and reads it back from CapabilityRegistry, truncated to an
 * int.
 */
package com.obdenix.arsxrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.common.network.Networking;
import com.hollingsworth.arsnouveau.common.network.PacketUpdateMana;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.obdenix.riteofreturning.client.ManaClientData;
import com.obdenix.riteofreturning.client.ManaOverlay;
import com.obdenix.riteofreturning.event.DeathsShadowEvents;
import com.obdenix.riteofreturning.event.LichRitualEvents;
import com.obdenix.riteofreturning.event.ManaEvents;
import com.obdenix.riteofreturning.event.SoulSeekerNecklaceEvents;
import com.obdenix.riteofreturning.event.SoulfireMagiBladeEvents;
import com.obdenix.riteofreturning.item.DeathsShadowItem;
import com.obdenix.riteofreturning.item.SeekerOrbItem;
import com.obdenix.riteofreturning.item.SoulFlameBladeItem;
import com.obdenix.riteofreturning.item.SoulfireBroadswordItem;
import com.obdenix.riteofreturning.item.SwordSocketHelper;
import com.obdenix.riteofreturning.mana.ManaSystem;
import com.obdenix.riteofreturning.network.ManaSyncPacket;
import com.obdenix.riteofreturning.state.AccursedAbilityState;
import com.obdenix.riteofreturning.state.SoulCounterState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RiteManaMixinTest {

    @BeforeAll
    static void load() {
        FMLLoader.load();
    }

    @Test
    void riteSpendsArsMana() {
        ServerPlayer player = playerWith(100);

        // 30 is spent from 100, leaving 70 both in Ars mana and in RorMana; the packet sent last
        // to this player's client must carry 70 and a max of 200.
        assertTrue(SeekerOrbItem.cast(player, 30.0F));
        assertEquals(70, ars(player));
        assertEquals(70, player.getPersistentData().m_128451_("RorMana"));
        assertEquals(new PacketUpdateMana(70.0D, 200, 0, 0), Networking.lastSent(player));

        // Eight more spends of 10, 10, 10, 10, 10, 5, 5 and 5, 65 in all, each through a different
        // Rite entry point, take 70 down to 5.
        assertTrue(new DeathsShadowItem().m_7203_(player, 10));
        assertTrue(DeathsShadowItem.shadowStep(player, 10.0F));
        assertTrue(DeathsShadowItem.toggleShadowVeil(player, 10));
        assertTrue(SwordSocketHelper.consume(player, 10.0F));
        assertTrue(SoulSeekerNecklaceEvents.onPlayerHurt(player, 10.0F));
        assertTrue(new SoulFlameBladeItem().m_7203_(player, 5.0F));
        assertTrue(new SoulfireBroadswordItem().m_7203_(player, 5.0F));
        assertTrue(SoulfireBroadswordItem.tryCastSeekerAbility(player, 5.0F));
        assertEquals(5, ars(player));
    }

    @Test
    void tooLittleArsManaRefusesAndSaysSo() {
        ServerPlayer player = playerWith(20);

        // A cost of 50 against 20 is refused, leaves the 20 untouched and must put this exact text
        // on the action bar, the only kind of message Player records.
        assertFalse(new DeathsShadowItem().m_7203_(player, 50));
        assertEquals(20, ars(player));
        assertEquals("Not enough Ars Nouveau mana.", player.actionBar().text());
    }

    @Test
    void riteGainsAndSetsArsManaWithinItsMax() {
        ServerPlayer player = playerWith(0);

        // Five gains of 10 from 0 give 50, through both the int ManaSystem path and the float
        // ManaHelper path.
        AccursedAbilityState.castHollowMend(player, 10);
        ManaEvents.onLivingHurt(player, 10);
        ManaEvents.onPlayerTick(player, 10, 0);
        SoulfireMagiBladeEvents.onLivingHurt(player, 10.0F);
        LichRitualEvents.killMobForRitual(player, 10.0F);
        assertEquals(50, ars(player));

        // An at-least set of 80 raises 50 to 80.
        LichRitualEvents.setLichForm(player, 80.0F);
        assertEquals(80, ars(player));

        // A clone sets the mana outright, so 80 falls to 5.
        ManaEvents.onClone(player, 5);
        assertEquals(5, ars(player));

        // Ten souls add 10 mana, taking 5 to 15.
        SoulCounterState.setSouls(player, 10);
        assertEquals(15, ars(player));

        // A gain of 5000 must stop at 210, not 5015; 210 matches the 200 floor plus one max point
        // per soul that ArsRiteEventsTest expects.
        SoulfireMagiBladeEvents.onLivingHurt(player, 5000.0F);
        assertEquals(210, ars(player));
    }

    @Test
    void riteReadsArsManaNotItsOwn() {
        ServerPlayer player = playerWith(100);
        // RorMana is set to 0, so each check below can pass only by reading Ars mana.
        ManaSystem.setMana(player, 0, 0);

        // The key ability only checks 100 >= 60 and spends nothing; the hurt then spends 60,
        // taking 100 to 40, and the tick spends 30, taking 40 to 10.
        assertTrue(DeathsShadowItem.tryCastKeyAbility(player, 60.0F));
        assertTrue(DeathsShadowEvents.onPlayerHurt(player, 60.0F));
        assertTrue(DeathsShadowEvents.onPlayerTick(player, 30));
        assertEquals(10, ars(player));
    }

    @Test
    void riteManaBarIsOff() {
        // An update of 50 over a max of 100 must leave the bar hidden and reading 0 of 1.
        ManaClientData.update(50, 0, 100);
        assertFalse(ManaClientData.shouldShow());
        assertEquals(0, ManaClientData.mana());
        assertEquals(1, ManaClientData.maxMana());

        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        ManaOverlay.registerOverlays(overlays);
        assertTrue(overlays.overlays().isEmpty());

        NetworkEvent.Context context = new NetworkEvent.Context();
        ManaSyncPacket.handle(new ManaSyncPacket(50, 0, 100), () -> context);
        // The packet is marked handled but queues no work, so the client copy is never updated
        // from it.
        assertTrue(context.getPacketHandled());
        assertTrue(context.work().isEmpty());
    }

    private static ServerPlayer playerWith(int mana) {
        ServerPlayer player = new ServerPlayer();
        ArsManaBridge.forceSetMana(player, mana);
        return player;
    }

    /**
     * Truncates, so 70.9 would read as 70; only players are passed in, so orElseThrow does not
     * throw here.
     */
    private static int ars(ServerPlayer player) {
        return (int) CapabilityRegistry.getMana(player).orElseThrow().getCurrentMana();
    }
}
