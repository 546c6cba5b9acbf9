// Stand-in for Ars Nouveau's PacketUpdateMana.
package com.hollingsworth.arsnouveau.common.network;

public record PacketUpdateMana(double mana, int maxMana, int glyphBonus, int tier) {
}
