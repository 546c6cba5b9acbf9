// Stand-in for Minecraft's DamageSource, named by its damage type's message id.
package net.minecraft.world.damagesource;

public class DamageSource {

    private final String msgId;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
