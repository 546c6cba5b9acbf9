// Stand-in for Forge's loader: applies the mod's mixin config and constructs its @Mod class; main plays a short session.
package net.minecraftforge.fml.loading;

import com.hollingsworth.arsnouveau.api.event.ManaRegenCalcEvent;
import com.hollingsworth.arsnouveau.api.event.MaxManaCalcEvent;
import com.hollingsworth.arsnouveau.api.event.SpellDamageEvent;
import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.common.network.Networking;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.obdenix.arsxrite.ArsManaBridge;
import com.obdenix.arsxrite.ArsNouveauXRiteOfReturning;
import com.obdenix.riteofreturning.event.SoulfireMagiBladeEvents;
import com.obdenix.riteofreturning.item.SeekerOrbItem;
import com.obdenix.riteofreturning.mana.ManaSystem;
import com.obdenix.riteofreturning.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class FMLLoader {

    public static final String MIXIN_CONFIG = ArsNouveauXRiteOfReturning.MODID + ".mixins.json";

    private static boolean loaded;

    private FMLLoader() {
    }

    public static synchronized void load() {
        if (!loaded) {
            loaded = true;
            MixinHost.boot(MIXIN_CONFIG);
            new ArsNouveauXRiteOfReturning();
        }
    }

    /**
     * Forge's FMLLoader has no entry point like this; here events are posted by hand in a fixed
     * order instead of by a running game.
     */
    public static void main(String[] args) {
        load();
        ServerPlayer player = new ServerPlayer();

        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        print("first takeover tick", player);

        MaxManaCalcEvent maxMana = new MaxManaCalcEvent(player, 100);
        MinecraftForge.EVENT_BUS.post(maxMana);
        System.out.println("  MaxManaCalcEvent 100 -> " + maxMana.getMax());

        player.startUsingItem(new ItemStack(ModItems.SOUL_BLADE.get()));
        SpellDamageEvent.Pre spell = new SpellDamageEvent.Pre(player, 8.0F);
        System.out.println("  SpellDamageEvent.Pre 8 cancelled: " + MinecraftForge.EVENT_BUS.post(spell));
        print("Soul Blade takes an Ars spell", player);

        LivingHurtEvent hurt = new LivingHurtEvent(player, new DamageSource("ars_nouveau.spell"), 6.0F);
        System.out.println("  LivingHurtEvent 6 cancelled: " + MinecraftForge.EVENT_BUS.post(hurt));
        print("Soul Blade takes Ars spell damage", player);

        ManaSystem.setMana(player, 50, 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        print("Rite sets RorMana to 50, tick", player);

        ArsManaBridge.setRegenBlocked(player, true);
        ManaRegenCalcEvent regen = new ManaRegenCalcEvent(player, 5.0D);
        MinecraftForge.EVENT_BUS.post(regen);
        System.out.println("  regen blocked, ManaRegenCalcEvent 5 -> " + regen.getRegen());

        SoulfireMagiBladeEvents.onLivingHurt(player, 100.0F);
        print("Soulfire Magi Blade gains 100", player);

        System.out.println("  Seeker Orb cast for 60: " + SeekerOrbItem.cast(player, 60.0F));
        print("Seeker Orb", player);

        System.out.println("  Seeker Orb cast for 500: " + SeekerOrbItem.cast(player, 500.0F));
        print("Seeker Orb", player);
    }

    private static void print(String step, ServerPlayer player) {
        IManaCap cap = CapabilityRegistry.getMana(player).orElseThrow();
        System.out.printf("%s: Ars mana %.0f / %d, client got %s, action bar: %s%n", step,
                cap.getCurrentMana(), cap.getMaxMana(), Networking.lastSent(player), player.actionBar());
    }
}
