// Stand-in for Minecraft's Player, keeping the last action bar message.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {

    private Component actionBar;

    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            this.actionBar = message;
        }
    }

    public Component actionBar() {
        return actionBar;
    }
}
