// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority, one goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    /** Lower number = higher priority; goals of equal priority keep their order. */
    public void m_25352_(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }

    /**
     * Host-internal, every server tick (vanilla every other tick unless a goal asks for each one): stops running goals
     * that cannot continue; starts usable goals whose flags are free or held by lower-priority goals (those stop); ticks
     * the running goals.
     */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && conflict(o, e)) || !e.goal.m_8036_()) continue;
            for (Entry o : goals) {
                if (o.running && conflict(o, e)) stop(o);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.m_8037_();
        }
    }

    private static boolean conflict(Entry a, Entry b) {
        return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags());
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.stop();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
