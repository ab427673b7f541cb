// Stand-in for Minecraft 1.21.1: net.minecraft.client.main.Main (the example: the integrated host with the mod and operator Dev, driven by console lines).
package net.minecraft.client.main;

import java.io.*;
import java.nio.file.Path;
import java.util.concurrent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Instead of launching the client, runs the integrated server in the folder given first (default
 * run) with Dev joined. It executes console lines as commands each 50 ms tick and prints chat,
 * action-bar and new titles until stop.
 */
public class Main {
    public static void main(String[] args) throws InterruptedException {
        IntegratedServer server = IntegratedServer.start(Path.of(args.length > 0 ? args[0] : "run"));
        server.join("Dev", true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) { for (String l; (l = in.readLine()) != null; ) lines.add(l); }
            catch (IOException ignored) {}
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        Component shown = null;
        for (long next = System.nanoTime() + 50_000_000L; ; next += 50_000_000L) {
            String line = lines.poll();
            if (line != null && line.strip().replaceFirst("^/", "").equals("stop")) break;
            if (line != null && !line.isBlank()) server.run(line.strip()).forEach(System.out::println);
            server.tick();
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.connection.messages.forEach(m -> System.out.println("[" + p.getScoreboardName() + (m.overlay() ? " action bar] " : " chat] ") + m.content().getString()));
                p.connection.messages.clear();
            }
            Minecraft mc = Minecraft.getInstance();
            Component title = mc.gui.getTitle();
            if (title != null && title != shown) System.out.println("[" + mc.player.getScoreboardName() + " title] " + title.getString());
            shown = title;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
        System.out.println("Stopping the server");
        server.stop();
    }
}
