/*
 * Queues ailments for acquisition in arrival order, dropping any whose id was already seen, and
 * hands them out one at a time, skipping those whose category the given state blocks.
 */
package com.alveto.affections.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class AcquisitionQueue {
    private final Deque<Ailment> pending = new ArrayDeque<>();
    private final Set<UUID> seen = new LinkedHashSet<>();
    /**
     * Seen ids are capped at 2048 by evicting the oldest, so an evicted id can queue again.
     */
    public void add(UUID id, Ailment ailment){if(seen.add(id))pending.addLast(ailment);if(seen.size()>2048)seen.remove(seen.iterator().next());}
    /**
     * Blocked ailments are discarded, not kept; returns null once empty.
     */
    public Ailment next(AilmentState state){while(!pending.isEmpty()){Ailment ailment=pending.removeFirst();if(!state.categoryBlocked(ailment))return ailment;}return null;}
    public void clear(){pending.clear();seen.clear();}
}
