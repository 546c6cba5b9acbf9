// Stand-in for Forge's RegisterGuiOverlaysEvent, keeping the ids of the overlays registered.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {

    private final List<String> overlays = new ArrayList<>();

    public void registerAboveAll(String id) {
        overlays.add(id);
    }

    public List<String> overlays() {
        return overlays;
    }
}
