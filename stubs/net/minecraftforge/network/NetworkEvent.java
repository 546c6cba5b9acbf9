// Stand-in for Forge's NetworkEvent and its packet context.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkEvent {

    public static class Context {

        private final List<Runnable> work = new ArrayList<>();
        private boolean packetHandled;

        /**
         * Only records the task; Forge instead schedules it on the main thread.
         */
        public void enqueueWork(Runnable runnable) {
            work.add(runnable);
        }

        public List<Runnable> work() {
            return work;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
